/*
 * Holds a coin count and a money amount together; both are primitives, so they read 0 until set.
 */
package com.seldato.base.bean;

public class AskBean {
    private int coins;
    private double money;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
