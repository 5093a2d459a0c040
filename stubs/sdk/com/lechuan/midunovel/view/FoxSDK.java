// Stand-in for TuiA/Lechuan's FoxSDK (福狐): init has nothing to set up. The stand-in's ads need
// no keys and talk to no server.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    public static void init(Application app) {
    }
}
