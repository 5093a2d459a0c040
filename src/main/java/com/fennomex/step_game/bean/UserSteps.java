/*
 * Only canChangeGolds has a setter, so it can be changed on the client after parsing; step stays
 * as the server sent it.
 */
package com.fennomex.step_game.bean;

/**
 * The user's steps stored on the server today, and the coins those steps can still be exchanged
 * for.
 */
public class UserSteps {

    private int step;
    private int canChangeGolds;

    public int getStep() {
        return step;
    }

    public int getCanChangeGolds() {
        return canChangeGolds;
    }

    public void setCanChangeGolds(int canChangeGolds) {
        this.canChangeGolds = canChangeGolds;
    }
}
