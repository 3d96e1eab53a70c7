/*
 * Drives the splash-ad activity under Robolectric through its permission request and each path out
 * of it. The paths are an ad that counts down and then opens MainActivity, a denied permission
 * that opens the app settings, no ad at all, and a dismissal that arrives while the activity is
 * paused. launch answers the request and returns the controller so that a test can pause and
 * resume the activity.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.kzgame.dino.jrtt.R;
import com.qq.e.comm.util.AdError;

import demo.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashADYlhActivityTest {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Checks that four permissions are asked for and discards the started intent that carries the
     * request. On a grant it grants all four. It puts the answer only in the last slot of the
     * results, leaving the others 0, which equals PERMISSION_GRANTED, and passes 1024 as the
     * request code.
     */
    private ActivityController<SplashADYlhActivity> launch(int answer) {
        ActivityController<SplashADYlhActivity> splash = Robolectric.buildActivity(SplashADYlhActivity.class).setup();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        shadowOf(splash.get()).getNextStartedActivity(); // the permission request itself
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(splash.get().getApplication()).grantPermissions(asked);
        int[] answers = new int[asked.length];
        answers[asked.length - 1] = answer;
        splash.get().onRequestPermissionsResult(1024, asked, answers);
        return splash;
    }

    private String started(SplashADYlhActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gives null when nothing more was started, so a test can assert that no activity has
        // opened yet.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void grantedShowsTheAdCountsDownThenOpensMainActivity() {
        SplashADYlhActivity splash = launch(PackageManager.PERMISSION_GRANTED).get();
        // After 1.1 seconds the skip label reads 4 and the activity is still up; four more seconds
        // bring MainActivity and finish the splash.
        main.idleFor(Duration.ofMillis(1100));
        assertEquals("点击跳过 4", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        assertFalse(splash.isFinishing());
        main.idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionOpensTheAppSettingsAndFinishes() {
        SplashADYlhActivity splash = launch(PackageManager.PERMISSION_DENIED).get();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdWaitsOutTheMinimumBeforeMainActivity() {
        SplashADYlhActivity splash = launch(PackageManager.PERMISSION_GRANTED).get();
        splash.onNoAD(new AdError(5004, "no ad"));
        // Nothing may start within 1.9 seconds of onNoAD, but MainActivity must have started by
        // 2.0 seconds.
        main.idleFor(Duration.ofMillis(1900));
        assertNull(started(splash));
        main.idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void dismissalWhilePausedJumpsOnTheNextResume() {
        ActivityController<SplashADYlhActivity> splash = launch(PackageManager.PERMISSION_GRANTED);
        splash.pause();
        // The dismissal arrives while paused, so nothing starts until the controller resumes the
        // activity.
        splash.get().onADDismissed();
        assertNull(started(splash.get()));
        splash.resume();
        assertEquals(MainActivity.class.getName(), started(splash.get()));
    }
}
