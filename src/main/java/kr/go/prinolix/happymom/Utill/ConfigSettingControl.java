package kr.go.prinolix.happymom.Utill;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

/**
 * 환경설정 값 관리. Every switch is a boolean in the "ConfigurationSetting" preferences under its key
 * ("setting_service_GPS", "setting_service_blutooth", "setting_alarm_push", "setting_alarm_arrival");
 * a key never stored reads as false.
 */
public class ConfigSettingControl {
    private static final String PREF_NAME = "ConfigurationSetting";

    private Context context;
    private SharedPreferences pref;

    public ConfigSettingControl(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBool(String key) {
        return pref.getBoolean(key, false);
    }

    public void setConfigurationSetting(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public void setSERVICE_GPS(boolean enable) {
        setConfigurationSetting("setting_service_GPS", enable);
    }

    /**
     * 위치 서비스(GPS 또는 네트워크)가 켜져 있으면 true
     */
    public boolean checkLocationServicesStatus() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 앱 시작 시 저장된 설정 적용: the GPS flag is refreshed with the real location-service state, and
     * a stored Bluetooth switch that is on turns Bluetooth on (the study-room beacons need it). The
     * push flag is read when a notification is sent, and ActSplash passes the arrival flag on itself.
     */
    public void initSetting() {
        setSERVICE_GPS(checkLocationServicesStatus());

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (getBool("setting_service_blutooth") && bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }
}
