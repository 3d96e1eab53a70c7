package demo;

import static org.robolectric.Shadows.shadowOf;

import ad.BannerDialog;
import ad.BannerYlhDlg;
import ad.InterstitialADYlh;
import ad.NativeExpressVideoActivity;
import ad.RewardVideo;
import ad.RewardVideoYlh;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import wx.WxLogin;

/**
 * Starts MainActivity as the app does, with the app's static state as at a fresh start, and reads
 * what went back to the script through the LayaAir stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;
    protected final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Before
    public void startGame() throws Exception {
        // Static state outlives a test in the same run; a leftover instance or queued ad would
        // change the next test.
        for (Class<?> c : new Class<?>[]{BannerYlhDlg.class, BannerDialog.class, NativeExpressVideoActivity.class, InterstitialADYlh.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(RewardVideo.class, "isLoading", false);
        setStatic(RewardVideo.class, "mttRewardVideoAd", null);
        RewardVideoYlh.rewardVideoAds.clear();
        RewardVideoYlh.adLoading = false;
        RewardVideoYlh.adShowing = false;
        JSBridge.tsLoadFinish = false;
        // An empty signal sends the next WeChat sign-in code to setWxCode.
        WxLogin.wxLoginSignal = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up logs are dropped so script() sees only what the test caused.
        ShadowLog.clear();
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // The fields may be private.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** What reached the script since the last look, once the main looper has run. */
    protected List<String> script() {
        // Runs posted work first, so callbacks waiting on the main looper have logged.
        main.idle();
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction")) sent.add(item.msg);
        }
        // Cleared so each call returns only lines sent since the previous one.
        ShadowLog.clear();
        return sent;
    }

    /** As script(), with each duration that went back in quotes shown as 'N'. */
    protected List<String> scriptWithDurationsAsN() {
        List<String> sent = script();
        // Any all-digit quoted argument is replaced, not only durations:
        // "videoShowCallback(2,'1534')" becomes "videoShowCallback(2,'N')".
        sent.replaceAll(line -> line.replaceAll("'\\d+'", "'N'"));
        return sent;
    }
}
