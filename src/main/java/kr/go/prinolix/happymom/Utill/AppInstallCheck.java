package kr.go.prinolix.happymom.Utill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 안내에 필요한 앱이 설치되어 있지 않을 때 설치를 권하는 다이얼로그.
 * setContentText gives the start of the message (e.g. "네이버지도 안내는 네이버지도"); 확인 opens the
 * store page of the package.
 */
public class AppInstallCheck {
    private Activity activity;
    private String packageName;
    private String contentText = "";

    public AppInstallCheck(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public void setContentText(String text) {
        contentText = text;
    }

    public void showMethodDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("알림")
                .setMessage(contentText + " 앱이 설치되어 있어야 합니다.\n설치하시겠습니까?")
                .setNegativeButton("취소", null)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .create()
                .show();
    }
}
