/*
 * Provides bitmap helpers: drawing bold black text onto a mutable copy of an image, encoding a
 * bitmap to PNG bytes with optional recycling, and fetching an image over HTTP on a background
 * thread. getImg starts a GetImgThread that connects, decodes the response body and reports
 * through handleMsg to the caller's Handler, with what 1 and the bitmap on success or what 0 and
 * null on failure. The static helpers need no instance, while me keeps one shared instance and the
 * last context in static fields.
 */
package Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    /**
     * Shared instance returned by me, replaced whenever me sees a different context.
     */
    private static BitmapUtil _me = null;
    private static Context appcontext = null;

    /**
     * Writes the static appcontext, so constructing any instance changes the context seen by all
     * of them.
     */
    public BitmapUtil(Context context) {
        appcontext = context;
    }

    public static BitmapUtil me(Context context) {
        // Rebuilds when no context is stored yet, when the given context is not equal to the
        // stored one, or when no instance exists; otherwise the cached instance is reused.
        if (appcontext == null || !appcontext.equals(context) || _me == null) {
            appcontext = context;
            _me = new BitmapUtil(context);
        }
        return _me;
    }

    /**
     * 往原图上面绘制一些文字
     * @param back  原图
     * @param text  文字
     * @param x  文字起始X坐标
     * @param y  文字基线Y坐标
     * @param textSize 文字大小
     * @return 绘制了文字的新位图
     */
    public static Bitmap DrawTextOnBitmap(Bitmap back, String text, int x, int y, int textSize) {
        // 抗锯齿
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置颜色
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        // 设置字体大小
        p.setTextSize(textSize);
        // 边框范围
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        // 获得图片的配置
        Bitmap.Config bitmapConfig = back.getConfig();
        // 设置防抖动
        p.setDither(true);
        // 相当于开启位图过滤
        p.setFilterBitmap(true);
        // 配置为空时使用ARGB_8888
        if (bitmapConfig == null) {
            // Bitmap.getConfig can return null for some bitmaps, and copy needs a concrete config,
            // so ARGB_8888 is used in that case.
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // 复制出一个可修改的位图
        back = back.copy(bitmapConfig, true);
        // Draws onto the mutable copy. x is where the text starts and y is its baseline, so with y
        // 0 most glyphs sit above the top edge and are clipped.
        Canvas canvas = new Canvas(back);
        canvas.drawText(text, x, y, p);
        // The caller gets the new copy; the bitmap passed in is left as it was and is not recycled
        // here.
        return back;
    }

    /**
     * Bitmap --> byte[]
     * @param bitmap  原图
     * @param isRecycle 是否回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycle) {
            // Recycling after compress is fine because the encoded bytes are already in output.
            recycleBitmap(bitmap);
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the try only satisfies the checked
            // exception.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 回收位图
     * @param bitmap  原图
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // The guard lets callers pass null or an already recycled bitmap without an error.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }



    /**
     * 请求http获得回调bitmap
     *
     * @param link 图片地址
     * @param handler 接收结果的handler
     */
    public void getImg(String link, Handler handler) {
        // Every call starts its own thread with no cancellation, and the result comes back as a
        // Message on the looper thread of the given handler.
        new GetImgThread(link, handler).start();
    }

    /**
     * 线程请求http
     */
    private class GetImgThread extends Thread {
        private String url;
        private Handler handler;

        public GetImgThread(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection conn = null;
            try {
                URL mUrl = new URL(url);
                conn = (HttpURLConnection) mUrl.openConnection();
                // A connection attempt gives up after 6000 ms with an IOException, which the outer
                // catch reports as failure.
                conn.setConnectTimeout(6 * 1000);
                // 不设置缓存
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = null;
                try {
                    is = conn.getInputStream();
                    if (is == null) {
                        handleMsg(false, null);
                        return;
                    }
                    // decodeStream returns null when the body is not a decodable image, and that
                    // is reported as failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        handleMsg(false,null);
                        return;
                    } else {
                        handleMsg(true,bitmap);
                    }
                } catch (IOException e) {
                    handleMsg(false,null);
                    e.printStackTrace();
                } finally {
                    // 断开连接
                    if (conn != null) {
                        // The finally also runs on the early returns, so the connection is
                        // released on every path through the inner try.
                        conn.disconnect();
                    }
                }
            } catch (IOException e1) {
                // Catches a malformed URL and connect failures, such as the timeout set above.
                handleMsg(false,null);
                e1.printStackTrace();
            }
        }

        // 通过handler发送结果
        private void handleMsg(boolean isSucc , Bitmap bitmap){
            // Message.obtain takes a pooled message. handler must be non-null, or this throws on
            // the worker thread.
            Message message = Message.obtain();
            if (isSucc){
                message.what = 1 ;
                message.obj = bitmap ;
                handler.sendMessage(message);
                return;
            }else{
                message.what = 0 ;
                message.obj = null ;
                handler.sendMessage(message);
                return;
            }
        }
    }
}
