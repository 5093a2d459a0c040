/*
 * Groups the user's matches by day under one data object. Each list stays null unless the JSON
 * sets it, so iterating one without a check can throw NullPointerException.
 */
package com.fennomex.step_game.bean;

import com.seldato.base.bean.BaseResponse;

import java.util.List;

/**
 * The user's step matches of today, yesterday and the day before.
 */
public class UserMatchResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so it carries no reference to an enclosing response.
     */
    public static class Data {
        private List<UserMatch> todayMatchs;
        private List<UserMatch> yesterdayMatchs;
        private List<UserMatch> beforeYesterdayMatchs;

        public List<UserMatch> getTodayMatchs() {
            return todayMatchs;
        }

        public List<UserMatch> getYesterdayMatchs() {
            return yesterdayMatchs;
        }

        public List<UserMatch> getBeforeYesterdayMatchs() {
            return beforeYesterdayMatchs;
        }
    }
}
