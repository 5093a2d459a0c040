/*
 * One sign entry: ids, a day index, a status, coins, a group and a creation time, plus the isToday
 * and canSign flags.
 */
package com.seldato.base.bean;

import java.util.Date;

public class SignBean {
    /**
     * The boxed Integer, Byte and Date fields stay null until set. Unboxing a getter result such
     * as getCoins() into an int throws NullPointerException when the value is missing.
     */
    private Integer id;

    private Integer uid;//用户id

    private Integer dayIndex;

    private Byte signStatus;

    private Integer coins;//金币

    private Integer signgroup;

    private Date createTime;

    /**
     * isToday is an int and canSign a boolean, so unlike the boxed fields they default to 0 and
     * false rather than null.
     */
    private int isToday;

    private boolean canSign;

    public boolean isCanSign() {
        return canSign;
    }

    public void setCanSign(boolean canSign) {
        this.canSign = canSign;
    }
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(Integer dayIndex) {
        this.dayIndex = dayIndex;
    }

    public Byte getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(Byte signStatus) {
        this.signStatus = signStatus;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getSigngroup() {
        return signgroup;
    }

    public void setSigngroup(Integer signgroup) {
        this.signgroup = signgroup;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }
}
