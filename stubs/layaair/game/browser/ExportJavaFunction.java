// Stand-in for the LayaAir engine's ExportJavaFunction: the value that answers a script call is
// logged under the tag "ExportJavaFunction" as "Class.method(value)".
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + "(" + value + ")");
    }
}
