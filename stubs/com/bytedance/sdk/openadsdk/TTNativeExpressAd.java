// Stand-in for the Pangle ad SDK's express ad: render() answers with a plain coloured view of
// the slot's express size, then shows it, later on the main looper; once destroy() has released
// the ad, a render draws nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setSlideIntervalTime(int millis) {
        slideIntervalTime = millis;
    }

    // A browser ad (2); download ads are 4.
    public int getInteractionType() {
        return 2;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                float density = context.getResources().getDisplayMetrics().density;
                View view = new View(context);
                view.setBackgroundColor(0xFF43A047);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        Math.round(slot.expressWidth * density), Math.round(slot.expressHeight * density)));
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
