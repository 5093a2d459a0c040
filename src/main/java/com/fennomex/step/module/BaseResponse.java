/*
 * data is declared as Object, so its runtime type is whatever the JSON parser builds, and callers
 * cast or convert it themselves.
 */
package com.fennomex.step.module;

/**
 * Backend answer whose data is read as it comes: the text of ServerActivity and PrivateActivity,
 * or the raw value handed on by SportsApi.
 */
public class BaseResponse extends com.seldato.base.bean.BaseResponse {
    private Object data;

    public Object getData() {
        return data;
    }
}
