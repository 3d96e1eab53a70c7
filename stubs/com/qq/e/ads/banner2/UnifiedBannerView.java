// Stand-in for the GDT ad SDK's banner: no ad network here, so a load with a position id gives
// a plain coloured view as the ad, on the main looper; an empty or null id answers onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    /**
     * In this stub the app id is ignored, though the real SDK uses it.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(0xFFFFC107);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "posId is empty"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
