package kr.go.prinolix.happymom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import kr.go.prinolix.happymom.Utill.BeaconUtil;
import kr.go.prinolix.happymom.Utill.NotificationHelper;
import kr.go.prinolix.happymom.VO.JavaScriptGson;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;

/**
 * 앱 전역 데이터 (로그인 정보, 현재 화면, 메인 콘텐츠, 도착 알림 설정, 비콘)
 */
public class HappyMomApplication extends Application {

    private static HappyMomApplication instance;

    private JavaScriptGson loginData;
    private Activity curActivity;
    private MainPageGsonVO mainGsonData;
    private boolean beaconArrivalAlarm;
    private BeaconUtil beaconUtil;

    public static HappyMomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NotificationHelper.createNotificationChannel(this);
    }

    public JavaScriptGson getLoginData() {
        return loginData;
    }

    public void setLoginData(JavaScriptGson loginData) {
        this.loginData = loginData;
    }

    public void setCurActivity(Activity curActivity) {
        this.curActivity = curActivity;
    }

    public MainPageGsonVO getMainGsonData() {
        return mainGsonData;
    }

    public void setMainGsonData(MainPageGsonVO mainGsonData) {
        this.mainGsonData = mainGsonData;
    }

    public boolean isBeaconArrivalAlarm() {
        return beaconArrivalAlarm;
    }

    public void setBeaconArrivalAlarm(boolean beaconArrivalAlarm) {
        this.beaconArrivalAlarm = beaconArrivalAlarm;
    }

    // 처음 부를 때 비콘 스캔을 시작한다.
    public BeaconUtil getBeaconUtil(Context context) {
        if (beaconUtil == null) {
            beaconUtil = new BeaconUtil(context.getApplicationContext());
        }
        return beaconUtil;
    }
}
