/*
 * Adds the UserSteps payload to the inherited ret and msg; data stays null unless parsing sets it.
 */
package com.fennomex.step_game.bean;

import com.seldato.base.bean.BaseResponse;

/**
 * Response of the user's step query.
 */
public class UserStepsResponse extends BaseResponse {
    private UserSteps data;

    public UserSteps getData() {
        return data;
    }
}
