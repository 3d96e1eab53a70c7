package demo;

import static org.robolectric.Shadows.shadowOf;

import ad.SplashADYlhActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone does, then plays the game script: each line of the file that
 * -Dcalls names is a JSON array ["method", arg, ...] called on JSBridge, and what goes back to
 * the script through the LayaAir stand-in is printed. Run: mvn -q test -Dtest=AppRun -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private int printed = 0;

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashADYlhActivity.class, launch).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("splash asks for " + String.join(", ", asked) + ": granted");
        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        for (int i = 0; i < 60 && !splash.isFinishing(); i++) {
            main.idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash ad done, " + (splash.isFinishing() ? "finished" : "still up") + "; opens " + next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("MainActivity up, splash dialog showing: " + MainActivity.mSplashDialog.isShowing());
        String calls = System.getProperty("calls");
        if (calls == null) return;
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                call(new JSONArray(line));
                main.idle();
                Thread.sleep(300);
                main.idle();
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("  error: " + cause);
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; printed < logs.size(); printed++) {
                ShadowLog.LogItem item = logs.get(printed);
                if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction")) {
                    System.out.println("  " + item.msg);
                }
            }
        }
    }

    // Calls the JSBridge method of that name and arity, each argument as its parameter's type.
    private static void call(JSONArray call) throws Exception {
        for (Method m : JSBridge.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(call.getString(0)) || types.length != call.length() - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                args[i] = t == int.class || t == Integer.class ? call.getInt(i + 1)
                        : t == boolean.class || t == Boolean.class ? call.getBoolean(i + 1)
                        : t == JSONArray.class ? call.getJSONArray(i + 1)
                        : call.getString(i + 1);
            }
            m.invoke(null, args);
            return;
        }
        throw new NoSuchMethodException("JSBridge." + call.getString(0) + " with " + (call.length() - 1) + " arguments");
    }
}
