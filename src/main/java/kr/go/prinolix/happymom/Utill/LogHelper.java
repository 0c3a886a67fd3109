/*
 * Writes debug messages at error level under tags prefixed with "DebugLog", but only while
 * logEnable is set; a non-null Filter limits output to one tag.
 */
package kr.go.prinolix.happymom.Utill;

import android.util.Log;

public class LogHelper {
    private static boolean logEnable;
    private static String TAG = "DebugLog";
    private static String packageName = "kr.go.prinolix.happymom.";

    private static String Filter = null;


    public static void log(String msg) {
        if (logEnable)
            showlog("", msg);
    }


    public static void log(String tag, String msg) {
        // Shortens package names, e.g. "kr.go.prinolix.happymom.ActMain" becomes " : ActMain",
        // which is logged as "DebugLog : ActMain".
        if (tag.startsWith(packageName)) {
            tag = tag.replace(packageName, " : ");
        }

        if (logEnable)
            showlog(tag, msg);
    }

    private static void showlog(String tag, String msg) {
        if (Filter != null) {
            if ((TAG + Filter).equals(TAG + tag)) {
                Log.e(TAG + tag, msg);
            }
        } else {
            Log.e(TAG + tag, msg);
        }
    }

}
