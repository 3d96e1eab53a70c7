/*
 * Plays WeChat's side of sign-in, share and pay. Because WeChat is absent, each answer is built as
 * an SDK response object, given an error code and handed straight to onResp of a freshly set-up
 * entry activity, which must then finish. The script call a sign-in answer produces depends on the
 * request made just before it, wxLogin or getAppOpenID. A proxy IWXAPI captures sendReq so the
 * link-share request can be inspected.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.kzgame.dino.jrtt.wxapi.WXEntryActivity;
import com.kzgame.dino.jrtt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import wx.WXShare;

/** WeChat is not installed here: the test hands the answer activities WeChat's answers. */
public class WeChatTest extends GameTestBase {
    private void answer(Class<? extends WXEntryActivity> entry, BaseResp resp, int errCode) {
        // The error code is set before delivery, since onResp reads it from the response.
        resp.errCode = errCode;
        WXEntryActivity activity = Robolectric.buildActivity(entry).setup().get();
        activity.onResp(resp);
        // Every answered entry activity must close itself after handling one response.
        assertTrue(activity.isFinishing());
    }

    private static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    @Test
    public void signInAnswersGoToWxLoginBackOrAsTheOpenId() {
        JSBridge.wxLogin("login");
        answer(WXEntryActivity.class, auth("c0de"), BaseResp.ErrCode.ERR_OK);
        JSBridge.getAppOpenID("wx");
        answer(WXEntryActivity.class, auth("c0de2"), BaseResp.ErrCode.ERR_OK);
        // ERR_OK is 0 in the WeChat SDK, which is the 0 in wxLoginBack. The second code goes to
        // getAppOpenId because getAppOpenID was the request made before it.
        assertEquals(Arrays.asList("NativeFuncCaller.wxLoginBack(0,'c0de','')", "NativeFuncCaller.getAppOpenId('c0de2')"), script());
    }

    @Test
    public void shareAndPayAnswersReachTheScript() {
        answer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK);
        answer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        JSBridge.wxPay("prepay1", "sign1", "nonce1", "1700000000");
        answer(WXPayEntryActivity.class, new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        // A share answer maps ERR_OK to 'true' and cancel to 'false'. The pay answer passes the
        // raw code, and ERR_USER_CANCEL is -2.
        assertEquals(Arrays.asList("NativeFuncCaller.wxShareBack('true')", "NativeFuncCaller.wxShareBack('false')",
                "NativeFuncCaller.wxPayBack('-2')"), script());
    }

    @Test
    public void installCheckAndMalformedShares() {
        JSBridge.isWxInstalled();
        JSBridge.wxShareTxt("null");
        JSBridge.wxShareUrl("null");
        JSBridge.wxShareImg("null");
        // WeChat is not installed here, so the check answers false. The three literal "null"
        // payloads add no call at all.
        assertEquals(Arrays.asList("NativeFuncCaller.isWxInstalledBack('false')"), script());
        JSBridge.wxShareTxt("{\"title\":\"hi\"}");
        JSBridge.wxShareUrl("{\"url\":\"https://example.com\"}");
        JSBridge.wxShareImg("{}");
        // Each payload lacks keys its share needs, so each answers false once.
        assertEquals(Collections.nCopies(3, "NativeFuncCaller.wxShareBack('false')"), script());
    }

    @Test
    public void linkShareWithoutImageSendsAnAdaptiveLauncherIconAsThumbnail() {
        // Robolectric's package manager answers the system's adaptive icon, not a BitmapDrawable.
        List<Object> sent = new ArrayList<>();
        WXShare.me(activity).api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add(args[0]));
        // The empty imgUrl makes the share fall back to the launcher icon for its thumbnail.
        JSBridge.wxShareUrl("{\"url\":\"https://example.com\",\"title\":\"Play\",\"imgUrl\":\"\",\"isTimeline\":true}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("https://example.com", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }
}
