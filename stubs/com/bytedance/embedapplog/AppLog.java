// Stand-in for the AppLog analytics SDK: each event is logged with its values, nothing is sent.
package com.bytedance.embedapplog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        Log.i("AppLog", "userUniqueID " + id);
    }
}
