// Stand-in for GDT's NativeADDataRef: one native ad's material. Pattern 1 (icon + poster), title
// "广告", a description, no image urls (nothing is downloaded), not an app download, no eCPM.
// onExposured logs the exposure; onClicked opens the ad's "landing page", a plain dialog.
package com.qq.e.ads.nativ;

import android.app.AlertDialog;
import android.view.View;

import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

public class NativeADDataRef {
    private final String posId;

    NativeADDataRef(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 1;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public boolean isAPP() {
        return false;
    }

    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /** -1: no eCPM for this ad. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public void onExposured(View view) {
        GDTLogger.d("exposured " + posId);
    }

    public void onClicked(View view) {
        GDTLogger.d("clicked " + posId);
        new AlertDialog.Builder(view.getContext())
                .setTitle(getTitle())
                .setMessage(getDesc())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
