/*
 * Sends images, web links and plain text to WeChat chats or the timeline through one IWXAPI
 * instance held by each WXShare. Image and link shares first fetch the picture with
 * BitmapUtil.getImg, passing a Handler whose callback treats msg.what == 1 as success with the
 * Bitmap in msg.obj; for image shares any other value is reported through
 * JSBridge.wxShareBack(false), and link shares report the same way. Image shares may have text
 * drawn onto the picture and then pass it to a worker thread that builds the image object and
 * thumbnail before sending. The static context set by me() or the constructor is the one later
 * image fetches and icon lookups use.
 */
package wx;

import Util.BitmapUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.JSBridge;

public class WXShare {
    public IWXAPI api;
    private static Context appcontext;
    private static WXShare _me;

    /**
     * Reuses the cached instance unless there is none, no context has been stored yet, or the
     * stored context is not equal to c. Calling with context A and then B therefore builds a new
     * instance for B, replacing both the static context and the cached instance.
     */
    public static WXShare me(Context c) {
        if (appcontext == null || !appcontext.equals(c) || _me == null) {
            appcontext = c;
            _me = new WXShare(appcontext);
        }
        return _me;
    }

    /**
     * Writing the static field here means that constructing an instance directly also changes the
     * context that me() compares against and that later fetches use.
     */
    public WXShare(Context context) {
        appcontext = context;
        api = WXAPIFactory.createWXAPI(appcontext, "YOUR_WX_APP_ID", true);
    }

    public void shareImg(String imgUrl, final String _txtOnImg, final boolean _isTimeLine, final int _x, final int _y, final int _size) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what != 1) {
                    JSBridge.wxShareBack(false);
                } else {
                    Bitmap bmp = (Bitmap) msg.obj;
                    Bitmap bitmap;
                    // An empty overlay string skips the drawing step and shares the fetched bitmap
                    // as it is.
                    if (!_txtOnImg.equals("")) {
                        bitmap = BitmapUtil.DrawTextOnBitmap(bmp, _txtOnImg, _x, _y, _size);
                    } else {
                        bitmap = bmp;
                    }
                    // The WXImageObject, the scaled thumbnail and the send are built on this
                    // thread, not in the message callback.
                    WXShareThread wxShareThread = new WXShareThread(bitmap, _txtOnImg, _isTimeLine);
                    wxShareThread.start();
                }
				// Returning false lets the Handler's own handleMessage run next, and a plain
				// Handler's version does nothing.
				return false;
			}
        });
        BitmapUtil.me(appcontext).getImg(imgUrl, handler);
    }

    private class WXShareThread extends Thread {
        private Bitmap bmp;
        private boolean isTimeline;
        private String txtOnImg;

        public WXShareThread(Bitmap bmp, String txtOnImg, boolean isTimeline) {
            this.bmp = bmp;
            this.isTimeline = isTimeline;
            this.txtOnImg = txtOnImg;
        }

        @Override
        public void run() {
            super.run();
            WXImageObject imageObj = new WXImageObject(bmp);

            // Both sides are forced to 150, so the aspect ratio is lost: a 600x300 image becomes a
            // 150x150 thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            shareImg(imageObj, thumbBmp, isTimeline);
        }
    }


    /**
     * Nothing is sent when imgobj is null. The thumbnail is optional and is attached only as bytes
     * in thumbData.
     */
    public void shareImg(WXImageObject imgobj, Bitmap thumbBmp, boolean isTimeLine) {
        WXMediaMessage msg = new WXMediaMessage();
        if (imgobj != null) {
            msg.mediaObject = imgobj;
            if (thumbBmp != null) {
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        }
    }

    /**
     * The type is prefixed to the current millisecond count, so "text" at 12345 ms gives
     * "text12345". A null type gives just the number.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareUrl(final boolean _isTimeline, final String _url, String imageUrl, final String _title) {
        // An empty imageUrl takes the app-icon branch below. Any other value is fetched first and
        // shared from the callback.
        if (!imageUrl.equals("")) {
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what != 1) {
                        JSBridge.wxShareBack(false);
                    } else {
                        Bitmap bmp = (Bitmap) msg.obj;
                        // Stretched to 150x150 the same way image-share thumbnails are.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        _shareUrl(_isTimeline, _url, _title, thumbBmp);
                    }
                    return false;
                }
            });
            BitmapUtil.me(appcontext).getImg(imageUrl, handler);
        } else {
            Bitmap thumbBmp = null;
            try {
                PackageManager packageManager = appcontext.getApplicationContext().getPackageManager();
                // If the package lookup throws, thumbBmp stays null and the link is still sent,
                // only without a thumbnail.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appcontext.getPackageName(), 0);
                Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                if (icon instanceof BitmapDrawable) {
                    // A bitmap-backed icon is used at its own size, not scaled to 150x150.
                    thumbBmp = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // An adaptive or vector icon holds no bitmap: it is drawn at the 150x150 size
                    // that loaded link images are scaled to.
                    thumbBmp = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    icon.setBounds(0, 0, 150, 150);
                    icon.draw(new Canvas(thumbBmp));
                }
            } catch (PackageManager.NameNotFoundException exc) {
                exc.printStackTrace();
            }
            // On this branch the request is sent right away on the calling thread. On the other
            // branch it is sent only after the fetch finishes.
            _shareUrl(_isTimeline, _url, _title, thumbBmp);
        }
    }

    private void _shareUrl(boolean _isTimeline, String _url, String _title, Bitmap thumbBmp) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = _url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = _title;
        if (thumbBmp != null) {
            wxMediaMessage.setThumbImage(thumbBmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the bare millisecond count, with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = _isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareTxt(boolean is_timeline, String txt) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = txt;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxTextObject;
        // The same text fills both the text object and the message description.
        wxMediaMessage.description = txt;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = wxMediaMessage;
        req.scene = is_timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
