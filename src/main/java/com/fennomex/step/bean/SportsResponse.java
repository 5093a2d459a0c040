/*
 * Plain data holder for a sports response: a coin total, the current sport's name, type,
 * user-sport id and remaining time, plus a list of today's sports. There is no logic here; each
 * field is read and written through its own getter and setter.
 */
package com.fennomex.step.bean;

import java.util.List;

/**
 * data of /api/sport/userSports: the running sport (sportType 0 while none runs; lessTime its
 * seconds left) and today's sports.
 */
public class SportsResponse {
    private int golds;
    private String sportName;
    private int sportType;
    private int userSportId;
    private int lessTime;
    //已做运动
    private List<UserSportsResponse> todaySports;

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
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

    public int getUserSportId() {
        return userSportId;
    }

    public void setUserSportId(int userSportId) {
        this.userSportId = userSportId;
    }

    public int getLessTime() {
        return lessTime;
    }

    public void setLessTime(int lessTime) {
        this.lessTime = lessTime;
    }

    /**
     * Returns the held list reference as it is, so it stays null until setTodaySports assigns one.
     */
    public List<UserSportsResponse> getTodaySports() {
        return todaySports;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show through
     * getTodaySports.
     */
    public void setTodaySports(List<UserSportsResponse> todaySports) {
        this.todaySports = todaySports;
    }
}
