/*
 * Read-only: userId is filled by JSON parsing and exposed only through a getter.
 */
package com.fennomex.step.bean;

/**
 * JSON the Fox ad page hands back when it closes: the encoded user id it was opened with.
 */
public class AdActivityCloseRsp {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
