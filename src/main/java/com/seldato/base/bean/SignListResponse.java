/*
 * Carries a ret flag and a package-visible list of SignBean in data, without extending
 * BaseResponse. toString joins both, printing the list through its own toString, or null when
 * unset.
 */
package com.seldato.base.bean;

import java.util.List;

public class SignListResponse {
    private boolean ret;
    List<SignBean> data;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public List<SignBean> getData() {
        return data;
    }

    public void setData(List<SignBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SignListResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }
}
