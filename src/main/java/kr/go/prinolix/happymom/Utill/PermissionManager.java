package kr.go.prinolix.happymom.Utill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Wraps runtime permission checks around one Context. The request and rationale paths cast it to
 * Activity, so it must be an Activity whenever a permission is missing.
 */
public class PermissionManager {
    public static int REQUESTCODE = 110;
    public static int RE_REQUESTCODE = 220;

    private Context context;

    //다이얼로그 타이틀
    private String twoButtonDialogTitle = "권한이 필요합니다.";
    //다이얼로그 내용
    private String twoButtonDialogContent = "어플리케이션 기능 실행시에 필요합니다.";

    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * 권한 확인 및 획득 메소드.
     *
     * @param permissions
     * @return 권한이 있으면 true, 없으면 false
     */
    public boolean checkPermission(String[] permissions, int requestCode) {
        return checkPermission(permissions, requestCode, null);
    }
    /**
     * Only checks and never requests. Returns true only when every entry is granted, so an empty
     * array yields true.
     */
    public boolean isHasPermission(String[] permissions) {
        boolean hasPermission = true;
        for (int i = 0; i < permissions.length; i++) {
            int check = ContextCompat.checkSelfPermission(context, permissions[i]);
            if(check != PackageManager.PERMISSION_GRANTED){
                hasPermission = false;
            }
        }

        return hasPermission;
    }
    /**
     * Returns true when running below API 23 or when all permissions are granted. Otherwise it
     * starts a request, or shows the rationale dialog whose confirm button starts it, and returns
     * false; the outcome arrives later in onRequestPermissionsResult with requestCode.
     */
    public boolean checkPermission(final String[] permissionString, int requestCode, Fragment fragment) {
        //Android 23 버전 이전에는 런타임 권한이 필요 없으므로 true 리턴
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogHelper.log("111111");
            return true;
        }

        boolean permissionRequest = false;
        //권한 요청 해야할 요청 찾기
        loop:
        for (String permission : permissionString) {
            int hasPermission = ActivityCompat.checkSelfPermission(context, permission);
            //권한이 있으면?
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                //권한이 있는 경우에는 체크하지 않고 제끼자...
            } else {
                LogHelper.log("checkPermission : " + hasPermission);
                //권한이 ...없음?
                //권한 설명이 필요한 경우 안내 다이얼로그 표시
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(twoButtonDialogTitle);
                    builder.setMessage(twoButtonDialogContent);

                    builder.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { //SDK 23버전 이상일 때 permission 요청
                                    if (fragment != null) {
                                        fragment.requestPermissions(permissionString, requestCode);
                                    } else {
                                        ActivityCompat.requestPermissions((Activity) context, permissionString, requestCode);
                                    }
                                }
                            });
                    builder.show();
                    // 확인을 누를 때 요청한다.
                    return false;
                }
                permissionRequest = true;
                // One missing permission is enough to stop the scan. The whole array is then
                // requested, including entries that are already granted.
                break loop;
            }

        }

        // When a fragment is given, its requestPermissions is used, so the result callback goes to
        // that fragment rather than the activity.
        if (permissionRequest && fragment != null) {
            LogHelper.log("222222");
            fragment.requestPermissions(permissionString, requestCode);
            return false;
        }

        //플래그가 true일 경우 권한 요청
        if (permissionRequest) {
            //Activity에서 requestPermissions를 해야
            //callback으로 onRequestPermissionsResult 를 받는다
            ActivityCompat.requestPermissions((Activity) context, permissionString, requestCode);
            return false;
        } else {
            LogHelper.log("3333333 permissionRequest : " + permissionRequest + "fragment" + fragment);
            //권한이 모두 있을 경우 true 리턴
            return true;
        }
    }

    //다이얼로그 타이틀 set
    public void setDialogTitle(String title) {
        twoButtonDialogTitle = title;
    }

    //다이얼로그 내용 set
    public void setDialogContent(String content) {
        twoButtonDialogContent = content;
    }


}
