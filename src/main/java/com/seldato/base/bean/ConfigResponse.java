/*
 * Carries a ret success flag and an AppConfig payload, declaring ret itself instead of extending
 * BaseResponse. toString prints both fields, and a null data prints as null.
 */
package com.seldato.base.bean;

public class ConfigResponse {
    private boolean ret;
    private AppConfig data;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public AppConfig getData() {
        return data;
    }

    public void setData(AppConfig data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ConfigResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }
}
