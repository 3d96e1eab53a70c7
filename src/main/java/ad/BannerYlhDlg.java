/*
 * Shows a banner ad from a second ad SDK in the same bottom-anchored, transparent, touch-through
 * dialog, with the dialog itself acting as the banner's listener. fetch replaces any showing
 * dialog with a new one on the UI thread, and onCreate sets a full-width window and calls
 * loadBannerAd. onNoAD or onADReceive ends loading and reports to the game through JSBridge. A
 * failed load cancels the dialog, and onStop destroys the banner view.
 */
package ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.kzgame.dino.jrtt.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

public class BannerYlhDlg extends Dialog implements UnifiedBannerADListener {
    private Context mContext;
    public static BannerYlhDlg instance;
    private UnifiedBannerView banner;
    private FrameLayout mBannerContainer;
    /**
     * Starts true and is cleared by onNoAD and onADReceive; until then setBannerVisible(true) does
     * nothing.
     */
    private boolean isLoading = true;
    /**
     * Static position id from the last fetch, reused by setBannerVisible.
     */
    private static String id;

    public BannerYlhDlg(Context context) {
        super(context, R.style.Banner);
        mContext = context;
    }

    public static BannerYlhDlg fetch(String posId) {
        id = posId;
        // A banner that is already showing is cancelled first, which destroys its view in onStop.
        if (instance != null && instance.isShowing()) {
            instance.cancel();
        }
        try {
            // Created and shown on the UI thread. When called from another thread, the return
            // value can still be the previous instance.
            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance = new BannerYlhDlg(MainActivity.me);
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
        dialogWindow.setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setCancelable(false);
        // The window takes the full width, so the banner can span the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadBannerAd();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return false;
    }

    /**
     * A cancelled dialog is never shown again (fetch makes a new one), so its banner is released
     * here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null) {
            banner.destroy();
        }
    }


    public void loadBannerAd() {
        isLoading = true;
        // Any earlier banner view is destroyed before a new one replaces it.
        if (banner != null) {
            banner.destroy();
        }
        // This dialog is the listener, so load results arrive in onNoAD and onADReceive below.
        banner = new UnifiedBannerView(MainActivity.me, Constants.APPID_YLH, id, this); // 传入 posId
        banner.loadAD();
    }

    public void setBannerVisible(boolean show) {
        if (show) {
            // Does nothing while showing or loading; otherwise a fresh dialog is fetched.
            if (isShowing() || isLoading) {
                return;
            } else {
                fetch(id);
            }
        } else {
            if (isShowing()) {
                cancel();
            }
        }
    }


    @Override
    public void onNoAD(AdError e) {
        // The failure is reported, loading ends and the dialog cancels itself, so onStop destroys
        // the banner.
        JSBridge.postBannerLoad(false);
        Log.e("bannerLoadError", e.getErrorMsg());
        JSBridge.error2game("bannerLoadError:" + e.getErrorCode() + e.getErrorMsg());
        isLoading = false;
        cancel();
    }

    @Override
    public void onADReceive() {
        isLoading = false;
        // Clearing first lets a repeated receive re-add the banner, since adding a view that
        // already has a parent throws.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(banner, getUnifiedBannerLayoutParams());
        JSBridge.postBannerLoad(true);
    }

    /**
     * These callbacks are left empty, so exposure, clicks and closing are not reported to the
     * game.
     */
    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    // 宽度铺满屏幕，高度按 6.4:1 的比例
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outPoint = new Point();
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(outPoint);
        // Width is the full display width and height is that width divided by 6.4 and rounded. On
        // a 1080 px wide screen that gives round(168.75) = 169 px, pinned to the bottom.
        return new FrameLayout.LayoutParams(outPoint.x, Math.round(outPoint.x / 6.4f), Gravity.BOTTOM);
    }
}
