/*
 * Starts a WeChat authorization request and reports whether WeChat is installed. Each call builds
 * a new IWXAPI from MainActivity.me with the same app id.
 */
package wx;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.JSBridge;
import demo.MainActivity;

public class WxLogin {
    public static String wxLoginSignal = "";

    public static void Login(){
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope and sends a fixed state string along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_dino_login";
        WXAPIFactory.createWXAPI(MainActivity.me, "YOUR_WX_APP_ID",
                false).sendReq(req);

    }
    public static void isWxAppInstalled(){
        IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.me, "YOUR_WX_APP_ID", false);
        // Registers the app id before checking installation, and the result goes straight back
        // through JSBridge.
        api.registerApp("YOUR_WX_APP_ID");
        JSBridge.isWxInstalledBack(api.isWXAppInstalled());
    }
}
