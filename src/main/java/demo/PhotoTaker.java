package demo;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks an avatar from the gallery; the picked image's Uri goes to the script through
 * JSBridge.setHeadIconUrl.
 */
public class PhotoTaker {
    /**
     * Tells the gallery pick's result apart from other results reaching MainActivity.
     */
    private static final int PICK_IMAGE = 2001;
    private static PhotoTaker _me = null;

    /**
     * One shared instance, made on first use.
     */
    public static PhotoTaker me() {
        if (_me == null) {
            _me = new PhotoTaker();
        }
        return _me;
    }

    public void takeFromGalley() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The answer arrives at MainActivity.onActivityResult, which hands it to onActivityResult
        // here.
        MainActivity.me.startActivityForResult(intent, PICK_IMAGE);
    }

    // A cancelled pick, or one without an image, sends nothing.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        JSBridge.setHeadIconUrl(data.getData().toString());
    }
}
