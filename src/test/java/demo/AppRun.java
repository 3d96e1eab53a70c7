package demo;

import static org.robolectric.Shadows.shadowOf;

import ad.SplashADYlhActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.kzgame.dino.jrtt.wxapi.WXEntryActivity;
import com.kzgame.dino.jrtt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone does, then plays the game script: each line of the file that
 * -Dcalls names is a JSON array ["method", arg, ...] called on JSBridge, and what goes back to
 * the script through the LayaAir stand-in is printed, with the activities the app started and what
 * the AppLog and GDTAction stand-ins logged. A line whose name starts with # plays the other app:
 * ["#picked", uri] (or ["#picked"], a cancel) answers the last pick, ["#wechat", "auth"|"share"|"pay",
 * errCode, code] is WeChat's answer. Run: mvn -q test -Dtest=AppRun -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private final Application app = RuntimeEnvironment.getApplication();
    private int printed = 0;
    private Intent pick;

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Launched with the launcher intent, as a phone starts the app.
        Activity splash = Robolectric.buildActivity(SplashADYlhActivity.class, launch).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("splash asks for " + String.join(", ", asked) + ": granted");
        shadowOf(splash.getApplication()).grantPermissions(asked);
        // An all-zero result array means every permission granted.
        splash.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        // At most 60 steps of 500 ms, 30 s of looper time, stopping once the splash finishes.
        for (int i = 0; i < 60 && !splash.isFinishing(); i++) {
            main.idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities(); // the permission prompt, answered above
        System.out.println("splash ad done, " + (splash.isFinishing() ? "finished" : "still up") + "; opens " + next.getComponent().getClassName());
        // MainActivity gets the exact intent the splash started it with.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("MainActivity up, splash dialog showing: " + MainActivity.mSplashDialog.isShowing());
        report();
        // A phone's package manager answers the manifest's icon; Robolectric's answers the system's.
        ApplicationInfo info = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, app.getDrawable(info.icon));
        String calls = System.getProperty("calls");
        // Without -Dcalls only the start-up is reported.
        if (calls == null) return;
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            try {
                JSONArray call = new JSONArray(line);
                if (call.getString(0).startsWith("#")) answer(call);
                else call(call);
                // Idle, real sleep, idle again: work other threads post during the sleep lands on
                // the main looper and runs in the second idle.
                main.idle();
                Thread.sleep(300);
                main.idle();
            } catch (Throwable e) {
                // A reflective call wraps the method's exception, so the cause is printed; a
                // failing line doesn't stop the rest.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("  error: " + cause);
            }
            report();
        }
    }

    // Prints, since the last report, the activities the app started (in order; the shadow hands
    // back the newest first), what went back to the script, the stand-ins' records and the errors
    // that the WeChat SDK logged.
    private void report() {
        LinkedList<Intent> starts = new LinkedList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) starts.addFirst(started);
        for (Intent started : starts) {
            // The newest pick is kept, so "#picked" always answers the last one.
            if (Intent.ACTION_PICK.equals(started.getAction())) pick = started;
            // A chooser carries the intent it offers in EXTRA_INTENT; both are printed.
            Intent chosen = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  starts " + describe(started) + (chosen == null ? "" : " for " + describe(chosen)));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The log is never cleared here; printed marks how far earlier reports got, so each prints
        // only new entries.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction")) {
                System.out.println("  " + item.msg);
            } else if (item.tag.equals("AppLog") || item.tag.equals("GDTAction")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            } else if (item.tag.startsWith("MicroMsg.") && item.type >= Log.ERROR) {
                System.out.println("  WeChat SDK: " + item.msg);
            }
        }
    }

    private static String describe(Intent i) {
        // Absent parts are left out and trim drops the space left by a missing action; newlines in
        // the text print as \n to keep one line.
        return ((i.getAction() == null ? "" : i.getAction())
                + (i.getComponent() == null ? "" : " " + i.getComponent().flattenToShortString())
                + (i.getData() == null ? "" : " " + i.getData()) + (i.getType() == null ? "" : " " + i.getType())
                + (i.hasExtra(Intent.EXTRA_TEXT) ? " text=" + i.getStringExtra(Intent.EXTRA_TEXT).replace("\n", "\\n") : "")
                + (i.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + i.getParcelableExtra(Intent.EXTRA_STREAM) : "")).trim();
    }

    // Plays the other app: the gallery answers the last pick, or WeChat answers through the app's
    // own answer activities, as WeChat starts them.
    private void answer(JSONArray call) throws Exception {
        if (call.getString(0).equals("#picked")) {
            if (pick == null) throw new IllegalStateException("no pick to answer");
            // ["#picked"] alone is a cancel: RESULT_CANCELED with no data.
            Intent data = call.length() > 1 ? new Intent().setData(Uri.parse(call.getString(1))) : null;
            shadowOf(MainActivity.me).receiveResult(pick, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            return;
        }
        if (!call.getString(0).equals("#wechat")) throw new IllegalArgumentException("no such answer: " + call.getString(0));
        String kind = call.getString(1);
        BaseResp resp = kind.equals("share") ? new SendMessageToWX.Resp() : kind.equals("pay") ? new PayResp() : null;
        if (kind.equals("auth")) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // A line without a code gives the answer a null code.
            auth.code = call.optString(3, null);
            resp = auth;
        }
        if (resp == null) throw new IllegalArgumentException("no such WeChat answer: " + kind);
        resp.errCode = call.getInt(2);
        // Pay answers go to WXPayEntryActivity, as WeChat sends them.
        Class<? extends WXEntryActivity> entry = kind.equals("pay") ? WXPayEntryActivity.class : WXEntryActivity.class;
        // setup runs onCreate with an intent that holds no WeChat answer, then onResp is called
        // directly.
        Robolectric.buildActivity(entry).setup().get().onResp(resp);
    }

    // Calls the JSBridge method of that name and arity, each argument as its parameter's type.
    private static void call(JSONArray call) throws Exception {
        for (Method m : JSBridge.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // Matched by name and argument count only; with two overloads of one count, whichever
            // getMethods lists first is called.
            if (!m.getName().equals(call.getString(0)) || types.length != call.length() - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // JSON values are read as the parameter needs; any other parameter type gets the
                // value as text, so 6 passes as "6".
                args[i] = t == int.class || t == Integer.class ? call.getInt(i + 1)
                        : t == boolean.class || t == Boolean.class ? call.getBoolean(i + 1)
                        : t == JSONArray.class ? call.getJSONArray(i + 1)
                        : call.getString(i + 1);
            }
            // A null target, since JSBridge's methods are static.
            m.invoke(null, args);
            return;
        }
        throw new NoSuchMethodException("JSBridge." + call.getString(0) + " with " + (call.length() - 1) + " arguments");
    }
}
