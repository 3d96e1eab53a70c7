/*
 * Drives the ad wrappers over the Pangle stubs, whose answers arrive as tasks posted to the main
 * looper. It then checks the script calls and views those wrappers leave behind. The cases are a
 * banner dialog fetch, a reward video that refuses a second load while the first is pending and
 * then plays through, and an express ad shown and hidden from the JSON given to
 * setExpressAdVisible. A final case feeds setExpressAdVisible incomplete or non-JSON text.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.BannerDialog;
import ad.NativeExpressVideoActivity;
import ad.RewardVideo;

import android.widget.FrameLayout;

import com.kzgame.dino.jrtt.R;

import java.util.Arrays;

import org.junit.Test;

public class PangleAdsTest extends GameTestBase {
    @Test
    public void bannerDialogLoadsRendersAndHides() {
        BannerDialog.fetch("p1");
        // Code id "p1" is non-empty, so the stub's loader answers with one ad rather than error
        // 40006.
        assertEquals(Arrays.asList("NativeFuncCaller.loadBannerBack(true)"), script());
        FrameLayout container = (FrameLayout) BannerDialog.instance.findViewById(R.id.banner_container);
        // The stub's render answers with a single coloured view, so the dialog's container is
        // expected to hold exactly one child.
        assertEquals(1, container.getChildCount());
        BannerDialog.instance.setBannerVisible(false);
        assertFalse(BannerDialog.instance.isShowing());
    }

    @Test
    public void rewardVideoRefusesASecondPendingLoadThenPlays() {
        RewardVideo.loadAd("v1", 1080, 1920, "coin", 10, "u1");
        // This second call comes before the first load's posted task has run, so it is refused
        // with 'load is loading' and loadRewardAdBack(false). The first load's load, then cached,
        // answers follow in the stub's order.
        RewardVideo.loadAd("v1", 1080, 1920, "coin", 10, "u1");
        assertEquals(Arrays.asList("NativeFuncCaller.error2game('rewardVideo:load is loading')",
                "NativeFuncCaller.loadRewardAdBack(false)", "NativeFuncCaller.error2game('rewardVideo:load info')",
                "NativeFuncCaller.loadRewardAdBack(true)", "NativeFuncCaller.error2game('rewardVideo:load cached')"), script());
        RewardVideo.showRewardAd();
        // The stub plays show, complete, reward verify and close in one task. So the success
        // callback and the two videoShowCallback calls (2, then 1) are expected in that order,
        // with their second argument compared as N.
        assertEquals(Arrays.asList("NativeFuncCaller.showSucCallback()",
                "NativeFuncCaller.error2game('rewardVideo:showSuccess before complete')", "NativeFuncCaller.videoShowCallback(2,'N')",
                "NativeFuncCaller.error2game('rewardVideo:showClose after complete')", "NativeFuncCaller.videoShowCallback(1,'N')"),
                scriptWithDurationsAsN());
    }

    @Test
    public void expressAdShowsAndHidesThroughSetExpressAdVisible() {
        JSBridge.setExpressAdVisible("{\"id\":\"e1\",\"visible\":true,\"width\":\"300\"}");
        assertEquals(Arrays.asList("NativeFuncCaller.loadBannerBack(true)"), script());
        NativeExpressVideoActivity express = NativeExpressVideoActivity.instance;
        assertTrue(express.isShowing());
        FrameLayout container = (FrameLayout) express.findViewById(R.id.express_container);
        // The stub sizes its view as round(expressWidth × density). A requested "300" must
        // therefore equal dip2px of 300, for example 600 px at density 2.
        assertEquals(NativeExpressVideoActivity.dip2px(activity, 300), container.getChildAt(0).getLayoutParams().width);
        JSBridge.setExpressAdVisible("{\"id\":\"e1\",\"visible\":false,\"width\":\"300\"}");
        assertFalse(express.isShowing());
    }

    @Test
    public void malformedExpressDataFetchesNothing() {
        // The first payload lacks "visible" and "width", and the second is not JSON at all.
        // Neither may create an express ad.
        JSBridge.setExpressAdVisible("{\"id\":\"e1\"}");
        JSBridge.setExpressAdVisible("not json");
        // The recorded calls are discarded here; what counts is that no express ad instance was
        // left behind.
        script();
        assertNull(NativeExpressVideoActivity.instance);
    }
}
