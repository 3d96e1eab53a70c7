/*
 * Exercises JSBridge's device calls against a freshly started MainActivity: the phone id and MAC,
 * the app open id, the requisite-data store, the clipboard and the avatar pick. Each test reads
 * what went back to the script through script().
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DeviceTest extends GameTestBase {
    /**
     * Grants READ_PHONE_STATE and gives the shadow telephony manager this IMEI as its device id.
     */
    private void grantPhone(String imei) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    @Test
    public void phoneUniqueIdCarriesTheImeiAndAMac() throws Exception {
        grantPhone("861234567890123");
        JSBridge.getPhoneUniqueID();
        String sent = script().get(0);
        assertTrue(sent, sent.startsWith("NativeFuncCaller.getPhoneUniqueID({") && sent.endsWith("})"));
        // The JSON object is the text from just after the first '(' up to, but not including, the
        // closing ')'.
        JSONObject id = new JSONObject(sent.substring(sent.indexOf('(') + 1, sent.length() - 1));
        assertEquals("861234567890123", id.getString("id"));
        // The MAC must be six upper-case hex pairs joined by colons.
        assertTrue(id.getString("mac").matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }

    @Test
    public void appOpenIdIsTheSaltedMd5OfTheDeviceFields() throws Exception {
        grantPhone("861234567890123");
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        JSBridge.getAppOpenID("guest");
        // The fields are joined with no separator: serial, manufacturer, model, brand, device,
        // IMEI, Android id, then the salt. The expected id is their MD5 as 32 lower-case hex
        // digits, zero-padded by %032x.
        String fields = Build.SERIAL + Build.MANUFACTURER + Build.MODEL + Build.BRAND + Build.DEVICE
                + "861234567890123" + "a1b2c3d4e5f60718" + "SALT_PLACEHOLDER";
        byte[] digest = MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("NativeFuncCaller.getAppOpenId('" + String.format("%032x", new BigInteger(1, digest)) + "')"), script());
    }

    @Test
    public void appOpenIdWithoutPhonePermissionOrAndroidIdIsNull() {
        // With neither the phone permission nor an Android id, the open id goes back as the text
        // null in quotes.
        JSBridge.getAppOpenID("guest");
        assertEquals(Arrays.asList("NativeFuncCaller.getAppOpenId('null')"), script());
    }

    @Test
    public void requisiteDataIsStoredReadAndRemoved() {
        JSBridge.setRequisiteData("level", "3");
        JSBridge.getRequisiteData("level");
        // Storing the string "null" makes the next read come back empty, just as reading a key
        // that was never set does.
        JSBridge.setRequisiteData("level", "null");
        JSBridge.getRequisiteData("level");
        JSBridge.getRequisiteData("never");
        assertEquals(Arrays.asList("JSBridge.getRequisiteData(3)", "JSBridge.getRequisiteData()",
                "JSBridge.getRequisiteData()"), script());
    }

    @Test
    public void copyToClipboard() throws Exception {
        JSBridge.copy2clipboard("group 123456");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The clip may land after the call returns, so this polls up to 100 times at 20 ms, two
        // seconds in all.
        for (int i = 0; i < 100 && !clipboard.hasPrimaryClip(); i++) Thread.sleep(20);
        assertEquals("group 123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pickedAvatarReachesTheScriptAndACancelSendsNothing() {
        JSBridge.pickAvatar();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancel with null data sends nothing; only the OK result carrying a content Uri sends
        // pickAvatarBack(true, uri).
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), script());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Arrays.asList("NativeFuncCaller.pickAvatarBack(true,'content://media/external/images/media/7')"), script());
    }
}
