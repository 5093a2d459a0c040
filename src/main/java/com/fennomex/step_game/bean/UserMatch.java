/*
 * Read-only row filled by JSON parsing, with getters only. Unset int fields read as 0, which under
 * the codes above means the 3000-step match and not joined.
 */
package com.fennomex.step_game.bean;

/**
 * One step match as the user sees it: matchType 0 = 3000 steps, 1 = 8000 steps; state 0 not
 * joined, 1 joined; stepSuccess whether the user reached the steps; golds the pool, users the
 * players, userGolds the user's share; matchTime the day as yyyyMMdd.
 */
public class UserMatch {
    private int matchId;
    private int matchType;
    private int state;
    private boolean stepSuccess;
    private int userGolds;
    private int golds;
    private int users;
    /**
     * Kept as text and not parsed here.
     */
    private String matchTime;

    public int getMatchId() {
        return matchId;
    }

    public int getMatchType() {
        return matchType;
    }

    public int getState() {
        return state;
    }

    public boolean isStepSuccess() {
        return stepSuccess;
    }

    public int getUserGolds() {
        return userGolds;
    }

    public int getGolds() {
        return golds;
    }

    public int getUsers() {
        return users;
    }

    public String getMatchTime() {
        return matchTime;
    }
}
