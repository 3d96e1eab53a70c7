/*
 * Exercises the GDT banner, reward-video and interstitial paths through JSBridge and the ad
 * classes, and reads the callbacks sent to the script. GameTestBase resets the ad classes' static
 * state before each test, so BannerYlhDlg.instance starts null and RewardVideoYlh.rewardVideoAds
 * starts empty.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.BannerYlhDlg;
import ad.RewardVideoYlh;
import ad.RewardVideoYlhListener;

import android.widget.FrameLayout;

import com.kzgame.dino.jrtt.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class GdtAdsTest extends GameTestBase {
    @Test
    public void bannerLoadsShowsAndHides() {
        // A successful load shows the banner dialog, with a UnifiedBannerView as the first child
        // of its container.
        JSBridge.loadBannerAd("{\"id\":\"b1\"}");
        assertEquals(Arrays.asList("NativeFuncCaller.loadBannerBack(true)"), script());
        BannerYlhDlg banner = BannerYlhDlg.instance;
        assertTrue(banner.isShowing());
        FrameLayout container = (FrameLayout) banner.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
        // false hides that same dialog; true shows it again, and script() runs the looper before
        // the check.
        JSBridge.setBannerVisible(false);
        assertFalse(banner.isShowing());
        JSBridge.setBannerVisible(true);
        script();
        assertTrue(BannerYlhDlg.instance.isShowing());
    }

    @Test
    public void bannerWithoutAnIdFetchesNothingAndAFailedLoadCloses() {
        // Setting visibility before any load creates no dialog, and JSON without an id fetches
        // nothing. An empty id is still tried, fails with 4001 and leaves the dialog hidden.
        JSBridge.setBannerVisible(true);
        JSBridge.loadBannerAd("{}");
        assertTrue(script().isEmpty());
        assertNull(BannerYlhDlg.instance);
        JSBridge.loadBannerAd("{\"id\":\"\"}");
        assertEquals(Arrays.asList("NativeFuncCaller.loadBannerBack(false)",
                "NativeFuncCaller.error2game('bannerLoadError:4001posId is empty')"), script());
        assertFalse(BannerYlhDlg.instance.isShowing());
    }

    @Test
    public void rewardVideoLoadsAndPlaysThrough() {
        JSBridge.loadRewardAd("{\"id\":\"r1\"}");
        assertEquals(Arrays.asList("NativeFuncCaller.error2game('rewardVideo:load info')",
                "NativeFuncCaller.loadRewardAdBack(true)", "NativeFuncCaller.error2game('rewardVideo:load cached')"), script());
        JSBridge.showRewardAd();
        // Exposure starts loading the next ad at once.
        assertEquals(Arrays.asList("NativeFuncCaller.showSucCallback()", "NativeFuncCaller.videoShowCallback(2,'N')",
                "NativeFuncCaller.videoShowCallback(1,'N')", "NativeFuncCaller.error2game('rewardVideo:load info')",
                "NativeFuncCaller.loadRewardAdBack(true)", "NativeFuncCaller.error2game('rewardVideo:load cached')"),
                scriptWithDurationsAsN());
    }

    @Test
    public void rewardVideoWithoutIdLoadingShowingAndExpiryRules() {
        // With no id nothing loads, so the show answers -2. Of two loads in a row the second fails
        // as already loading, and a show during loading answers -1.
        JSBridge.loadRewardAd("{}");
        JSBridge.showRewardAd();
        assertEquals(Arrays.asList("NativeFuncCaller.videoShowCallback(-2,'error')"), script());
        assertTrue(RewardVideoYlh.rewardVideoAds.isEmpty());
        RewardVideoYlh.loadAd("r1");
        RewardVideoYlh.loadAd("r1");
        RewardVideoYlh.showRewardAd();
        assertEquals(Arrays.asList("NativeFuncCaller.error2game('rewardVideo:load is loading')",
                "NativeFuncCaller.loadRewardAdBack(false)", "NativeFuncCaller.videoShowCallback(-1,'error')"),
                script().subList(0, 3));
        RewardVideoYlh.loadAd("r1");
        // A third load, once the first has finished, succeeds and leaves exactly one cached ad.
        assertEquals(Arrays.asList("NativeFuncCaller.loadRewardAdBack(true)"), script());
        assertEquals(1, RewardVideoYlh.rewardVideoAds.size());
        RewardVideoAD ad = RewardVideoYlh.getRewardAD();
        // Idles to 2001 ms before the ad's expire timestamp, where the ad is still returned; one
        // millisecond later it is gone. getRewardAD therefore treats an ad as expired from 2000 ms
        // before its timestamp.
        main.idleFor(Duration.ofMillis(ad.getExpireTimestamp() - 2001 - android.os.SystemClock.elapsedRealtime()));
        assertSame(ad, RewardVideoYlh.getRewardAD());
        main.idleFor(Duration.ofMillis(1));
        assertNull(RewardVideoYlh.getRewardAD());
    }

    @Test
    public void clearRewardAdDropsOnlyLeadingInvalidAds() {
        RewardVideoYlh.loadAd("r1");
        script();
        RewardVideoAD valid = RewardVideoYlh.rewardVideoAds.get(0);
        RewardVideoAD unloaded = new RewardVideoAD(activity, "app", "r2", new RewardVideoYlhListener(), true);
        // The list becomes [unloaded, valid, unloaded]. clearRewardAd drops the leading unloaded
        // ad and stops at the first valid one, so the trailing unloaded ad stays.
        RewardVideoYlh.rewardVideoAds.add(0, unloaded);
        RewardVideoYlh.rewardVideoAds.add(unloaded);
        RewardVideoYlh.clearRewardAd();
        assertEquals(Arrays.asList(valid, unloaded), RewardVideoYlh.rewardVideoAds);
    }

    @Test
    public void interstitialShowsThenReloadsTheSameSlot() {
        // Success answers 1 with '1', and a show reloads the same slot at once, hence the second
        // load callback.
        JSBridge.loadInterstitialAd("i1");
        assertEquals(Arrays.asList("NativeFuncCaller.loadInterstitialAdBack(1,'1')"), script());
        JSBridge.showInterstitialAd();
        assertEquals(Arrays.asList("NativeFuncCaller.showInterstitialAdBack(1,'1')",
                "NativeFuncCaller.loadInterstitialAdBack(1,'1')"), script());
    }

    @Test
    public void interstitialShowBeforeLoadAndFailedLoad() {
        // Showing before any load answers 0 with '-2'. An empty slot id fails the load with 0 and
        // '-1', then reports the AdError text through error2game.
        JSBridge.showInterstitialAd();
        JSBridge.loadInterstitialAd("");
        assertEquals(Arrays.asList("NativeFuncCaller.showInterstitialAdBack(0,'-2')",
                "NativeFuncCaller.loadInterstitialAdBack(0,'-1')",
                "NativeFuncCaller.error2game('loadInterstitialError:AdError{4001, posId is empty}')"), script());
    }
}
