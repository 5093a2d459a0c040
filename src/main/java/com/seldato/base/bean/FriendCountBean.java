/*
 * Pairs a friend count with a summed invite gold amount. Both are plain ints that default to 0,
 * and the setters store any value unchecked.
 */
package com.seldato.base.bean;

public class FriendCountBean {
    private int friendCount;
    private int inviteGoldsSum;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getInviteGoldsSum() {
        return inviteGoldsSum;
    }

    public void setInviteGoldsSum(int inviteGoldsSum) {
        this.inviteGoldsSum = inviteGoldsSum;
    }
}
