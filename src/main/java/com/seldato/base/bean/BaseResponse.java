/*
 * Both fields start as false and null, so an answer that lacks ret reads as a failure with no
 * message.
 */
package com.seldato.base.bean;

/**
 * Common part of every backend answer: ret tells success, msg the reason of a failure. Each
 * subclass declares its own data.
 */
public class BaseResponse {
    private boolean ret;
    private String msg;

    public boolean isRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
