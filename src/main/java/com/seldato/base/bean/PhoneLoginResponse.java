/*
 * data is the UserInfo of the logged-in account; it stays null unless the answer carries one.
 */
package com.seldato.base.bean;

/**
 * Answer of the device and phone logins; LoginManager stores it whole and reads the UserInfo back.
 */
public class PhoneLoginResponse extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
