/*
 * Checks that analytics calls on JSBridge appear, in call order, as log entries under the AppLog
 * and GDTAction tags, that malformed event data logs nothing, and that the Bugly setters reach
 * CrashReport.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends GameTestBase {
    /**
     * Collects only the messages under one tag, in log order.
     */
    private List<String> logged(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    @Test
    public void eventsReachAppLogAndGdtAction() {
        JSBridge.setRegister("wechat", true);
        JSBridge.reportPurchase("gift", "pack", "p1", "1", "wx", "CNY", true, "6");
        JSBridge.ttReport("level_up", "{\"level\":3}");
        JSBridge.setAppLogUserId("u42");
        JSBridge.gdtAction("PURCHASE", "{\"value\":6}");
        // A data string of "null" logs the event name alone, as the second GDTAction entry shows.
        JSBridge.gdtAction("START_APP", "null");
        assertEquals(Arrays.asList("register wechat true", "purchase gift pack p1 1 wx CNY true 6",
                "level_up {\"level\":3}", "userUniqueID u42"), logged("AppLog"));
        assertEquals(Arrays.asList("PURCHASE {\"value\":6}", "START_APP"), logged("GDTAction"));
    }

    @Test
    public void malformedEventDataSendsNothing() {
        // Data that is not a JSON object, a bare word or an array, drops the event silently. A
        // non-numeric fourth argument to reportPurchase throws instead.
        JSBridge.ttReport("level_up", "not json");
        JSBridge.gdtAction("PURCHASE", "[1]");
        assertEquals(0, logged("AppLog").size() + logged("GDTAction").size());
        assertThrows(NumberFormatException.class, () -> JSBridge.reportPurchase("gift", "pack", "p1", "one", "wx", "CNY", true, "6"));
    }

    @Test
    public void buglyGetsTagUserVersionAndReports() {
        JSBridge.setBuglyTag(String.valueOf(BuglySceneId.launch));
        JSBridge.setBuglyUserId("u42");
        JSBridge.setBuglyVersion("1.2.3");
        assertEquals(BuglySceneId.launch, CrashReport.getUserSceneTagId(activity));
        assertEquals("u42", CrashReport.getUserId());
        assertEquals("1.2.3", CrashReport.getAppVer());
        // makeCrash's exception may surface from the call itself or once the main looper runs, so
        // both sit inside the lambda.
        assertThrows(RuntimeException.class, () -> {
            JSBridge.makeCrash();
            main.idle();
        });
    }
}
