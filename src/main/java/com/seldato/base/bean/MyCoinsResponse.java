/*
 * Response holding one MyCoins object in data, null until set.
 */
package com.seldato.base.bean;

public class MyCoinsResponse extends BaseResponse {
    private MyCoins data;

    public MyCoins getData() {
        return data;
    }

    public void setData(MyCoins data) {
        this.data = data;
    }
}
