package demo;

import Util.BitmapUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Static share entry points that report each outcome back through JSBridge.openShareBack.
 */
public class Share {

    static ArrayList<String> pers = new ArrayList<>();

    /**
     * Loads the image asynchronously, optionally draws _txt at (_x, _y) with size _size, saves it
     * to the media store and opens a chooser. An empty _txt shares the image unchanged.
     */
    public static void shareImage(String imageUrl, final String _txt, final int _x, final int _y, final int _size) {
        if (pers.size() <= 0) {
            pers.add("android.permission.READ_EXTERNAL_STORAGE");
            pers.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Without the storage permissions this only requests them and returns, so no callback
        // fires and the caller has to share again once they are granted.
        if (!MainActivity.me.CheckPermissions(pers)) {
            MainActivity.me.ReqPermissions(pers);
            return;
        }
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what == 1 carries a Bitmap in obj; any other value is a failed load.
                if (msg.what != 1) {
                    JSBridge.openShareBack(false);
                } else {
                    Bitmap bmp = (Bitmap) msg.obj;
                    Bitmap bitmap;
                    if (!_txt.equals("")) {
                        bitmap = BitmapUtil.DrawTextOnBitmap(bmp, _txt, _x, _y, _size);
                    } else {
                        bitmap = bmp;
                    }
                    // insertImage returns null when the image cannot be stored, and a null string
                    // has no Uri to share.
                    String url = MediaStore.Images.Media.insertImage(MainActivity.me.getContentResolver(), bitmap, "", "");
                    if (url == null) {
                        JSBridge.openShareBack(false);
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("image/*");
                        //By default Android gives you several options of handling an intent.
                        // You could choose from them.
                        // But if you want to define your own chooser always then,
                        // you can do something like this.
                        MainActivity.me.startActivity(Intent.createChooser(shareIntent, "分享到"));
                        // Success is reported once the chooser opens, not once a target app
                        // finishes.
                        JSBridge.openShareBack(true);
                    }
                }
                return false;
            }
        });
        BitmapUtil.me(MainActivity.me).getImg(imageUrl, handler);
    }

    /**
     * Reports success right after the chooser starts, whatever the user then picks.
     */
    public static void shareText(String text, String dlog_title) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        //By default Android gives you several options of handling an intent.
        // You could choose from them.
        // But if you want to define your own chooser always then,
        // you can do something like this.
        MainActivity.me.startActivity(Intent.createChooser(shareIntent, dlog_title));
        JSBridge.openShareBack(true);
    }
}
