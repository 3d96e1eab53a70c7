/*
 * Shows a bottom-anchored banner ad in a transparent dialog that lets touches outside it reach the
 * game. fetch stores the code id in a static field, cancels any showing dialog, and builds and
 * shows a new one on the UI thread. onCreate sets up the window and calls loadBannerAd, which asks
 * MainActivity.ttAdNative for one banner. The game hears the load result through
 * JSBridge.postBannerLoad: a loaded ad is rendered and its view put in the container, while a load
 * error cancels the dialog. onStop destroys the ad, so setBannerVisible shows the banner again by
 * fetching a fresh dialog rather than reusing this one.
 */
package ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kzgame.dino.jrtt.R;

import demo.JSBridge;
import demo.MainActivity;

import java.util.List;

public class BannerDialog extends Dialog {
    private Context mContext;
    /**
     * Latest dialog made by fetch. It is assigned inside the UI-thread runnable, not at the call.
     */
    public static BannerDialog instance;
    private FrameLayout mBannerContainer;
    private long mleastShowTime = 30;
    private View bannerView;
    private TTNativeExpressAd mTTAd;
    /**
     * Starts true so that setBannerVisible(true) does nothing until a load callback clears it.
     */
    private boolean isLoading = true;
    /**
     * Static, so every dialog and each refetch from setBannerVisible uses the code id of the last
     * fetch.
     */
    private static String id;
    /**
     * Set when the ad arrives and read only to log how many ms passed before a render failure.
     */
    private long startTime = 0;

    public BannerDialog(Context context) {
        super(context, R.style.Banner);
        mContext = context;
    }

    public static BannerDialog fetch(String pid) {
        id = pid;
        // Cancelling first removes the old banner before the new one appears, and the old dialog's
        // onStop destroys its ad.
        if (instance != null && instance.isShowing()){//已显示的先关闭
            instance.cancel();
        }
        try {
            // runOnUiThread runs the block at once on the UI thread and only posts it from any
            // other thread, so a caller off the UI thread can get back the previous instance, or
            // null on the first call.
            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance = new BannerDialog(MainActivity.me);
                    instance.show();
                }
            });
        } catch (Exception e) {
            Log.e("fish", e.toString());
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_dialog);
        mBannerContainer = findViewById(R.id.banner_container);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window to the activity
        // underneath, so the game stays playable while the banner shows.
        dialogWindow.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The back key does not dismiss the banner; it closes through cancel.
        setCancelable(false);
        // WRAP_CONTENT lets the window shrink to the size of the rendered ad view.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each new dialog requests its own ad once its window is set up.
        loadBannerAd();

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false bypasses Dialog's own touch handling, so touches on the dialog are never
        // consumed here.
        return false;
    }

    public void loadBannerAd() {
        isLoading = true;
        // Requests one template ad of 300 x 100 dp, with images of 600 x 150 and deep links
        // allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setImageAcceptedSize(600, 150)
                .setAdCount(1)//请求广告数量
                .setExpressViewAcceptedSize(300, 100)//期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .build();
        //请求Banner模板广告，加载成功后渲染
        MainActivity.ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The game is told of the failure and the dialog cancels itself. mTTAd is still
                // null at this point, so onStop has nothing to destroy.
                JSBridge.postBannerLoad(false);
                Log.e("bannerLoadError", Integer.toString(code));
                JSBridge.error2game("bannerLoadError:" + code + message);
                isLoading = false;
                cancel();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                isLoading = false;
                // An empty result is reported as a failure, but the dialog stays shown with an
                // empty container.
                if (ads == null || ads.size() == 0) {
                    JSBridge.postBannerLoad(false);
                    return;
                }
                mTTAd = ads.get(0);
                if (mTTAd == null) {
                    return;
                }
                startTime = System.currentTimeMillis();
                //设置轮播的时间间隔
                mTTAd.setSlideIntervalTime(5000);
                // Success is posted as soon as the ad loads, before rendering, so a later render
                // failure is only logged.
                JSBridge.postBannerLoad(true);
                bindAdListener(mTTAd);
                // Listeners are bound before render so that onRenderSuccess or onRenderFail
                // reaches them.
                mTTAd.render();
            }
        });

    }

    /**
     * A cancelled dialog is never shown again (fetch makes a new one), so its ad is released here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // mTTAd stays null when no ad loaded, and the guard covers that case.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Limits the downloading message to one log line per dialog.
     */
    private boolean mHasShowDownloadActive = false;

    private void bindAdListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the ms between the ad loading, recorded in startTime, and the render
                // failure.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first replaces any earlier ad view instead of stacking it.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }
        });
        // 只有下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e("downloadListener", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.e("downloadListener", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("downloadListener", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("downloadListener", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e("downloadListener", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e("downloadListener", "点击安装");
            }
        });
    }

    public void setBannerVisible(boolean show) {
        if (show) {
            // A dialog that is showing or still loading is left as it is. Otherwise fetch builds a
            // new dialog, because a cancelled one has already destroyed its ad.
            if (isShowing() || isLoading) {
                return;
            } else {
                // fetch replaces the static instance, so callers should reach the new dialog
                // through instance afterwards.
                fetch(id);
            }
        } else {
            if (isShowing()) {
                // Cancelling stops the dialog, and onStop then destroys its ad.
                cancel();
            }
        }
    }
}
