/*
 * Receives the events for one rewarded ad and turns them into JSBridge calls and changes to
 * RewardVideoYlh's shared state. Caching ends the load, reports success and schedules a reload
 * close to the ad's expiry. Exposure starts loading the next ad while this one plays. Reward or
 * completion reports success once per listener, and close and errors clear the showing flag.
 */
package ad;

import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoYlhListener implements RewardVideoADListener {
    private boolean inshow = false;
    private boolean adSuccess = false;
    private boolean cached = false;
    private RewardVideoAD ad;
    /**
     * Must be called before onVideoCached, which reads this ad's expiry.
     */
    public void setAd(RewardVideoAD ad) {
        this.ad = ad;
    }
    @Override
    public void onADLoad() {
        JSBridge.error2game("rewardVideo:load info");
    }

    @Override
    public void onVideoCached() {
        cached = true;
        RewardVideoYlh.adLoading = false;
        JSBridge.postRewardLoad(true);
        JSBridge.error2game("rewardVideo:load cached");
        if(RewardVideoYlh.timer != null) {
            // Only one reload timer exists: each new cache cancels the earlier one before creating
            // its own.
            RewardVideoYlh.timer.cancel();
        }
        RewardVideoYlh.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                MainActivity.me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoYlh.loadAd(RewardVideoYlh.defaultId);
                    }
                });
            }
        };
        // Delay is expiry minus now plus 2000. For example, expiry 300000 and now 100000 give
        // 202000, which is scheduled. A delay of 60000 or less schedules nothing, although the
        // earlier timer is already cancelled.
        long time = ad.getExpireTimestamp() - SystemClock.elapsedRealtime() + 2000;
        if(time > 60000) {
            RewardVideoYlh.timer.schedule(task, time);
        }
    }

    @Override
    public void onADShow() {
        RewardVideoYlh.adShowing = true;
        inshow = true;
        RewardVideoYlh.startTime = System.currentTimeMillis();
    }

    @Override
    public void onADExpose() {
        JSBridge.showRewardCallback();

        // The shown ad no longer counts as valid, so this call usually starts a fresh load.
        RewardVideoYlh.loadAd(RewardVideoYlh.defaultId);
    }

    @Override
    public void onReward() {
        // onReward and onVideoComplete share adSuccess, so type 2 is sent only once, by whichever
        // arrives first.
        if(!adSuccess) {
            adSuccess = true;
            JSBridge.videoShowCallback(2, "" + (System.currentTimeMillis() - RewardVideoYlh.startTime));
        }
    }

    @Override
    public void onADClick() {
        JSBridge.clickRewardCallback();
    }

    @Override
    public void onVideoComplete() {
        if(!adSuccess) {
            adSuccess = true;
            JSBridge.videoShowCallback(2, "" + (System.currentTimeMillis() - RewardVideoYlh.startTime));
        }
    }

    @Override
    public void onADClose() {
        RewardVideoYlh.adShowing = false;
        JSBridge.videoShowCallback(1, ""+(System.currentTimeMillis() - RewardVideoYlh.startTime));
        // Drops spent ads from the front of the list after each close.
        RewardVideoYlh.clearRewardAd();
    }

    @Override
    public void onError(AdError error) {
        // Errors before the video is cached count as load failures. Errors after it, such as a
        // show that fails before onADShow, always send type 0.
        if (!inshow && !cached) {
            //这个就是加载错误
            RewardVideoYlh.adLoading = false;
            JSBridge.postRewardLoad(false);
        } else {
            RewardVideoYlh.adShowing = false;
            JSBridge.videoShowCallback(0, "error");
        }
    }
}
