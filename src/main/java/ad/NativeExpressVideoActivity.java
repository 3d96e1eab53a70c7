/*
 * Shows a template native ad in a bottom-anchored, transparent dialog that lets outside touches
 * through, and resizes the window to fit the rendered ad. fetch replaces any showing dialog with a
 * new one on the UI thread. onCreate sets up the window and calls init, which asks the SDK manager
 * for permissions before loadExpressAd requests one ad. A loaded ad replaces and destroys the
 * previous one held in the static mTTAd and is rendered into the container. The game hears through
 * JSBridge.postBannerLoad: false on a load error or render failure, true when the ad is shown.
 */
package ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kzgame.dino.jrtt.R;

import demo.JSBridge;
import demo.MainActivity;

import java.util.List;

public class NativeExpressVideoActivity extends Dialog {
    /**
     * Static, so the ad of an earlier dialog stays alive after that dialog closes, until the next
     * load destroys it.
     */
    private static TTNativeExpressAd mTTAd;
    private static String id;
    /**
     * Cleared by both load callbacks; while it is true, setAdVisible(true) does nothing.
     */
    private boolean isLoading = true;
    public static NativeExpressVideoActivity instance;
    private Context mContext;
    private boolean mHasShowDownloadActive = false;

    public NativeExpressVideoActivity(Context context) {
        super(context, R.style.Banner);
        mContext = context;
    }

    public static NativeExpressVideoActivity fetch(String pid) {
        id = pid;
        // A showing dialog is cancelled so the new one takes its place.
        if (instance != null && instance.isShowing()){//已显示的先关闭
            instance.cancel();
        }
        try {
            // On another thread the block is only posted, so the returned instance can still be
            // the earlier dialog.
            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance = new NativeExpressVideoActivity(MainActivity.me);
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
        setContentView(R.layout.activity_draw_native_video);
        mAdContainer = findViewById(R.id.express_container);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the window pass through to the activity below.
        dialogWindow.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The back key does not close the dialog.
        setCancelable(false);
        this.init();
    }

    private FrameLayout mAdContainer;

    private TTAdNative mTTAdNative;
    private TTAdDislike mTTAdDislike;

    public void init() {
        // Switches mContext to the application context for the rest of the dialog's life.
        mContext = MainActivity.me.getApplicationContext();
        mTTAdNative = MainActivity.ttAdNative;
        // Permissions are requested before the first load.
        MainActivity.ttAdManager.requestPermissionIfNecessary(MainActivity.me);
        loadExpressAd(id);
    }

    private void loadExpressAd(String codeId) {
        isLoading = true;
        //模板广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)  //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(300, 250)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .setAdCount(1) //请求广告数量
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load error reports false and empties the container, but the dialog stays
                // shown.
                JSBridge.postBannerLoad(false);
                isLoading = false;
                Log.e("drawAdExpress", "load error : " + code + ", " + message);
                mAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                isLoading = false;
                if (ads == null || ads.size() == 0) {
                    // An empty result is only logged, and the game is not told.
                    Log.e("drawAdExpress", "drawAdSize 0 ");
                    return;
                }
                // The ad of an earlier dialog is released before this one takes its place.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners are bound before render so that the render result reaches them.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("nativeAd", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("nativeAd", "广告展示");
                // Success is reported when the ad is shown, not when it loads.
                JSBridge.postBannerLoad(true);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("nativeAd", "render fail");
                JSBridge.postBannerLoad(false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("nativeAd", "渲染成功");
                // 返回view的宽高 单位 dp
                Window dialogWindow = getWindow();

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                // The SDK gives the size in dp, so it is converted to px before the window is
                // resized. A 300 x 250 dp ad at density 2.0 makes a 600 x 500 px window.
                lp.width = dip2px(MainActivity.me, width);
                lp.height = dip2px(MainActivity.me, height);
                dialogWindow.setAttributes(lp);
                mAdContainer.removeAllViews();
                // Clearing first replaces any earlier ad view.
                mAdContainer.addView(view);
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 300 dp at density 2.625 gives 787.5 + 0.5 = 788 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setAdVisible(boolean show, String width) {
        if (show) {
            // Does nothing while showing or loading; otherwise fetch builds a new dialog from the
            // static id.
            if (isShowing() || isLoading) {
                return;
            } else {
                fetch(id);
            }
        } else {
            if (isShowing()) {
                // Cancelling leaves mTTAd alive; it is destroyed only when a later load replaces
                // it.
                cancel();
            }
        }
    }
}
