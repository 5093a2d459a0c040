/*
 * Response holding an UpdateInfo payload in package-visible data.
 */
package com.seldato.base.bean;

public class UpdateInfoResponse extends BaseResponse {
    UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }
}
