/*
 * Reader helpers: converting dp to pixels, classifying the screen by aspect ratio, debug-only
 * logging and deciding whether the current network is metered. The screen type is cached on an
 * instance reached through the holder singleton, while the other helpers are static and keep no
 * state.
 */
package app.reader.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.quanozo.sdk.reader.EllaReaderApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReaderUtils {

    /**
     * Rounds by adding 0.5 before truncating: 16 dp at density 2.625 is 42.0, plus 0.5 gives 42.5,
     * cast to 42.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Holder idiom: the single instance is created when this nested class is first used, not when
     * ReaderUtils loads.
     */
    public static class InstanceHolder {
        public static final ReaderUtils INSTANCE = new ReaderUtils();
    }

    /**
     * The first context's display decides the result, which is cached in screenType for the life
     * of this instance; only an empty cache triggers a new measurement.
     */
    public String getScreenType(Context context) {
        if (!TextUtils.isEmpty(screenType)) {
            return screenType;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        String type;
        // Screens longer than 16:9
        if (Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) * 9
                > Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) * 16) {
            type = "Iphone2208";
        } else {
            type = "normal";
        }
        screenType = type;
        return type;
    }

    /**
     * Writes at info level, and only when the reader API reports debug mode.
     */
    public static void logDebug( String tag,  String message) {
        if (EllaReaderApi.getInstance().isDebug()) {
            Log.i(tag, message);
        }
    }


    public int[] screenSize;

    public String screenType;


    /**
     * Check if the user has a metered internet connection
     *
     * @param context context of current activity
     * @return boolean metered network is true
     */
    public static boolean isMeteredNetwork(Context context) {
        // Starts as true so a mobile connection returns metered at once; otherwise the Wi-Fi hint
        // result below replaces it.
        boolean isMeteredNetWork = true;
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            logDebug("mobileType", "user mobile type is " + activeInfo.getType());
        }

        boolean isMobile = false;
        // No active network counts as not mobile, so it falls through to the Wi-Fi hint check.
        if ((activeInfo != null) && (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            isMobile = true;
        }

        if (isMobile) {
            return isMeteredNetWork;
        }

        // Ask the Huawei Wi-Fi manager for its metered hint
        // 0: lookup failed, 1: hint off, 2: hint on
        int autoReminderState = 0;
        // The Huawei class is loaded by reflection, so on devices without it
        // ClassNotFoundException is logged and the state stays 0.
        try {
            Class<?> emuiMemberManager = Class.forName(
                    "com.huawei.android.net.wifi.WifiManagerCommonEx");
            Method isAutoMgrEnable = emuiMemberManager.getMethod(
                    "getHwMeteredHint", Context.class);
            boolean autoMgrStatus =
                    (Boolean) isAutoMgrEnable.invoke(emuiMemberManager.newInstance(), context);
            autoReminderState = autoMgrStatus ? 2 : 1;
        } catch (ClassNotFoundException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi ClassNotFoundException, ex: " + ex.toString());
        } catch (NoSuchMethodException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi NoSuchMethodException, ex: " + ex.toString());
        } catch (IllegalAccessException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi IllegalAccessException: " + ex.toString());
        } catch (IllegalArgumentException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi IllegalArgumentException: " + ex.toString());
        } catch (InvocationTargetException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi InvocationTargetException: " + ex.toString());
        } catch (InstantiationException ex) {
            Log.e("EllaReaderUtils", "isMeteredWifi InstantiationException: " + ex.toString());
        }

        // Only a hint reported as on counts as metered; a failed lookup or a hint that is off
        // returns false.
        if (autoReminderState == 2) {
            isMeteredNetWork = true;
        } else {
            isMeteredNetWork = false;
        }
        return isMeteredNetWork;
    }
}
