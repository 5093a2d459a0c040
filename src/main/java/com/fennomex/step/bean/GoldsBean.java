/*
 * Holds one coin entry: an id, a token string, a coin count and a state, all set together by the
 * constructor and read or changed through accessors.
 */
package com.fennomex.step.bean;

public class GoldsBean {
    /**
     * These are the intended values for state, but neither the constructor nor setState checks
     * them, so any int is accepted.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_GIVED = 1;

    private int id;
    private String goldToken;
    private int goldNum;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoldToken() {
        return goldToken;
    }

    public void setGoldToken(String goldToken) {
        this.goldToken = goldToken;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public GoldsBean(int id, String goldToken, int goldNum, int state) {
        this.id = id;
        this.goldToken = goldToken;
        this.goldNum = goldNum;
        this.state = state;
    }
}
