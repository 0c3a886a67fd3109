/*
 * Shows a settings screen with four switches and keeps each one in step with the values held by
 * ConfigSettingControl. onCreateView builds the screen in a fixed order. initComp must run before
 * setComp, because setComp reads configSet and the switch fields that initComp fills. The GPS
 * switch is never loaded from a stored value. setGPSSwitch reads the live location-service status,
 * checks the switch to match and stores that status, and onResume repeats this. The GPS listener
 * is removed in onPause, so after a pause the refresh in onResume runs with no listener attached
 * and the listener is added back afterwards.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.ConfigSettingControl;

public class FragConfigurationSetting extends Fragment {

    /**
     * Created in initComp from the application context; every read and write of a setting goes
     * through it.
     */
    ConfigSettingControl configSet;
    private View view;
    Switch switch_setting_service_GPS;              // 위치정보 설정
    Switch switch_setting_service_blutooth;         // 블루투스 설정
    Switch switch_setting_alarm_push;               // 푸쉬설정
    Switch switch_setting_alarm_arrival;            // 도착 알림 설정
    TextView geofenceHiddenButton;

    boolean loopCancel = true;

    /**
     * The call order matters: setTitleText runs after setActionbar and overrides the menu icon it
     * set, and setComp needs the views and configSet from initComp.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_configurationsetting, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_ConfigurationSetting));

        setActionbar();
        setTitleText();
        initComp();
        setComp();
        setBottomMenu();
        return view;
    }

    /**
     * Hides action bar item 0 and gives it an icon; setTitleText then replaces that icon, so the
     * icon set here does not last.
     */
    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            ActMain activity = (ActMain) getActivity();
            setHasOptionsMenu(true);
            activity.setTitleText("환경설정");
            activity.getActionbarMenu().getItem(0).setVisible(false);
            activity.getActionbarMenu().getItem(0).setIcon(R.drawable.topmenu_person);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

    }

    /**
     * Only the user-info item is handled here: it swaps the R.id.fragment container for
     * FragShareInfo and adds the swap to the back stack, so Back returns here.
     * commitAllowingStateLoss lets the commit go through even after state was saved. The result
     * always comes from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActMain activity = (ActMain) getActivity();

        if (R.id.action_userinform == item.getItemId()) {
            FragShareInfo replaceFragment = new FragShareInfo();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment, replaceFragment);
            transaction.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    // 컴포넌트 객체 생성
    private void initComp() {
        switch_setting_service_GPS = view.findViewById(R.id.switch_setting_service_GPS);
        switch_setting_service_blutooth = view.findViewById(R.id.switch_setting_service_blutooth);
        switch_setting_alarm_push = view.findViewById(R.id.switch_setting_alarm_push);
        switch_setting_alarm_arrival = view.findViewById(R.id.switch_setting_alarm_arrival);
        geofenceHiddenButton = view.findViewById(R.id.geofenceHiddenButton);

        if (getActivity() != null) {
            configSet = new ConfigSettingControl(getActivity().getApplicationContext());
        }
    }

    // 모든 스위치에 리스너 달아줌
    private void setComp() {

        // 현재 GPS 설정이 ON인지 OFF인지 체크해 보고 SharedPreferences에 그 값을 박는다.
        setGPSSwitch();


        // 블루투스와 다른 SharedPreferences값들을 셋팅해 준다.
        switch_setting_service_blutooth.setChecked(configSet.getBool("setting_service_blutooth"));
        switch_setting_alarm_push.setChecked(configSet.getBool("setting_alarm_push"));
        switch_setting_alarm_arrival.setChecked(configSet.getBool("setting_alarm_arrival"));

        // Listeners are attached only after every switch has its initial state, so the setChecked
        // calls above do not fire switchChange and write back.
        switch_setting_service_GPS.setOnCheckedChangeListener(switchChange);
        switch_setting_service_blutooth.setOnCheckedChangeListener(switchChange);
        switch_setting_alarm_push.setOnCheckedChangeListener(switchChange);
        switch_setting_alarm_arrival.setOnCheckedChangeListener(switchChange);

    }

    /**
     * Syncs both the switch and the stored GPS flag to the real location-service state. In setComp
     * it runs before any listener is attached. In onResume after a pause the listener is also
     * detached, so setChecked here does not re-enter switchChange.
     */
    private void setGPSSwitch() {

        boolean GPSEnable = configSet.checkLocationServicesStatus();
        switch_setting_service_GPS.setChecked(GPSEnable);

        configSet.setSERVICE_GPS(GPSEnable);
    }


    // 스위치가 바뀌면 true false를 SharedPreferences로 적용해 준다.
    CompoundButton.OnCheckedChangeListener switchChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            // "NO_KEY" is only left on the default branch, which writes nothing.
            String switchKey = "NO_KEY";
            switch (compoundButton.getId()) {
                case R.id.switch_setting_service_GPS:
                    // gps는 스위치 값 대신 실제 위치 서비스 상태를 저장함
                    switchKey = "setting_service_GPS";
                    configSet.setConfigurationSetting(switchKey, configSet.checkLocationServicesStatus());
                    break;
                case R.id.switch_setting_service_blutooth:
                    switchKey = "setting_service_blutooth";
                    // These branches store the switch's own checked state, which matches the new
                    // value b.
                    configSet.setConfigurationSetting(switchKey, switch_setting_service_blutooth.isChecked());
                    break;
                case R.id.switch_setting_alarm_push:
                    switchKey = "setting_alarm_push";
                    configSet.setConfigurationSetting(switchKey, switch_setting_alarm_push.isChecked());
                    break;
                case R.id.switch_setting_alarm_arrival:

                    switchKey = "setting_alarm_arrival";
                    configSet.setConfigurationSetting(switchKey, switch_setting_alarm_arrival.isChecked());
                    // The arrival setting is also pushed to the application instance so it takes
                    // effect right away, not only in storage.
                    HappyMomApplication.getInstance().setBeaconArrivalAlarm(switch_setting_alarm_arrival.isChecked());
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Only the GPS listener is detached; it is the one whose switch is set from code again in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        switch_setting_service_GPS.setOnCheckedChangeListener(null);
    }

    /**
     * Re-reads location status each time the screen returns, since the user may have changed it in
     * system settings while away, and only then re-attaches the GPS listener.
     */
    @Override
    public void onResume() {
        super.onResume();

        setGPSSwitch();

        switch_setting_service_GPS.setOnCheckedChangeListener(switchChange);
    }

    /**
     * Runs after setActionbar, so the ic_setting_actionbar_scope icon is the one item 0 ends up
     * with.
     */
    private void setTitleText() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).setTitleText("환경설정");
            ((ActMain) getActivity()).getActionbarMenu().getItem(0).setIcon(R.drawable.ic_setting_actionbar_scope);
        }
    }

    /**
     * Calls selectBottomButton with null only when the host is ActMain.
     */
    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton(null);
        }
    }
}
