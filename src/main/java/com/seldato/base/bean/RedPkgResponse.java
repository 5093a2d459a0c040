/*
 * Response holding a RedPkgInfo payload in package-visible data.
 */
package com.seldato.base.bean;

public class RedPkgResponse extends BaseResponse {
    RedPkgInfo data;

    public RedPkgInfo getData() {
        return data;
    }

    public void setData(RedPkgInfo data) {
        this.data = data;
    }
}
