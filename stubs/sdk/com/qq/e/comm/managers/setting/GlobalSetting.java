// Stand-in for Tencent GDT's (广点通) GlobalSetting: keeps the channel number the app reports.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;

    public static void setChannel(int channelId) {
        channel = channelId;
    }
}
