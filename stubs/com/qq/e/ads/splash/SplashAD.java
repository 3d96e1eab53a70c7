// Stand-in for the GDT ad SDK's splash ad: a fetch with a position id loads a plain coloured
// view as the ad; shown, it counts down 5 s with a tick a second, then is dismissed. Each answer
// comes later on the main looper; an empty or null id answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private static final int SHOW_MILLIS = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> ext = new HashMap<>();

    /**
     * skipContainer and fetchDelay are ignored in this stub, while the SDK uses them for its own
     * skip view and fetch time limit.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "posId is empty"));
                } else {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        handler.removeCallbacksAndMessages(null);
        View ad = new View(activity);
        ad.setBackgroundColor(0xFF8E24AA);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        for (int left = SHOW_MILLIS; left > 0; left -= 1000) {
            final long millis = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(millis);
                }
            }, SHOW_MILLIS - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
