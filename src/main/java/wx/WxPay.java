/*
 * Opens WeChat payment for an order whose prepay id, nonce, timestamp and signature come from the
 * caller. A new IWXAPI is created on each call, and the app and merchant ids are fixed.
 */
package wx;

import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.MainActivity;

public class WxPay {
    public static void Pay(String prepayId, String sign, String nonceStr, String timeStamp) {
        Log.d("TT_AD_SDK", "onPayFinish, errCode = " + prepayId+" "+ nonceStr+" "+ timeStamp);
        IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.me, "YOUR_WX_APP_ID", false);
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";    // 应用ID
        payReq.partnerId = "YOUR_WX_PARTNER_ID";    // 商户号

        payReq.prepayId = prepayId;    // 预付单ID，服务器提供
        // packageValue is the fixed string "Sign=WXPay". The remaining fields must match the
        // values the signature was computed over.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr; // 随机字符串，服务器提供
        payReq.timeStamp = timeStamp;    // 时间戳，服务器提供
        payReq.sign = sign;    //签名

        api.sendReq(payReq);
    }
}
