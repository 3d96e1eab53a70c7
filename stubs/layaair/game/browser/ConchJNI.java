// Stand-in for the LayaAir engine's ConchJNI: no script engine runs here, so the script text
// that the app hands to the game is logged under the tag "ConchJNI" for a run or a test to read.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
