/*
 * Response whose data is a list of WithDrawHistory entries, null until set.
 */
package com.seldato.base.bean;

import java.util.List;

public class WithdrawHistoryResponse extends BaseResponse {
    private List<WithDrawHistory> data;

    public List<WithDrawHistory> getData() {
        return data;
    }

    public void setData(List<WithDrawHistory> data) {
        this.data = data;
    }
}
