/*
 * Holds the account fields that come with a login answer; id and inviteCode can be set locally,
 * and the rest only by parsing.
 */
package com.seldato.base.bean;

/**
 * The logged-in user: id is the uid that every request sends.
 */
public class UserInfo {
    /**
     * A boxed Integer, so an unset id is null rather than 0, and unboxing it throws
     * NullPointerException.
     */
    private Integer id;
    private String inviteCode;
    private String fromInviteCode;
    private String phoneNumber;
    private String nickName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getFromInviteCode() {
        return fromInviteCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }
}
