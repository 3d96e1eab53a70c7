/*
 * Loads and shows one rewarded video through the ad loader held by MainActivity, and reports each
 * stage to the game through JSBridge. loadAd turns away a second request while one is pending.
 * Otherwise it builds an ad slot from the caller's code id, size, reward and user id, and on
 * success it stores the ad in a static field and attaches playback and download listeners.
 * showRewardAd then plays the stored ad on the UI thread and marks it as showing, so the close,
 * complete, error and skip callbacks can tell whether they are the first end event since the show.
 * All state is static and shared by every caller.
 */
package ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import demo.JSBridge;
import demo.MainActivity;

public class RewardVideo {
    /**
     * Latest loaded ad. showRewardAd does not clear it, so it stays set after showing until the
     * next load replaces it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private static boolean mHasShowDownloadActive = false;
    /**
     * True from the request until onError or onRewardVideoAdLoad clears it. A loadAd call made in
     * between is answered with a failed load.
     */
    private static boolean isLoading = false;
    /**
     * Set by showRewardAd and cleared by the first of close, complete, error or skip, so only that
     * first event logs "before complete".
     */
    private static boolean adShowing;
    /**
     * Wall-clock time of onAdShow, used for the elapsed milliseconds sent with close, complete and
     * skip.
     */
    private static long startTime;

    public static void loadAd(String codeId, int w, int h, String name, int amount, String userid) {

        if (isLoading) {
            JSBridge.error2game("rewardVideo:load is loading");
            JSBridge.postRewardLoad(false);
            return;
        }
        isLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(w, h)
                .setRewardName(name) //奖励的名称
                .setRewardAmount(amount)  //奖励的数量
                .setUserID(userid)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
//请求广告，调用激励视频异步请求接口
        MainActivity.ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the flag here lets the next loadAd call go ahead after a failure.
                isLoading = false;
                JSBridge.error2game("rewardVideo:load is "+code+message);
                JSBridge.postRewardLoad(false);
            }

            @Override
            public void onRewardVideoCached() {
                // Only logs, because success was already reported to the game in
                // onRewardVideoAdLoad.
                JSBridge.error2game("rewardVideo:load cached");
            }

            //视频广告信息拉取成功时回调这个方法
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                isLoading = false;
                mttRewardVideoAd =  ad;
                // The field is assigned before this check, so a null result also drops any earlier
                // ad, and showRewardAd then does nothing.
                if(mttRewardVideoAd == null) {
                    JSBridge.error2game("rewardVideo:load is null");
                    JSBridge.postRewardLoad(false);
                    return;
                }
                JSBridge.error2game("rewardVideo:load info");
                JSBridge.postRewardLoad(true);
//设置广告互动监听回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    //视频广告展示回调
                    @Override
                    public void onAdShow() {
                        JSBridge.showRewardCallback();
                        startTime = System.currentTimeMillis();
                    }

                    //视频广告点击回调
                    @Override
                    public void onAdVideoBarClick() {
                        JSBridge.clickRewardCallback();
                    }

                    //视频广告关闭回调
                    @Override
                    public void onAdClose() {
                        if(adShowing) {
                            adShowing = false;
                            JSBridge.error2game("rewardVideo:showClose before complete");
                        } else {
                            JSBridge.error2game("rewardVideo:showClose after complete");
                        }
                        // Result codes sent to the game are 0 for error, 1 for close, 2 for
                        // complete and 3 for skip. For example, shown at 10000 ms and closed at
                        // 25000 ms sends "15000".
                        JSBridge.videoShowCallback(1, ""+(System.currentTimeMillis() - startTime));
                    }

                    //视频广告播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if(adShowing) {
                            adShowing = false;
                            JSBridge.error2game("rewardVideo:showSuccess before complete");
                        } else {
                            JSBridge.error2game("rewardVideo:showSuccess after complete");
                        }
                        JSBridge.videoShowCallback(2, ""+(System.currentTimeMillis() - startTime));
                    }

                    //视频广告播放错误回调
                    @Override
                    public void onVideoError() {
                        if(adShowing) {
                            adShowing = false;
                            JSBridge.error2game("rewardVideo:showError before complete");
                        } else {
                            JSBridge.error2game("rewardVideo:showError after complete");
                        }
                        // An error sends the text "error" in place of a duration.
                        JSBridge.videoShowCallback(0, "error");
                    }

                    //视频广告奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    //视频广告跳过回调
                    @Override
                    public void onSkippedVideo() {
                            if(adShowing) {
                            adShowing = false;
                            JSBridge.error2game("rewardVideo:showSkipped before complete");
                        } else {
                            JSBridge.error2game("rewardVideo:showSkipped after complete");
                        }
                        JSBridge.videoShowCallback(3, ""+(System.currentTimeMillis() - startTime));
                    }

                });
//设置下载回调
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });

    }

    public static  void showRewardAd() {

        // With no loaded ad this returns without any callback to the game.
        if (mttRewardVideoAd == null) {
            return;
        }
        try {
           // The flag is set before posting, so it is already true when any playback callback
           // arrives.
           adShowing = true;
        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The show call runs on the UI thread and uses MainActivity.me as the host
                // activity.
                mttRewardVideoAd.showRewardVideoAd(MainActivity.me);
            }
        });
        } catch (Exception e) {

        }
    }
}
