/*
 * A present data object, whatever its content, means the gift was taken.
 */
package com.seldato.base.bean;

/**
 * Response of /api/user/newUser; data is null while the new-user gift is not taken.
 */
public class NewUserResponse extends BaseResponse {
    private NewUserGolds data;

    public NewUserGolds getData() {
        return data;
    }
}
