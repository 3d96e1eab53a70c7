// Stand-in for the GDTAction analytics SDK: init and each action are logged with their values.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String actionId, String secret) {
        Log.i("GDTAction", "init " + actionId);
    }

    public static void logAction(String action) {
        Log.i("GDTAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("GDTAction", action + " " + params);
    }
}
