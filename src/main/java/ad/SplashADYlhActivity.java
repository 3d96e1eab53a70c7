/*
 * A splash screen activity that sets up the ad SDK, makes sure the listed runtime permissions are
 * granted, then fetches a splash ad and shows it in its container. fetchSplashAD records the
 * request time and only loads, and onADLoaded hides the logo and shows the ad. The activity leaves
 * for MainActivity after the ad is dismissed, which next handles together with canJump across
 * pause and resume. It also leaves after onNoAD, with a delay so the screen stays up at least
 * minSplashTimeWhenNoAD. If permissions are refused, it opens the app's settings page and
 * finishes.
 */
package ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kzgame.dino.jrtt.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashADYlhActivity extends Activity implements SplashADListener {
    private ViewGroup container;
    private TextView skipView;
    private ImageView logoView;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Set in onResume and cleared in onPause. next also sets it when a dismiss happens while
     * paused, so the following onResume leaves at once.
     */
    public boolean canJump = false;
    /**
     * Read from the intent with default true. When false, the activity only finishes and does not
     * start MainActivity.
     */
    private boolean needStartDemoList = true;
    private SplashAD splashAD;
    /**
     * Cleared by the first countdown tick. If exposure happens with no tick yet, the ad is shown
     * again after reshowDelay.
     */
    private boolean toRefetch = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int reshowDelay = 500;  // 重复展示开屏页面的时间间隔
    private int minSplashTimeWhenNoAD = 2000;  // 从请求开屏广告开始，到展示开屏页至少多少毫秒，若不足，则展示等待这么多毫秒。
    private long fetchSplashADTime = 0;  // 记录拉取广告的时间。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID"); // 初始化sdk，使用自己的app id
        setContentView(R.layout.activity_splash_ad_ylh);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        logoView = findViewById(R.id.splashLogoView);

        // 如果系统版本 >= 23，就要先申请好权限
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
        // Runtime permission requests exist only from API 23 on. Older systems fetch the ad
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        }

    }

    /**
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The code 1024 is matched again in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty results array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial shows a toast, opens the app details settings and
        // finishes without fetching an ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的container，此处未使用
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长，0表示使用SDK默认值
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        // Loads without displaying; display starts in onADLoaded.
        splashAD.fetchAdOnly();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashAdLoaded");
        logoView.setVisibility(View.INVISIBLE);
        splashAD.showAd(container);
    }

    /**
     * 开屏展示成功
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告剩余展示时间
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // 更新跳过按钮上的剩余秒数
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (null != skipView) {
            // Seconds are rounded. For example, 3400 ms shows 3 and 3600 ms shows 4.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
        toRefetch = false;
    }

    /**
     * 广告被关闭
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
        if (toRefetch) {  // 若曝光后仍未开始倒计时，则延时重新展示广告
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a tick may have arrived during the delay.
                    if (toRefetch) {
                        splashAD.showAd(container);
                    }
                }
            }, reshowDelay);
        }
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // For example, a failure after 800 ms waits another 1200 ms, and a failure after 2500 ms
        // waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//计算需要延时跳转的时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    SplashADYlhActivity.this.startActivity(new Intent(SplashADYlhActivity.this, MainActivity.class));
                }
                SplashADYlhActivity.this.finish();
            }
        }, shouldDelayMills);
    }

    private void next() {
        // The first dismiss while paused only arms canJump. The exit then happens in onResume.
        if (canJump) {
            if (needStartDemoList) {
                this.startActivity(new Intent(this, MainActivity.class));
                Log.i("AD_DEMO","enter mainActivity");
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending reshow and exit runnables so they don't run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页面屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so Back does not close the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getPosId() {
        return "YOUR_SPLASH_POS_ID";
    }
}
