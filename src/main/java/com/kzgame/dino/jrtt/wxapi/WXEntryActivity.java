package com.kzgame.dino.jrtt.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.JSBridge;
import wx.WxLogin;

/**
 * WeChat delivers its answers here: sign-in and share answers, and in WXPayEntryActivity the pay
 * answer. Each goes on to the script, then the activity finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent WeChat started this activity with and calls back onReq or
        // onResp on this activity.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) resp).code;
            // An empty signal means the sign-in came from getAppOpenID("wx"), which wants the code.
            if (WxLogin.wxLoginSignal.isEmpty()) {
                JSBridge.setWxCode(code);
            } else {
                WxLogin.wxLoginSignal = "";
                // The signal is cleared before the callback, so the next sign-in that sets no
                // signal goes to setWxCode.
                JSBridge.wxLoginBack(resp.errCode, code, "");
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Only ERR_OK counts as shared; a cancel or any other code is reported as false.
            JSBridge.wxShareBack(resp.errCode == BaseResp.ErrCode.ERR_OK);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            JSBridge.wxPayBack(resp.errCode);
        }
        // Every answer ends the activity, including types not matched above.
        finish();
    }
}
