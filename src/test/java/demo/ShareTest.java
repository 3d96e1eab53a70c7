/*
 * Exercises JSBridge.openShare with a JSON payload. A text-only share must open a chooser whose
 * send intent carries the title and url, and a payload missing keys answers false. An image share
 * downloads the picture from a local HTTP server, draws the text on it, stores it through the test
 * media provider and shares its uri. Image answers come from a download thread, so answer() polls
 * script() for at most about five seconds.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

// Real drawing, so that the text drawn on the shared image can be read back.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends GameTestBase {
    /** Plays the device's media provider: each inserted image is a file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static and never cleared, so it keeps growing across tests in one JVM. Checks therefore
         * look at the last entry rather than at index 0.
         */
        static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                File image = File.createTempFile("image", ".jpg");
                // One temporary file per insert, removed only when the JVM exits.
                image.deleteOnExit();
                images.add(image);
            } catch (java.io.IOException e) {
                // insert cannot throw a checked exception, so the IOException is wrapped.
                throw new RuntimeException(e);
            }
            // Ids are one-based. The first insert gives size 1 and a uri ending in /1, which
            // openFile maps back to index 0.
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The id is turned back into a list index by subtracting one. parseMode turns the
            // "r"/"w"-style mode text into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(images.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one changed row without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows can be looked up through this provider.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as JPEG, whatever was written.
            return "image/jpeg";
        }
    }

    private static String share(String imgUrl) {
        // imgUrl is pasted in raw, so it must not contain quotes or backslashes. The position (2,
        // 10) and size 8 are what the pixel check in the image test relies on.
        return "{\"title\":\"Dino\",\"imgUrl\":\"" + imgUrl + "\",\"url\":\"https://example.com/g\",\"txtOnImg\":\"Hi\",\"x\":2,\"y\":10,\"size\":8}";
    }

    // Runs the main looper until the share's answer arrives from the download thread.
    private List<String> answer() throws InterruptedException {
        List<String> sent = script();
        // The limit is 250 tries × 20 ms = 5 s. If nothing arrives, an empty list is returned and
        // the caller's assertion fails.
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            sent = script();
        }
        return sent;
    }

    @Test
    public void textShareCarriesTitleAndUrlOnTwoLines() {
        // An empty imgUrl takes the text-only path, whose answer is already recorded without
        // polling.
        JSBridge.openShare(share(""));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The title and the url are joined by a single newline.
        assertEquals("Dino\nhttps://example.com/g", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("NativeFuncCaller.openShareBack('true')"), script());
    }

    @Test
    public void missingKeyAnswersFalse() {
        // Only "title" is present, so the missing keys make the share answer false.
        JSBridge.openShare("{\"title\":\"Dino\"}");
        assertEquals(Arrays.asList("NativeFuncCaller.openShareBack('false')"), script());
    }

    @Test
    public void imageShareDrawsTheTextStoresTheImageAndOpensTheChooser() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "media" is MediaStore's authority, so inserts made through MediaStore land in the test
        // provider above.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // This path is relative to the working directory, so the test must run from the module
        // root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/splash_logo.png"));
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            // The content length is the exact byte count, so the body is sent with a fixed length
            // rather than chunked.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            JSBridge.openShare(share("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png"));
            assertEquals(Arrays.asList("NativeFuncCaller.openShareBack('true')"), answer());
        } finally {
            // Stopping in finally, with no wait, keeps the server from outliving a failed
            // assertion.
            server.stop(0);
        }
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/*", send.getType());
        // The shared uri must point at the most recent insert, whose id equals the list size.
        assertEquals(MediaProvider.images.size(), ContentUris.parseId(stored));
        // The text is drawn in black at baseline (2, 10) over the plain blue logo.
        Bitmap image = BitmapFactory.decodeFile(MediaProvider.images.get(MediaProvider.images.size() - 1).getPath());
        int dark = 0;
        // This scans the 20×12 top-left block, where text of size 8 on baseline y=10 falls. Any
        // pixel with blue below 100 counts as ink.
        for (int y = 0; y < 12; y++) for (int x = 0; x < 20; x++) if (Color.blue(image.getPixel(x, y)) < 100) dark++;
        assertTrue(dark > 5);
        // Pixel (60, 60) is away from the text, so it must still show the logo's blue.
        assertTrue(Color.blue(image.getPixel(60, 60)) > 150);
    }

    @Test
    public void unreachableImageAnswersFalse() throws Exception {
        // Permissions are granted as in the image test, so only the unreachable download differs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing is expected to listen on port 1, so the download fails and the share answers
        // false.
        JSBridge.openShare(share("http://127.0.0.1:1/logo.png"));
        assertEquals(Arrays.asList("NativeFuncCaller.openShareBack('false')"), answer());
    }
}
