/*
 * Response holding one FriendCountBean in data, which stays null until set.
 */
package com.seldato.base.bean;

public class MyFriendResponse extends BaseResponse {
    private FriendCountBean data;

    public FriendCountBean getData() {
        return data;
    }

    public void setData(FriendCountBean data) {
        this.data = data;
    }
}
