/*
 * Response carrying a single package-visible int in data, 0 until set.
 */
package com.seldato.base.bean;

public class InputInviteCodeResponse extends BaseResponse {
    int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
