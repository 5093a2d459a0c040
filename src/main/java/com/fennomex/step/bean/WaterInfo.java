/*
 * Holds one cup's time window and status. Only state and now have setters, so code can mark cups
 * after the JSON is read while the window and labels stay as stored.
 */
package com.fennomex.step.bean;

/**
 * One cup of the day's water plan, stored as JSON by WaterDataManager. start and end are
 * milliseconds from the day start; state is 0 missed, 1 drunk, 2 open now, 3 not yet open.
 */
public class WaterInfo {

    private String timeStr;
    private int state;
    /**
     * A cup from 09:00 to 10:00 has start 32400000 and end 36000000.
     */
    private long start;
    private long end;
    private String text;
    /**
     * Settable flag kept apart from state; toString prints it but leaves out text.
     */
    private boolean now;

    public String getTimeStr() {
        return timeStr;
    }

    public String getText() {
        return text;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    @Override
    public String toString() {
        return "WaterInfo{" +
                "timeStr='" + timeStr + '\'' +
                ", state=" + state +
                ", start=" + start +
                ", end=" + end +
                ", now=" + now +
                '}';
    }
}
