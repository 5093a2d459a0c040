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

    public void setState(int state) {
        this.state = state;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
