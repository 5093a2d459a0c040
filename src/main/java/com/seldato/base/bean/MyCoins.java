/*
 * Three coin counters, todayAdd, coinsLess and coinsTotal, kept as independent ints. No setter
 * checks them or derives one from another, so any relation between them depends on whoever fills
 * them.
 */
package com.seldato.base.bean;

public class MyCoins {
    private int todayAdd;
    private int coinsLess;
    private int coinsTotal;

    public int getTodayAdd() {
        return todayAdd;
    }

    public void setTodayAdd(int todayAdd) {
        this.todayAdd = todayAdd;
    }

    public int getCoinsLess() {
        return coinsLess;
    }

    public void setCoinsLess(int coinsLess) {
        this.coinsLess = coinsLess;
    }

    public int getCoinsTotal() {
        return coinsTotal;
    }

    public void setCoinsTotal(int coinsTotal) {
        this.coinsTotal = coinsTotal;
    }
}
