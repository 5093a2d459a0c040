/*
 * Holds coinNum and lastClickTime, a long. Both fields are package-visible, so code in the same
 * package can bypass the accessors.
 */
package com.seldato.base.bean;

public class RedPkgInfo {

    long lastClickTime;
    int coinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
}
