/*
 * Read-only row filled by JSON parsing and exposed through getters only. Int fields default to 0
 * when the JSON omits them, which reads as state not started.
 */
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
    /**
     * Seconds; for example, 600 is ten minutes.
     */
    private int time;
    private int cal;
    private int golds;

    public int getId() {
        return id;
    }

    public String getSportName() {
        return sportName;
    }

    public int getSportType() {
        return sportType;
    }

    public int getState() {
        return state;
    }

    public int getTime() {
        return time;
    }

    public int getCal() {
        return cal;
    }

    public int getGolds() {
        return golds;
    }
}
