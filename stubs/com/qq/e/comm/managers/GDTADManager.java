// Stand-in for the GDT ad SDK's manager: it only keeps the app id it is started with.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    /**
     * This stub gives true for any non-null id, even an empty one, and starts nothing of the SDK.
     */
    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return appId != null;
    }
}
