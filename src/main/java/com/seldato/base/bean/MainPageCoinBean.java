/*
 * One coin entry made of an amount, the coinUniq string and an index, all stored as given. coins
 * and index default to 0 and coinUniq to null.
 */
package com.seldato.base.bean;

public class MainPageCoinBean {
    private int coins;
    private String coinUniq;
    private int index;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getCoinUniq() {
        return coinUniq;
    }

    public void setCoinUniq(String coinUniq) {
        this.coinUniq = coinUniq;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
