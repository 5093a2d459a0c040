/*
 * Response whose data is a list of EarnDetailBean entries; the list stays null until set.
 */
package com.seldato.base.bean;

import java.util.List;

public class EarnDetailsResponse extends BaseResponse {
    private List<EarnDetailBean> data;

    public List<EarnDetailBean> getData() {
        return data;
    }

    public void setData(List<EarnDetailBean> data) {
        this.data = data;
    }
}
