/*
 * Splash screen that gates entry to the main screen. It closes at once if rooting is detected.
 * Otherwise it applies saved configuration, seeds the default quick-menu entries, and makes sure
 * every permission in permissionArray is granted. Once permission is settled, it downloads the
 * main-page JSON into the HappyMomApplication singleton and only then starts MOVE_CLASS, passing
 * on the notification extras. A denied permission or a failed download closes the app instead, so
 * the main screen never opens without its data.
 */
package kr.go.prinolix.happymom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.Utill.ConfigSettingControl;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.Utill.PermissionManager;
import kr.go.prinolix.happymom.Utill.RootingCheck;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;

public class ActSplash extends AppCompatActivity {
    /**
     * The activity that movePage starts after the data has loaded.
     */
    Class MOVE_CLASS = ActMain.class;
    SharedPreferences.Editor editor;
    Handler mainHandler;
    Runnable myRunnable;
    /**
     * checkEndGSON becomes true once the main-page data is stored. Both flags are written to the
     * log in movePage.
     */
    boolean checkEndGSON = false, checkEndPermission = false;
    /**
     * All of these are requested together, and denying any one of them closes the app in
     * onRequestPermissionsResult.
     */
    String[] permissionArray = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN };

    @Override
    public void onBackPressed() {
        // Removes any pending runnable so nothing fires after leaving. The null check covers the
        // case where the handler was never set.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(myRunnable);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        RootingCheck check = new RootingCheck();
        // On detection a toast is shown and the activity finishes. The return stops the rest of
        // the setup from running on an activity that is closing.
        if (check.CheckRooting()) {
            Toast.makeText(getApplicationContext(), "해킹위험(루팅)이 탐지되었습니다.\n 보안정책에 따라 서비스를 강제 종료합니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setStateBar();
        setSetting();
        setQuickMenu();

        PermissionCheck();
    }

    private void setStateBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    private void setSetting() {
        SharedPreferences inSP = getSharedPreferences("ConfigurationSetting", Context.MODE_PRIVATE);
        int tmpSize = inSP.getAll().size();
        // On first launch the ConfigurationSetting store is empty and this step is skipped.
        // Otherwise the arrival-alarm flag is pushed to the application before initSetting applies
        // the stored settings.
        if (tmpSize > 0) {
            ConfigSettingControl setting = new ConfigSettingControl(getApplicationContext());
            HappyMomApplication.getInstance().setBeaconArrivalAlarm(setting.getBool("setting_alarm_arrival"));
            setting.initSetting();
        }
    }
    private SharedPreferences pref;
    private void setQuickMenu() {
        pref = getApplicationContext().getSharedPreferences("QuickMenuSetting", Context.MODE_PRIVATE);
        int tmpSize = pref.getAll().size();
        // An empty store gets the three default quick buttons.
        if (tmpSize <= 0) {
            editor = pref.edit();
            editor.putString("QuickButton1", "quick_notice");
            editor.putString("QuickButton2", "quick_educational_program");
            editor.putString("QuickButton3", "quick_pregnant_birth_support");
            editor.apply();
        } else {
            // A store with four or more entries is cleared and reset to the same three defaults.
            // For example, 4 entries become exactly the 3 default keys. Sizes 1 to 3 are left as
            // they are.
            if (tmpSize >= 4) {
                editor = pref.edit();
                editor.clear();
                editor.putString("QuickButton1", "quick_notice");
                editor.putString("QuickButton2", "quick_educational_program");
                editor.putString("QuickButton3", "quick_pregnant_birth_support");
                editor.apply();
            }
        }
    }

    private void PermissionCheck() {
        PermissionManager permissionManager = new PermissionManager(this);
        permissionManager.setDialogContent("네비게이션 안내시에 GPS 정보가 필요합니다.");
        // If everything is already granted, loading starts straight away. Otherwise the system
        // prompt answers through onRequestPermissionsResult with the same request code.
        if (permissionManager.isHasPermission(permissionArray)) {
            setMainDate();
        } else {
            ActivityCompat.requestPermissions(this, permissionArray, PermissionManager.REQUESTCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == PermissionManager.REQUESTCODE) {
            boolean check_result = true;
            // 모든 퍼미션을 허용했는지 체크합니다.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    check_result = false;
                    break;
                }
            }
            if (check_result) {
                LogHelper.log("onRequestPermissionsResult : setMainDate();");
                setMainDate();
            } else {
                Toast.makeText(this, "권한이 없기 때문에 앱을 종료합니다.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void setMainDate() {
        AsyncHttpClient ahc = new AsyncHttpClient();
        // The timeout is in milliseconds, so 30 * 1000 = 30000 ms, which is 30 seconds.
        ahc.setTimeout(30 * 1000);

        AsyncHttpResponseHandler ahRH = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] httpResponseBody) {
                try {
                    // The body is decoded as UTF-8 and parsed with Gson. The result is stored in
                    // the application singleton so the main screen can read it after movePage.
                    String body = new String(httpResponseBody, "UTF-8");
                    Gson gson = new Gson();
                    MainPageGsonVO mainPageGsonVO = gson.fromJson(body, MainPageGsonVO.class);
                    HappyMomApplication.getInstance().setMainGsonData(mainPageGsonVO);
                    checkEndGSON = true;
                    movePage();
                } catch (UnsupportedEncodingException e) {
                    Log.e("setMainDate", "ahcError");
                } finally {
                    Log.e("setMainDate", "ahcEnd");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The library calls onFailure for network errors and for non-2xx statuses. Either
                // way the app shows a toast and closes rather than continuing without its data.
                Toast.makeText(getApplicationContext(), "인터넷을 연결하고 실행시켜 주세요!", Toast.LENGTH_LONG).show();
                finish();
            }
        };
        // Passing null params sends a plain GET to the main-content URL.
        ahc.get(getApplicationContext(), AppURL.momMainContent, null, ahRH);
    }

    private void movePage() {
        LogHelper.log("movePage()" + checkEndGSON + ", " + checkEndPermission);

        Intent intent = new Intent(this, MOVE_CLASS);
        // If the main activity already exists in the task, it is reused and the activities above
        // it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Passes on the notification extras from the launching Intent. Any extra that is missing
        // is forwarded as null, and type is always "FireBaseMessage".
        String strTitle = getIntent().getStringExtra("title");
        String strBody = getIntent().getStringExtra("content");
        String strRoot = getIntent().getStringExtra("tag");
        String strLink = getIntent().getStringExtra("link");
        String strImgUrl = getIntent().getStringExtra("imgurl");
        String type = "FireBaseMessage";

        intent.putExtra("title", strTitle);
        intent.putExtra("content", strBody);
        intent.putExtra("tag", strRoot);
        intent.putExtra("link", strLink);
        intent.putExtra("imgurl", strImgUrl);
        intent.putExtra("type", type);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().size() > 0) {
                LogHelper.log(getClass().getName(), "  들어오는가 : ");
            }
        }

        startActivity(intent);
        // The splash screen finishes so that Back from the main screen does not return to it.
        finish();
    }

}
