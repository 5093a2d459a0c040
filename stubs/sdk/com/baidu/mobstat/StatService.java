// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService): not served by Maven Central.
// Records each event in memory (and in the log) instead of uploading it; the other settings are not needed here.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {

    /** One recorded event: id and attributes as given to onEvent. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
    }

    public static void setStartType(boolean type) {
    }

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }

    public static void setAppChannel(Context context, String appChannel, boolean withLocation) {
    }

    /**
     * Unlike the Baidu SDK, which reports label and acc with the event, this stub keeps only id
     * and attributes and shows label and acc only in the debug log.
     */
    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        EVENTS.add(new Event(eventId, attributes));
        if (debugOn) {
            Log.d("StatService", eventId + " " + label + " " + acc + " " + attributes);
        }
    }
}
