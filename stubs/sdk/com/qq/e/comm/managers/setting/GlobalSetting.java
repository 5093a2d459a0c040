// Stand-in for Tencent GDT's (广点通) GlobalSetting: the stand-in has no server to report the channel to.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channelId) {
    }
}
