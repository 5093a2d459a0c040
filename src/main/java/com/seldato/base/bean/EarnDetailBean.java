/*
 * Read-only history row filled by JSON parsing. placeId matters only when state is 1, and
 * createTime can go straight to java.util.Date.
 */
package com.seldato.base.bean;

/**
 * One row of the coin history: state 1 is income from placeId, any other state a withdrawal
 * spend; createTime in epoch milliseconds.
 */
public class EarnDetailBean {
    private int state;
    private int coinNum;
    private int placeId;
    private long createTime;

    public int getState() {
        return state;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getPlaceId() {
        return placeId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
