/*
 * Keeps a list of loaded rewarded video ads and shows the newest one that is still usable. loadAd
 * reports success at once if a usable ad is already listed. Otherwise it creates a new ad with its
 * own RewardVideoYlhListener, appends it and starts loading, and the listener later clears
 * adLoading and reports the result. showRewardAd plays the ad that getRewardAD picks, on the UI
 * thread. clearRewardAd, called on close, trims spent ads from the front of the list.
 */
package ad;

import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import demo.JSBridge;
import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RewardVideoYlh {

    public static List<RewardVideoAD> rewardVideoAds = new ArrayList<>();
    public static boolean adLoading = false;
    public static boolean adShowing;
    public static long startTime;
    public static String defaultId;
    public static Timer timer;

    public static void loadAd(String id) {

        Log.i("视频","loadAd");
        if (adLoading || id == null) {
            JSBridge.error2game("rewardVideo:load is loading");
            JSBridge.postRewardLoad(false);
            return;
        }
        if (getRewardAD() != null) {
            JSBridge.postRewardLoad(true);
            return;
        }
        adLoading = true;
        // Remembered so the listener's timer and exposure callbacks can reload with the same id.
        defaultId = id;
        RewardVideoYlhListener listener = new RewardVideoYlhListener();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(MainActivity.me, "YOUR_GDT_APP_ID", id, listener, true);
        listener.setAd(rewardVideoAD);
        rewardVideoAds.add(rewardVideoAD);
        // 拉取广告
        rewardVideoAD.loadAD();
    }

    public static RewardVideoAD getRewardAD() {
        // Scans from the end, so the most recently added valid ad wins.
        for(int i = rewardVideoAds.size() - 1; i>=0; i--) {
            RewardVideoAD ad = rewardVideoAds.get(i);
            if(isAdValid(ad)) {
                return ad;
            }
        }
        return null;
    }

    public static void clearRewardAd() {
        // Stops at the first valid ad, and invalid ones behind it stay. For example, [shown,
        // valid, expired] becomes [valid, expired].
        while(!rewardVideoAds.isEmpty()) {
            if (isAdValid(rewardVideoAds.get(0))) {
                break;
            } else {
                rewardVideoAds.remove(0);
            }
        }
    }

    public static boolean isAdValid(RewardVideoAD ad) {
        // Valid means not yet shown and more than 2000 ms before expiry. For example, with expiry
        // 100000 and now 98500, 98500 < 98000 is false, so the ad is invalid.
        return !ad.hasShown() && SystemClock.elapsedRealtime() < (ad.getExpireTimestamp() - 2000);
    }

    public static void showRewardAd() {
        if(adShowing) return;
        if(adLoading) {
            // -1 means a load is still running and -2 means no valid ad is available.
            JSBridge.videoShowCallback(-1, "error");
            return;
        }
        RewardVideoAD ad = getRewardAD();
        if (ad == null) {
            JSBridge.videoShowCallback(-2, "error");
            return;
        }
        try {

            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAD();
                }
            });
        } catch (Exception e) {

        }
    }
}
