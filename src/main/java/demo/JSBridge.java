/*
 * Static entry points that the game's JavaScript layer calls into Android code, plus helpers that
 * send results back. Replies go one of two ways: as JS source strings calling NativeFuncCaller
 * functions, run through ConchJNI.RunJS, or through ExportJavaFunction.CallBackToJS under the
 * method's own name. Splash-screen updates are posted to a main-looper Handler, and share work
 * goes through runOnUiThread, because both touch views. Ad, login, pay and share requests are
 * paired with *Back methods that report outcomes to JS. The shared static state is tsLoadFinish,
 * which gates setVisible, and many calls also rely on MainActivity.me.
 */
package demo;

import ad.BannerYlhDlg;
import ad.InterstitialADYlh;
import ad.NativeExpressVideoActivity;
import ad.RewardVideoYlh;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.GameReportHelper;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.NetworkInterface;
import java.util.Collections;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wx.WXShare;
import wx.WxLogin;
import wx.WxPay;

public class JSBridge {
    public static Activity mMainActivity = null;
    /**
     * Bound to the main looper, so a runnable posted here runs on the UI thread whatever thread
     * the JS call came in on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static String token = null;

    /**
     * Set by tsLoadFinish and never reset here; until then setVisible drops its calls instead of
     * running JS.
     */
    public static Boolean tsLoadFinish = false;

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String s) {
        // A null value yields the bare word null, so inside the surrounding quotes the JS sees the
        // text 'null'.
        if (s == null) return "null";
        // Backslashes are doubled first, so the backslashes added next for quotes and line breaks
        // are not doubled again; e.g. it's becomes it\'s and a\b becomes a\\b.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void tsLoadFinish(){
        tsLoadFinish = true;
    }

    public static void hideSplash(){
        // Posting defers the dialog change to the main looper, so it happens after this method
        // returns, not during it.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    public static void setFontColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise; here that happens inside the posted
                // runnable, where nothing catches it.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The array is copied into a String[] first, so one element that getString rejects
                // aborts the whole update and the dialog keeps its old tips.
                try {
                    String[] tipTexts = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        tipTexts[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipTexts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The same parseColor rule as in setFontColor applies to color.
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    public static void loading(final int percent){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // percent is passed on as given; no range check is made here.
                MainActivity.mSplashDialog.setPercent(percent);
            }
        });
    }

    public static void showTextInfo(final boolean show){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void setVisible(boolean b) {
        // Before tsLoadFinish has been called the request is dropped, not queued; b is spliced in
        // as a bare true/false literal.
        if(tsLoadFinish)layaair.game.browser.ConchJNI.RunJS("NativeFuncCaller.setVisible("+b+")");
    }

    public static void setRegister(String channel,boolean succ){
        // Forwards straight to GameReportHelper; nothing is sent back to JS.
        GameReportHelper.onEventRegister(channel, succ);
    }

    public static void testHasASVersion(){

    }

    public static void reportPurchase(String orderId,
                                      String currencyAmount,
                                      String paymentType,
                                      String currencyType,
                                      String virtualCurrencyAmount,
                                      String channel,
                                      boolean succ,
                                      String reason)
    {
        // currencyType and reason arrive as strings and are parsed with Integer.valueOf; a
        // non-numeric value such as "" throws NumberFormatException, which is not caught here, so
        // nothing is reported.
        GameReportHelper.onEventPurchase(orderId, currencyAmount, paymentType, Integer.valueOf(currencyType), virtualCurrencyAmount, channel, succ, Integer.valueOf(reason));
    }

    /*
    获取渠道号
     */
    public static void postChannel(){
        PackageManager packageManager = MainActivity.me.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String msg = null;
        try {
            // GET_META_DATA is needed for metaData to be filled; the value read is the manifest
            // meta-data entry named channel.
            applicationInfo = packageManager.getApplicationInfo(MainActivity.me.getPackageName(), PackageManager.GET_META_DATA);
            msg = applicationInfo.metaData.getString("channel");

        } catch (PackageManager.NameNotFoundException e) {
            Log.i("channel",e.toString());
            e.printStackTrace();
        }

        // If the lookup failed, msg is still null and the JS receives the text 'null'; msg is
        // inserted as is.
        String param = "NativeFuncCaller.getChannel('"+msg+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void loadBannerAd(String data){
        try{
            // data must be a JSON object with a string id, e.g. {"id":"123"}; a parse error or a
            // missing id is only printed, no banner is fetched and JS gets no callback.
            JSONObject jo = new JSONObject(data);
            String posID = jo.getString("id");
            BannerYlhDlg.fetch(posID);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static void  postBannerLoad(boolean succ){
        // succ becomes a bare boolean, e.g. NativeFuncCaller.loadBannerBack(true).
        String param = "NativeFuncCaller.loadBannerBack("+succ+")";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void setBannerVisible(boolean visible){
        // The call is ignored until a banner instance exists.
        if(BannerYlhDlg.instance == null)return;
        BannerYlhDlg.instance.setBannerVisible(visible);
    }

    public static void loadRewardAd(String data){
        try{
            // Same {"id":...} shape as loadBannerAd; loadInterstitialAd, by contrast, passes its
            // data on unparsed.
            JSONObject json = new JSONObject(data);
            RewardVideoYlh.loadAd(json.getString("id"));
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public static void loadInterstitialAd(String data){
        InterstitialADYlh.loadAd(data);
    }

    public static void loadInterstitialAdBack(Integer platform,Integer error){
        // platform goes in as a number and error as a quoted string: platform 2 with error 0 gives
        // loadInterstitialAdBack(2,'0'); a null Integer prints as null or 'null'.
        String param = "NativeFuncCaller.loadInterstitialAdBack("+platform+",'"+error+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void showInterstitialAd(){
        InterstitialADYlh.showAD();
    }

    public static void showInterstitialAdBack(Integer platform,Integer error){
        // Same argument shape as loadInterstitialAdBack.
        String param = "NativeFuncCaller.showInterstitialAdBack("+platform+",'"+error+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void postRewardLoad(boolean succ){
        String param = "NativeFuncCaller.loadRewardAdBack("+succ+")";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void error2game(String msg) {
        // msg goes through escapeJs, so quotes or newlines in an error text cannot end the JS
        // string early.
        String param = "NativeFuncCaller.error2game('"+escapeJs(msg)+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void showRewardAd(){
        RewardVideoYlh.showRewardAd();
    }

    public static void showRewardAdResult(boolean succ){
        String param = "NativeFuncCaller.showRewardAdResult("+succ+")";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void videoShowCallback(int status,String msg){
        // status is a bare number and msg an escaped, quoted string.
        String param = "NativeFuncCaller.videoShowCallback("+status+",'"+escapeJs(msg)+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void showRewardCallback(){
        // The JS function called is showSucCallback, whose name differs from this method's.
        String param = "NativeFuncCaller.showSucCallback()";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void clickRewardCallback(){
        String param = "NativeFuncCaller.clickRewardAdBack()";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    // 获取手机唯一号
    public static void getPhoneUniqueID(){
        // These defaults are sent when the real values cannot be read: IMEI without
        // READ_PHONE_STATE, MAC when no wlan0 address is found.
        String IMEI = "0000000000000";
        String MAC = "02:00:00:00:00:00";

        // getDeviceId is called only once the runtime permission is granted, since it needs that
        // permission.
        if (ContextCompat.checkSelfPermission(MainActivity.me, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager)MainActivity.me.getSystemService(Activity.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        }

        try {
            // Only the interface named wlan0, in any letter case, is read; if it reports no
            // hardware address the loop stops and the default MAC stays.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    break;
                }

                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and the trailing
                    // colon is then removed, e.g. bytes 0x0A, 0x1B give 0A:1B.
                    macText.append(String.format("%02X:",b));
                }

                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                MAC = macText.toString();
            }

        } catch (Exception ex) {
            // A failure while listing interfaces keeps whatever MAC was set so far, and the result
            // is still sent.
            ex.printStackTrace();
        }

        JSONObject uniqueID = new JSONObject();
        try {
            // If getDeviceId returned null, org.json's put removes the id key instead of storing a
            // value.
            uniqueID.put("id", IMEI);
            uniqueID.put("mac", MAC);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSONObject's toString is already an object literal, so it is passed unquoted, e.g.
        // getPhoneUniqueID({"id":"...","mac":"0A:1B"}).
        String param = "NativeFuncCaller.getPhoneUniqueID("+uniqueID +")";
        //运行js
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void getAppOpenID(String loginType) {
        Log.d("Login platform",loginType);
        // The wx type hands off to WxLogin and returns at once; nothing is sent to JS from this
        // method on that path.
        if(loginType.equals("wx")) {  //微信登录
            WxLogin.Login();
            return;
        }
        String IMEI = "0000000000000";

        if (ContextCompat.checkSelfPermission(MainActivity.me, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager)MainActivity.me.getSystemService(Activity.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        }


        // When the settings lookup gives null, a fixed fallback id is used, so the concatenation
        // below never includes null for it.
        String Android_ID = android.provider.Settings.System.getString(MainActivity.me.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if(Android_ID == null){
            Android_ID = "9774d56d682e549c";
        }
        String Serial = Build.SERIAL;
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String md5Open = null;
        // md5Open stays null, and reaches JS as 'null', only while both IMEI and Android_ID still
        // hold their default literals; otherwise the Build fields and both ids are joined in a
        // fixed order and hashed, so unchanged inputs give the same value.
        if(IMEI != "0000000000000" || Android_ID != "9774d56d682e549c"){
            md5Open = Serial+MANUFACTURER+MODEL+BRAND+DEVICE+IMEI+Android_ID;
            md5Open =MD5Util.encrypt(md5Open);
        }
        String param = "NativeFuncCaller.getAppOpenId('"+md5Open +"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void getASVersion() {
        // Returns the fixed number 22 to the JS callback registered under getASVersion.
        ExportJavaFunction.CallBackToJS(JSBridge.class,"getASVersion",22);
    }


    public static void setRequisiteData(String key,String data) {
        Log.i("JSBridge","setRequisiteData called " +key+" "+ data);
        // The string "null" is a delete marker that removes the key rather than storing the text;
        // data itself must not be a Java null, or equals throws.
        if(data.equals("null")){
            MySharedPreferences.removeValue(key);
            Log.i("JSBridge",key+" removed");
            return;
        }
        MySharedPreferences.setValue(key,data);
    }
    public static void getRequisiteData(String key) {
        Log.i("JSBridge","get "+ key);
        // "" is passed as the default, which is what JS receives for a key with no stored value.
        String getValue = MySharedPreferences.getValue(key, "");
        ExportJavaFunction.CallBackToJS(JSBridge.class,"getRequisiteData",getValue);
    }

    /*
    头条上报
    * */
    public static void ttReport(String event,String data){
        try{
            // data must parse as a JSON object; otherwise the event is not logged at all, and only
            // the stack trace is printed.
            AppLog.onEventV3(event,new JSONObject(data));
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public static void copy2clipboard(final String content) {
        try{
            // The outer try covers only creating and starting the thread; an exception inside run
            // is thrown on the worker thread and is not caught here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker thread gets its own looper before the clipboard service is used.
                    // Looper.loop() then runs what is pending on it and the thread ends.
                    Looper.prepare();
                    ClipboardManager cm = (ClipboardManager)MainActivity.me.getSystemService(Context.CLIPBOARD_SERVICE);
                    // qqgrouptext is only the clip's label; the text copied is content.
                    ClipData clip = ClipData.newPlainText("qqgrouptext", content);
                    cm.setPrimaryClip(clip);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pickAvatar() {
        PhotoTaker.me().takeFromGalley();
    }

    public static void setHeadIconUrl(String url) {
        // Success is always reported as true here; the url is escaped before it is quoted.
        String param = "NativeFuncCaller.pickAvatarBack(true,'"+escapeJs(url)+"')";
        //运行js
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void initPersistentPath() {
        String path = MainActivity.me.getPersistentPath();
        // The path is inserted without escaping, so it must hold no single quotes or backslashes
        // for the JS to parse.
        String param = "NativeFuncCaller.setPersistentPath('"+path+"')";
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void getChannelName(){
        String param = MainActivity.me.getChannelName();
        // Unlike postChannel, which runs a NativeFuncCaller function, this replies through the
        // getChannelName callback with MainActivity's value.
        ExportJavaFunction.CallBackToJS(JSBridge.class,"getChannelName",param);
    }


    // bugly report
    public static void setBuglyTag(String tag){
        // tag must be a decimal integer string, e.g. "124815" as in BuglySceneId.launch; anything
        // else throws NumberFormatException before any tag is set.
        CrashReport.setUserSceneTag(MainActivity.me.getApplicationContext(), Integer.parseInt(tag)); // 上报后的Crash会显示该标签
    }
    public static void setBuglyUserId(String uid){
        CrashReport.setUserId(MainActivity.me.getApplicationContext(), uid);
    }

    public static void setBuglyVersion(String version){
        CrashReport.setAppVersion(MainActivity.me.getApplicationContext(),version);
    }

    public static void setAppLogUserId(String aid){
        AppLog.setUserUniqueID(aid);
    }

    public static void reportBuglyCustomException(String info){
        Log.i("LayaBox","report: "+ info);
        // Wrapping info in a new Throwable lets it be reported as a caught exception without
        // stopping the app; its stack trace points at this call site.
        CrashReport.postCatchedException(new Throwable(info));
    }

    public static void makeCrash(){
        Log.i("LayaBox","boooooom");
        // The exception is thrown inside a UI-thread runnable where nothing catches it, so it
        // reaches the uncaught-exception handler and ends the process as a real crash would.
        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("makeCrash");
            }
        });
    }

    public static void openShare(final String _json) {
        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All seven keys are read with getString or getInt, so one missing or mistyped key
                // stops the share and JS gets openShareBack(false); x, y and size are read even
                // when only text is shared.
                try {
                    JSONObject json = new JSONObject(_json);
                    String title = json.getString("title");
                    String imgUrl = json.getString("imgUrl");
                    String url = json.getString("url");
                    String txtOnImg = json.getString("txtOnImg");
                    int x = json.getInt("x");
                    int y = json.getInt("y");
                    int size = json.getInt("size");
                    // An empty imgUrl selects a text share of title and url on separate lines;
                    // otherwise the image path is taken with txtOnImg, x, y and size.
                    if (imgUrl.equals("")) {
                        Share.shareText(title + "\n" + url, "分享到");
                    } else {
                        Share.shareImage(imgUrl, txtOnImg, x, y, size);
                    }
                } catch (JSONException e) {
                    openShareBack(false);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openShareBack(boolean result) {
        // result is sent as a quoted string, so JS receives the text 'true' or 'false', not a
        // boolean.
        String param = "NativeFuncCaller.openShareBack('"+result+"')";
        //运行js
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void setWxCode(String code) {
        // The code goes to the same getAppOpenId JS function that getAppOpenID uses, so on the JS
        // side that function gets either a code or a device hash.
        String param = "NativeFuncCaller.getAppOpenId('"+code+"')";
        //运行js
        layaair.game.browser.ConchJNI.RunJS(param);
    }

    public static void openUrl(String url) {
        MainActivity.me.openUrl(url);
    }

    public static void wxLogin(String signal){
        // The signal is stored in WxLogin's static field before Login is called, so it is already
        // set when any code Login runs reads it.
        WxLogin.wxLoginSignal = signal;
        WxLogin.Login();
    }

    public static void wxLoginBack(int error,String code,String nickname){
        // error stays a number; code and nickname are escaped before being quoted, so quotes in
        // them cannot break the JS string.
        String msg = "NativeFuncCaller.wxLoginBack(" + error + ",'" + escapeJs(code) + "','" + escapeJs(nickname) + "')";
        layaair.game.browser.ConchJNI.RunJS(msg);
    }

    public static void wxPay(String prepayId,String sign,String nonceStr,String timeStamp){
        WxPay.Pay(prepayId,sign,nonceStr,timeStamp);
    }

    public static void wxPayBack(Integer payCode){
        // payCode arrives quoted, e.g. wxPayBack('0'); a null Integer gives 'null'.
        String msg = "NativeFuncCaller.wxPayBack('" + payCode + "')";
        layaair.game.browser.ConchJNI.RunJS(msg);
    }

    public static void isWxInstalled(){
        WxLogin.isWxAppInstalled();
    }

    public static void isWxInstalledBack(boolean installed){
        // Like openShareBack, installed reaches JS as the text 'true' or 'false'.
        String msg = "NativeFuncCaller.isWxInstalledBack('" + installed + "')";
        layaair.game.browser.ConchJNI.RunJS(msg);
    }


    public static void gdtAction(String action,String data){
        // As in setRequisiteData, the string "null" means no parameters, and the action is logged
        // bare; any other data must parse as a JSON object, or nothing is logged.
        if(data.equals("null")){
            GDTAction.logAction(action);
            return;
        }
        try{
            GDTAction.logAction(action,new JSONObject(data));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

	public static void exit() {
		// killProcess ends the app's own process at once, so activity lifecycle callbacks such as
		// onDestroy do not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void onTrimMemory(int level) {
	    // level is sent as quoted text, e.g. 15 becomes '15'.
	    String param = "NativeFuncCaller.receiveMemoryWarning('" + level + "')";
        layaair.game.browser.ConchJNI.RunJS(param);
        //运行js
    }

    public static void wxShareImg(final String _json) {
        // The text "null" means nothing to share: the call returns without wxShareBack, so JS gets
        // no reply.
        if (_json.equals("null")) {
            return;
        }

        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or mistyped key sends wxShareBack(false) instead of sharing.
                    JSONObject json = new JSONObject(_json);
                    Boolean isTimeline = json.getBoolean("isTimeline");
                    String imgUrl = json.getString("imgUrl");
                    String txtOnImg = json.getString("txtOnImg");
                    int x = json.getInt("x");
                    int y = json.getInt("y");
                    int size = json.getInt("size");
                    WXShare.me(MainActivity.me).shareImg(imgUrl,txtOnImg,isTimeline,x,y,size);
                } catch (JSONException e) {
                    wxShareBack(false);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void wxShareUrl(final String _json){
        if(_json.equals("null")){
            return;
        }

        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Needs url, title, imgUrl and isTimeline; it uses the same "null" marker and
                    // failure reply as wxShareImg.
                    JSONObject json = new JSONObject(_json);
                    String url = json.getString("url");
                    String title = json.getString("title");
                    String imgUrl = json.getString("imgUrl");
                    Boolean isTimeline = json.getBoolean("isTimeline");

                    WXShare.me(MainActivity.me).shareUrl(isTimeline,url,imgUrl,title);
                } catch (JSONException e) {
                    wxShareBack(false);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void wxShareTxt(final String _json){
	    if(_json.equals("null")){
	        return;
        }
        MainActivity.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only title and isTimeline are read here.
                    JSONObject json = new JSONObject(_json);
                    String title = json.getString("title");
                    Boolean isTimeline = json.getBoolean("isTimeline");
                    WXShare.me(MainActivity.me).shareTxt(isTimeline,title);
                } catch (JSONException e) {
                    wxShareBack(false);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void wxShareBack(boolean ok){
        // ok is quoted as in openShareBack, so JS sees the text 'true' or 'false'.
        String msg = "NativeFuncCaller.wxShareBack('" + ok + "')";
        layaair.game.browser.ConchJNI.RunJS(msg);
    }

    public static void setExpressAdVisible(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            boolean visible = jo.getBoolean("visible");
            // There are three cases: showing with no ad yet fetches one by id, and width is not
            // read; an existing ad gets the new visibility and width; hiding with no ad does
            // nothing, e.g. {"visible":false,"id":"1"} before any fetch.
            if (visible && NativeExpressVideoActivity.instance == null) {
                NativeExpressVideoActivity.fetch(jo.getString("id"));
            } else if (NativeExpressVideoActivity.instance != null) {
                NativeExpressVideoActivity.instance.setAdVisible(visible, jo.getString("width"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
