/*
 * Checks, under Robolectric and the shared GameTestBase setup, how the game's host activity and
 * the JSBridge statics behave. It covers the splash and SDK setup at start, the script calls that
 * answer channel, version, path and error queries, and how quoted text is escaped. It also covers
 * the browser and process-exit actions. Each test compares the script calls recorded by script()
 * against an exact ordered list.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Process;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends GameTestBase {
    @Test
    public void startSetsUpTheSdksAndShowsTheSplash() {
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertNotNull(MainActivity.ttAdNative);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // TRIM_MEMORY_RUNNING_LOW is 10 in Android, so the expected warning passes that level on
        // unchanged as the text '10'.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(Arrays.asList("NativeFuncCaller.receiveMemoryWarning('10')"), script());
    }

    @Test
    public void channelComesFromTheManifest() {
        JSBridge.postChannel();
        JSBridge.getChannelName();
        assertEquals(Arrays.asList("NativeFuncCaller.getChannel('default')", "JSBridge.getChannelName(default)"), script());
    }

    @Test
    public void asVersionAndPersistentPath() {
        JSBridge.getASVersion();
        JSBridge.initPersistentPath();
        assertEquals(Arrays.asList("JSBridge.getASVersion(22)",
                "NativeFuncCaller.setPersistentPath('" + activity.getFilesDir().getAbsolutePath() + "')"), script());
    }

    @Test
    public void answersAreEscapedForTheScript() {
        // Trace: the quote becomes \', the backslash doubles to \\, and the newline and carriage
        // return become the two-letter escapes \n and \r. The argument therefore stays a
        // single-line quoted string in the call.
        JSBridge.error2game("it's C:\\dir\nnext\r");
        // A null second argument is expected to reach the script as the quoted text 'null', not as
        // a bare null.
        JSBridge.videoShowCallback(0, null);
        assertEquals(Arrays.asList("NativeFuncCaller.error2game('it\\'s C:\\\\dir\\nnext\\r')",
                "NativeFuncCaller.videoShowCallback(0,'null')"), script());
    }

    @Test
    public void openUrlOpensTheBrowser() {
        JSBridge.openUrl("https://example.com/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
    }

    @Test
    public void exitKillsTheProcess() {
        JSBridge.exit();
        // ShadowProcess records killProcess calls instead of ending the JVM, so the test can ask
        // whether its own pid was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
