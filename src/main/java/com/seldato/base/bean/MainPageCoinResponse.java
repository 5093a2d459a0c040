/*
 * Response whose data is a list of MainPageCoinBean entries, null until set.
 */
package com.seldato.base.bean;

import java.util.List;

public class MainPageCoinResponse extends BaseResponse {
    private List<MainPageCoinBean> data;

    public List<MainPageCoinBean> getData() {
        return data;
    }

    public void setData(List<MainPageCoinBean> data) {
        this.data = data;
    }
}
