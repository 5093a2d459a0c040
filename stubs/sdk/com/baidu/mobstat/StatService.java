// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService): not served by Maven Central.
// Keeps the settings it is given and records each event in memory (and in the log) instead of uploading it.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {

    /** One recorded event: id, label, count and attributes as given to onEvent. */
    public static class Event {
        public final String id;
        public final String label;
        public final int acc;
        public final Map<String, String> attributes;

        Event(String id, String label, int acc, Map<String, String> attributes) {
            this.id = id;
            this.label = label;
            this.acc = acc;
            this.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static boolean debugOn;
    public static String appKey;
    public static boolean startType;
    public static boolean autoTraced;
    public static boolean started;
    public static String channel;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean type) {
        startType = type;
    }

    public static void autoTrace(Context context) {
        autoTraced = true;
    }

    public static void start(Context context) {
        started = true;
    }

    public static void setAppChannel(Context context, String appChannel, boolean withLocation) {
        channel = appChannel;
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        EVENTS.add(new Event(eventId, label, acc, attributes));
        if (debugOn) {
            Log.d("StatService", eventId + " " + label + " " + acc + " " + attributes);
        }
    }
}
