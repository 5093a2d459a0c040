// Stand-in for TuiA/Lechuan's FoxSDK (福狐): init keeps the Application. The stand-in's ads need
// no keys and talk to no server.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
