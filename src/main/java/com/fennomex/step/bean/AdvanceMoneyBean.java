/*
 * Holds one advance-cash option: an amount of money, the number of coins it costs, and whether it
 * is checked. It has getters, setters and a toString that prints all three values.
 */
package com.fennomex.step.bean;

/**
 * 提前返现
 */
public class AdvanceMoneyBean {
    private int money;
    private int needCoins;
    private boolean isCheck;

    public AdvanceMoneyBean(int money, int needCoins, boolean isCheck) {
        this.money = money;
        this.needCoins = needCoins;
        this.isCheck = isCheck;
    }

    /**
     * Leaves isCheck at the boolean default of false, so options built with this constructor start
     * unchecked.
     */
    public AdvanceMoneyBean(int money, int needCoins) {
        this.money = money;
        this.needCoins = needCoins;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getNeedCoins() {
        return needCoins;
    }

    public void setNeedCoins(int needCoins) {
        this.needCoins = needCoins;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        return "AdvanceMoneyBean{" +
                "money=" + money +
                ", needCoins=" + needCoins +
                ", isCheck=" + isCheck +
                '}';
    }
}
