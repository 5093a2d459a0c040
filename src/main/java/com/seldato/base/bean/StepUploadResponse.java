/*
 * coins {50, 0, 0} reads as the first tier taken and two left; the array length is the tier count
 * sent.
 */
package com.seldato.base.bean;

/**
 * Today's step exchange: coins holds one entry per step tier (non-zero = that tier is taken),
 * enable tells whether a tier can be taken now.
 */
public class StepUploadResponse {
    private int[] coins;
    private boolean enable;

    public int[] getCoins() {
        return coins;
    }

    public boolean isEnable() {
        return enable;
    }
}
