/*
 * Holds identifier strings for the ad SDKs; APPID_YLH is the app id given when creating the banner
 * and interstitial ads.
 */
package ad;

public class Constants {
    public static final String APPID_YLH = "YOUR_YLH_APP_ID";
    public static final String ACTIONID_GDT = "YOUR_GDT_ACTION_ID";
    public static final String ACTIONSECRET_GDT = "YOUR_GDT_ACTION_SECRET";
}
