package kr.go.prinolix.happymom.Utill;

import android.os.Build;

import java.io.File;

/**
 * 루팅 여부 체크. Looks only where a rooted Android device keeps su, never at a desktop's /bin/su.
 */
public class RootingCheck {

    private static final String[] ROOT_FILES = {
            "/system/bin/su",
            "/system/xbin/su",
            "/system/app/Superuser.apk",
            "/system/bin/failsafe/su",
            "/system/sd/xbin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"};

    /**
     * @return 루팅된 기기이면 true
     */
    public boolean CheckRooting() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
