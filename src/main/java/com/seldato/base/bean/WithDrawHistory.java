/*
 * Read-only withdrawal row; money is a double in yuan, so 1.5 is 1.5 yuan, and states other than
 * 0, 4 and 5 have no meaning here.
 */
package com.seldato.base.bean;

/**
 * One withdrawal: state 0 pending, 4 paid, 5 failed; money in yuan for coins; createTime in
 * epoch milliseconds.
 */
public class WithDrawHistory {
    private int state;
    private double money;
    private int coins;
    private long createTime;

    public int getState() {
        return state;
    }

    public double getMoney() {
        return money;
    }

    public int getCoins() {
        return coins;
    }

    public long getCreateTime() {
        return createTime;
    }
}
