/*
 * Checks that the script-facing JSBridge calls steer the splash dialog: colours, rotating tips,
 * percent text, tip visibility and hiding. Their effects appear only after main.idle(), so they
 * are queued for the UI thread. Tips advance once per second of looper time, and a bad colour
 * throws only when the queued work runs.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.kzgame.dino.jrtt.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;

public class SplashDialogTest extends GameTestBase {
    private TextView view(int id) {
        // Casts to TextView, so it may only be given ids of text views.
        return (TextView) MainActivity.mSplashDialog.findViewById(id);
    }

    @Test
    public void scriptDrivesTheLoadingSplash() {
        JSBridge.setFontColor("#FFEB3B");
        JSBridge.bgColor("#202040");
        JSBridge.setTips(new JSONArray(Arrays.asList("first", "second")));
        JSBridge.loading(42);
        main.idle();
        TextView tip = view(R.id.splash_tip);
        assertEquals("first", tip.getText().toString());
        assertEquals(Color.parseColor("#FFEB3B"), tip.getCurrentTextColor());
        // The percentage is shown as the number followed by "%": 42 gives "42%".
        assertEquals("42%", view(R.id.splash_percent).getText().toString());
        View layout = MainActivity.mSplashDialog.findViewById(R.id.splash_layout);
        assertEquals(Color.parseColor("#202040"), ((ColorDrawable) layout.getBackground()).getColor());
        main.idleFor(Duration.ofSeconds(1));
        assertEquals("second", tip.getText().toString());
        main.idleFor(Duration.ofSeconds(1));
        // With two tips, rotation wraps: first at 0 s, second at 1 s, and first again at 2 s.
        assertEquals("first", tip.getText().toString());
        JSBridge.showTextInfo(false);
        main.idle();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        JSBridge.hideSplash();
        main.idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void emptyTipsClearTheTipAndBadColoursThrowOnTheUiThread() {
        JSBridge.setTips(new JSONArray(Arrays.asList("only")));
        // The empty list replaces the one-tip list and leaves the tip text empty rather than
        // "only".
        JSBridge.setTips(new JSONArray(Collections.emptyList()));
        main.idle();
        assertEquals("", view(R.id.splash_tip).getText().toString());
        JSBridge.setFontColor("red1");
        // setFontColor itself does not throw. Color.parseColor rejects "red1" only when the queued
        // task runs, so the exception surfaces from idle.
        assertThrows(IllegalArgumentException.class, main::idle);
    }

    @Test
    public void setVisibleReachesTheScriptOnlyAfterTsLoadFinish() {
        JSBridge.setVisible(true);
        // Before tsLoadFinish, setVisible produces no script call at all.
        assertTrue(script().isEmpty());
        JSBridge.tsLoadFinish();
        JSBridge.setVisible(false);
        assertEquals(Arrays.asList("NativeFuncCaller.setVisible(false)"), script());
    }
}
