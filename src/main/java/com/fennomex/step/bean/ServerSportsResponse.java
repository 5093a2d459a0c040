/*
 * Wraps a SportsResponse as data beside the inherited ret and msg; data stays null unless parsing
 * sets it.
 */
package com.fennomex.step.bean;

import com.seldato.base.bean.BaseResponse;

/**
 * Response of /api/sport/userSports.
 */
public class ServerSportsResponse extends BaseResponse {
    private SportsResponse data;

    public SportsResponse getData() {
        return data;
    }
}
