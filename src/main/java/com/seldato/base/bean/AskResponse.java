/*
 * Adds an AskBean payload in data to whatever BaseResponse provides.
 */
package com.seldato.base.bean;

public class AskResponse extends BaseResponse {
    private AskBean data;

    public AskBean getData() {
        return data;
    }

    public void setData(AskBean data) {
        this.data = data;
    }
}
