/*
 * Builds a full-screen dialog from the splash_dialog layout that the back key cannot cancel, and
 * keeps its layout, tip and percent views. Tips rotate through a Runnable posted on the main
 * looper. setTips resets the index and restarts the cycle at once, and dismissSplash removes the
 * pending post so the cycle stops with the dialog. The colour, percent and visibility setters
 * change the views directly.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kzgame.dino.jrtt.R;

/**
 * The loading screen over the game: a background colour, one tip at a time (the next each
 * second) and the loading percent.
 */
public class SplashDialog extends Dialog {
    private final View layout;
    private final TextView tipView;
    private final TextView percentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] tips = new String[0];
    private int tipIndex = 0;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            // An empty array clears the text and does not repost, which ends the cycle.
            if (tips.length == 0) {
                tipView.setText("");
                return;
            }
            // The modulo wraps round: with three tips, the fourth run shows tips[0] again.
            tipView.setText(tips[tipIndex % tips.length]);
            tipIndex++;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
        layout = findViewById(R.id.splash_layout);
        tipView = findViewById(R.id.splash_tip);
        percentView = findViewById(R.id.splash_percent);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        handler.removeCallbacks(nextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        tipView.setTextColor(color);
        percentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        this.tips = tips;
        tipIndex = 0;
        // Removing the pending post first keeps two cycles from running at once, which would
        // advance the tips twice a second.
        handler.removeCallbacks(nextTip);
        nextTip.run();
    }

    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        percentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE keeps the views' space in the layout, unlike GONE.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        tipView.setVisibility(visibility);
        percentView.setVisibility(visibility);
    }
}
