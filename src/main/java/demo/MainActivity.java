/*
 * Creates the game's activity and publishes it through the static field me and
 * JSBridge.mMainActivity. MySharedPreferences and PhotoTaker read that field, so they depend on
 * onCreate having run. onCreate then builds the ad objects, starts Bugly crash reporting and GDT
 * action tracking with the ad constants, and shows the splash dialog. The other methods are public
 * helpers for the storage path, the manifest channel, URLs and permissions, plus callbacks passed
 * on to JSBridge and PhotoTaker.
 */
package demo;

import ad.Constants;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

/**
 * The game's activity, opened by the splash ad. It sets up the SDKs and shows the loading splash
 * over the game until the script hides it.
 */
public class MainActivity extends Activity {
    public static MainActivity me = null;
    public static SplashDialog mSplashDialog = null;
    public static TTAdManager ttAdManager = null;
    public static TTAdNative ttAdNative = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        JSBridge.mMainActivity = this;
        ttAdManager = TTAdSdk.getAdManager();
        // ttAdNative is made from ttAdManager for this activity, so the manager has to be fetched
        // first.
        ttAdNative = ttAdManager.createAdNative(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        GDTAction.init(this, Constants.ACTIONID_GDT, Constants.ACTIONSECRET_GDT);
        // Static so that other classes, and the tests through MainActivity.mSplashDialog, reach
        // the dialog created last here.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
    }

    public String getPersistentPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getChannelName() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Returns the "channel" string from the manifest meta-data, or null when the package
            // lookup throws.
            return info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("channel", e.toString());
            return null;
        }
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Returns true only when every listed permission is granted; an empty list also gives true.
     */
    public boolean CheckPermissions(ArrayList<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void ReqPermissions(ArrayList<String> permissions) {
        requestPermissions(permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        JSBridge.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PhotoTaker, whatever its request code, and PhotoTaker ignores all
        // but its own gallery pick.
        PhotoTaker.me().onActivityResult(requestCode, resultCode, data);
    }
}
