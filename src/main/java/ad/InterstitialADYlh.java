/*
 * Loads and shows one interstitial ad at a time through a lazily made singleton that also listens
 * to the ad's events and video playback. loadAd closes and destroys any previous ad, builds a new
 * one for the given position id and starts loading. Readiness reaches the game from onADReceive
 * for pattern types other than 2, and from onVideoCached for type 2. A show is reported from
 * onADExposure, or from onVideoStart for type 2, and onADClosed loads the next ad at once. showAD
 * shows the ad on the UI thread, or reports -2 when no ad was ever loaded.
 */
package ad;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

/**
 * 优量汇插屏广告：加载、展示，并把结果回调给游戏
 */
public class InterstitialADYlh implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static InterstitialADYlh instance;
    private UnifiedInterstitialAD ad;
    /**
     * Static position id from the last loadAd, reused when a closed ad triggers the next load.
     */
    private static String posId;

    public static InterstitialADYlh getInstance() {
        if (null == InterstitialADYlh.instance) {
            instance = new InterstitialADYlh();
        }
        return instance;
    }

    public static void loadAd(String _posId) {
        posId = _posId;
        UnifiedInterstitialAD iad = InterstitialADYlh.getInstance().ad;
        if (iad != null) {
            // The previous ad is closed and released before its replacement is made.
            iad.close();
            iad.destroy();
        }
        // The singleton is the listener, so every callback reads whichever ad this method last
        // stored.
        iad = new UnifiedInterstitialAD(MainActivity.me, Constants.APPID_YLH, posId, InterstitialADYlh.getInstance()); // 传入广告appId，广告posId和广告事件监听类对象
        iad.setVideoOption(getOption());
        /**
         * 图文广告在 onADReceive 回调时通知游戏加载成功；
         * 视频广告在 {@link InterstitialADYlh#onVideoCached()} 回调时才通知
         */
        iad.loadAD();
        // Stored on the singleton so that the callbacks and showAD use the new ad.
        InterstitialADYlh.getInstance().ad = iad;
    }

    private static VideoOption getOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video plays with sound both in the ad and on its detail page.
        return builder.setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
    }

    @Override
    public void onADReceive() {// 广告成功加载回调
        // Type 2 waits for onVideoCached so the game is told only once the video is ready; other
        // types are ready now. Status 1 marks success here, and -1 marks failure in the callbacks
        // below.
        if (ad.getAdPatternType() != 2) {
            JSBridge.loadInterstitialAdBack(ad.getAdPatternType(), 1);
        }
    }

    @Override
    public void onVideoCached() { // 视频素材缓存成功，可在此回调后进行广告展示
        if (ad.getAdPatternType() == 2) {
            // The media listener is attached here, so onVideoStart and onVideoError report only
            // for type 2 ads.
            ad.setMediaListener(this);
            JSBridge.loadInterstitialAdBack(ad.getAdPatternType(), 1);
        }
    }


    @Override
    public void onNoAD(AdError error) {
        // A load failure posts type 0 with status -1 and forwards the error text.
        JSBridge.loadInterstitialAdBack(0, -1);
        JSBridge.error2game("loadInterstitialError:" + error.toString());
    }

    @Override
    public void onADExposure() {
        // 插屏广告曝光成功回调
        if (ad.getAdPatternType() != 2) {
            // Type 2 shows are reported from onVideoStart instead.
            JSBridge.showInterstitialAdBack(ad.getAdPatternType(), 1);
        }
    }

    @Override
    public void onADClicked() {
        // 插屏广告点击回调
    }

    @Override
    public void onADClosed() {
        // 插屏广告关闭回调，重新加载下一条
        InterstitialADYlh.loadAd(posId);
    }

    @Override
    public void onADLeftApplication() {
        // 插屏广告点击离开应用时回调
    }

    @Override
    public void onADOpened() {
    }

    /**
     * 插屏广告视频素材相关回调接口
     *
     */

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long l) {
    }

    @Override
    public void onVideoStart() {// 视频开始播放
        JSBridge.showInterstitialAdBack(ad.getAdPatternType(), 1);
    }

    @Override
    public void onVideoPause() {
        // 视频暂停
    }

    @Override
    public void onVideoComplete() {
        // 视频播放完成
    }

    @Override
    public void onVideoError(AdError adError) {
        // A playback error is reported as a failed show with status -1.
        JSBridge.showInterstitialAdBack(ad.getAdPatternType(), -1);
        JSBridge.error2game("showInterstitialVideoError:" + adError.toString());
    }

    @Override
    public void onVideoPageOpen() {
        // 视频开始全屏播放
    }

    @Override
    public void onVideoPageClose() {
        // 视频关闭全屏播放
    }

    public static void showAD() {
        // ad is null only until the first loadAd and stays set after that, even if loading failed;
        // while it is null the game gets -2.
        if (InterstitialADYlh.getInstance().ad == null) {
            JSBridge.showInterstitialAdBack(0, -2);
            return;
        }
        try {
            // show runs on the UI thread. The catch covers only errors in posting the block, not
            // errors thrown by show itself.
            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialADYlh.getInstance().ad.show();
                }
            });
        } catch (Exception e) {
            JSBridge.error2game("showInterstitialError:" + e.toString());
        }
    }
}
