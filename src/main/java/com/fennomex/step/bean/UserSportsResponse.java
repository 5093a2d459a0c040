package com.fennomex.step.bean;

/**
 * One sport of today's list: state 0 not started, 1 running, 2 finished and claimable, 3
 * claimed; time in seconds, cal the calories it burns, golds its reward.
 */
public class UserSportsResponse {
    private int id;
    private String sportName;
    private int sportType;
    private int state;
    private int time;
    private int cal;
    private int golds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCal() {
        return cal;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }
}
