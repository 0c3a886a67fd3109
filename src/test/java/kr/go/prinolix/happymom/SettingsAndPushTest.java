/*
 * Drives the settings screen and the push popup through Robolectric. Each test starts the app
 * through AppTestSupport and acts on views in ActMain, then checks the ConfigurationSetting shared
 * preferences, the HappyMomApplication singleton and Robolectric shadows. The settings test
 * toggles the four switches and reopens the screen to see them restored. It then starts the splash
 * again to check that the stored values are applied. The push tests put title, content, link or
 * imgurl extras on the splash intent and inspect the dialog of the DlgFirebaseMessage fragment
 * that ActMain shows. The popup and openSettings helpers read the main field, so a test must
 * assign main before calling them.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.fragment.FragConfigurationSetting;

/**
 * Settings (drawer -> 환경설정, the ConfigurationSetting preferences, applied again by the splash)
 * and the push popup that ActMain shows for the message the splash was started with.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPushTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Switch ids in the same order as keys, so index i of one pairs with index i of the other.
     * Index 0 is the GPS switch, whose stored value the test expects to follow the location
     * providers rather than clicks.
     */
    final int[] switches = {R.id.switch_setting_service_GPS, R.id.switch_setting_service_blutooth,
            R.id.switch_setting_alarm_push, R.id.switch_setting_alarm_arrival};
    final String[] keys = {"setting_service_GPS", "setting_service_blutooth", "setting_alarm_push", "setting_alarm_arrival"};
    /**
     * Assigned by each test before popup() or openSettings() is called; both helpers read it.
     */
    ActMain main;

    @Test
    public void settingsSwitchesAreStoredShownAgainAndAppliedAtStart() throws Exception {
        // Both the GPS and network providers are turned off before start, so the GPS switch is
        // expected to show off the first time the screen opens.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        main = AppTestSupport.startApp().get();
        SharedPreferences pref = app.getSharedPreferences("ConfigurationSetting", Context.MODE_PRIVATE);

        openSettings();
        assertFalse(((Switch) main.findViewById(R.id.switch_setting_service_GPS)).isChecked());
        // Starts at 1 to skip the GPS switch. Each click on the other three is expected to store
        // true under its key at once.
        for (int i = 1; i < switches.length; i++) {
            main.findViewById(switches[i]).performClick();
            assertTrue(keys[i], pref.getBoolean(keys[i], false));
        }
        // Read with default true, so false here proves a false value was stored rather than that
        // the key is missing.
        assertFalse(pref.getBoolean(keys[0], true));
        // The arrival switch is expected to set the application's in-memory flag as well as its
        // preference.
        assertTrue(HappyMomApplication.getInstance().isBeaconArrivalAlarm());

        // back and in again, location service now on: every switch shows on
        main.onBackPressed();
        // Enabling only the network provider is expected to be enough for the GPS switch to show
        // on and for its key to be stored true.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        openSettings();
        for (int i = 0; i < switches.length; i++) {
            assertTrue(keys[i], ((Switch) main.findViewById(switches[i])).isChecked());
        }
        assertTrue(pref.getBoolean(keys[0], false));

        // a new start applies what is stored
        HappyMomApplication.getInstance().setBeaconArrivalAlarm(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        // With the providers off again, the restart is expected to store false for the GPS key
        // even though true was stored before.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppTestSupport.startSplash(new Intent(app, ActSplash.class));
        assertTrue(HappyMomApplication.getInstance().isBeaconArrivalAlarm());
        assertTrue(bluetooth.isEnabled());
        assertFalse(pref.getBoolean(keys[0], true));
    }

    @Test
    public void pushPopupShowsTheMessageAndItsLinkOpensTheBrowser() throws Exception {
        // Built on AppURL.mainURL; the browser intent's data is expected to carry it back
        // unchanged.
        String link = AppURL.mainURL + "happymom/notice/1.do";
        main = AppTestSupport.startApp(new Intent(app, ActSplash.class)
                .putExtra("title", "6월 프로그램 안내").putExtra("content", "접수를 시작합니다.").putExtra("link", link)).get();
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("6월 프로그램 안내", ((TextView) popup.findViewById(R.id.txt_basic_dialog)).getText().toString());
        assertEquals("접수를 시작합니다.", ((TextView) popup.findViewById(R.id.txt_basic_dialog_subtext)).getText().toString());
        // No imgurl extra is given, so the big image is expected to stay GONE.
        assertEquals(View.GONE, popup.findViewById(R.id.ivFirebaseBigImg).getVisibility());

        popup.findViewById(R.id.btn_yes).performClick();
        // Runs the main looper's pending tasks so the activity start caused by the click is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        assertFalse(popup.isShowing());

        // a start without a message shows none
        main = AppTestSupport.startApp().get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DlgFirebaseMessage"));
    }

    @Test
    public void pushPopupShowsImageOnlyWithUrlAndLinkButtonOnlyWithLink() throws Exception {
        // Only content and imgurl are given: with no link, the yes button is expected hidden and
        // the image visible.
        ActivityController<ActMain> controller = AppTestSupport.startApp(new Intent(app, ActSplash.class)
                .putExtra("content", "사진 공지").putExtra("imgurl", AppURL.mainURL + "happymom/file/banner1.png"));
        main = controller.get();
        Dialog popup = popup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ivFirebaseBigImg).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_yes).getVisibility());

        // turned while shown, the popup comes back with its message and still closes
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("사진 공지", ((TextView) popup.findViewById(R.id.txt_basic_dialog_subtext)).getText().toString());
        popup.findViewById(R.id.btn_cancle).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Throws NullPointerException when no fragment has the DlgFirebaseMessage tag, so call it only
     * where a popup is expected.
     */
    private Dialog popup() {
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DlgFirebaseMessage")).getDialog();
    }

    private void openSettings() {
        ExpandableListView drawer = main.findViewById(R.id.elv_drawerMenu);
        // Group 7 of the drawer list is the entry the following check expects to open
        // FragConfigurationSetting. performItemClick takes a flat list position, so the packed
        // group position is converted first, and 7 is also passed as the id.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(7)), 7);
        // Advances the main looper by 100 ms so the fragment transaction and posted work run
        // before the shown fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragConfigurationSetting);
    }
}
