/*
 * Carries what getSummary builds: the number of drunk cups, the number remaining, and the cup
 * chosen as current; currentSignCount can be read back only through toString.
 */
package unnamed;

import com.fennomex.step.bean.WaterInfo;

public class WaterInfoWrapper {

    private int currentSignCount;
    private int lessSignCount;
    /**
     * Stays null when the plan is empty.
     */
    private WaterInfo waterInfo;

    public void setCurrentSignCount(int currentSignCount) {
        this.currentSignCount = currentSignCount;
    }

    public int getLessSignCount() {
        return lessSignCount;
    }

    public void setLessSignCount(int lessSignCount) {
        this.lessSignCount = lessSignCount;
    }

    public WaterInfo getWaterInfo() {
        return waterInfo;
    }

    public void setWaterInfo(WaterInfo waterInfo) {
        this.waterInfo = waterInfo;
    }

    @Override
    public String toString() {
        return "WaterInfoWapper{" +
                "currentSignCount=" + currentSignCount +
                ", lessSignCount=" + lessSignCount +
                ", waterInfo=" + waterInfo +
                '}';
    }
}
