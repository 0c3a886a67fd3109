/*
 * Drives the app's study-room beacon handling with Robolectric against the server replacement. A
 * fake LE scan result stands in for a beacon near the phone, JSON is passed to the page's
 * happyMomHandler bridge as the web page would send it, and the switches on the settings screen
 * turn arrival alerts on or off. Whether Bluetooth is enabled before startApp decides whether a
 * scan is already registered when the test begins.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kr.go.brilabex.dagreen.main.model.NavigationViewData;
import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.VO.AttendanceVO;
import kr.go.prinolix.happymom.VO.MenuModelVO;
import kr.go.prinolix.happymom.data.AppURL;

/** Study-room beacons (pvrRouteData.json room cmap ble): attendance from a page and the arrival notification. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceBeaconTest {

    @Test
    public void attendanceOutsideToastsInsidePostsTheSelectedProgram() throws Exception {
        // Bluetooth is left off here, so the app has registered no scan callback at this point.
        ActMain main = AppTestSupport.startApp().get();   // Bluetooth off: no scan yet
        WebView web = WebBridgeTest.openMyPage(main);
        // A session id unique to this run; attendance() keeps only the server records carrying it,
        // so records left from earlier runs are ignored.
        String session = "S-" + System.nanoTime();
        String programs = "{\"result\":true,\"action\":\"CMD_AGPROGRAM\",\"data\":[{\"idx\":101,\"name\":\"임산부 요가\"},"
                + "{\"idx\":102,\"name\":\"베이비 마사지\"}],\"sessionId\":\"" + session + "\"}";
        send(web, programs);
        // No beacon has been seen yet, so the program list is answered with this toast instead of
        // the selection dialog.
        assertEquals("교육실 안에서 출석확인 부탁드립니다.", ShadowToast.getTextOfLatestToast());

        // the user turns Bluetooth on in the room: the scan starts and the room's beacon is seen
        shadowOf(adapter()).setEnabled(true);
        // The app learns that Bluetooth is on from this broadcast; settle then lets it start its
        // scan before the beacon arrives.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppTestSupport.settle();
        // This address is the room whose name appears below as the record's pPlace.
        beacon("AA:BB:CC:DD:EE:02");
        send(web, programs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView_attendance);
        // Both programs in the message's data array become rows in the same order, so row 1 is the
        // program with idx 102.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("베이비 마사지", ((AttendanceVO) list.getAdapter().getItem(1)).getSubject());
        View sendButton = dialog.findViewById(R.id.btn_attendance_send);
        View row = list.getAdapter().getView(1, null, list);

        // The taps walk through the row's toggle: send with nothing selected, select row 1, tap it
        // again to unselect, send again with nothing selected, select it once more, then send.
        // Only the last send should post a record.
        sendButton.performClick();                 // nothing selected: nothing sent
        list.performItemClick(row, 1, 1);
        list.performItemClick(row, 1, 1);          // same row again: unselected
        sendButton.performClick();
        list.performItemClick(row, 1, 1);
        sendButton.performClick();
        // Polls the server until a record for this session shows up.
        JsonElement record = AppTestSupport.waitFor(() -> attendance(session).size() > 0 ? attendance(session).get(0) : null);
        assertEquals("102", record.getAsJsonObject().get("pIdx").getAsString());
        assertEquals("제2교육실", record.getAsJsonObject().get("pPlace").getAsString());
        AppTestSupport.settle();
        // Settling once more and still finding a single record shows that the earlier sends posted
        // nothing and the last one posted exactly once.
        assertEquals(1, attendance(session).size());
    }

    @Test
    public void arrivalNotificationNamesTheRoomAndItsTapOpensMain() throws Exception {
        // Bluetooth is enabled before startup, so the app's scan is already registered when
        // beacon() calls the callbacks.
        shadowOf(adapter()).setEnabled(true);
        ActMain main = AppTestSupport.startApp().get();
        openSettings(main);
        // Assumes both switches start off, so one click each turns push and arrival alerts on.
        main.findViewById(R.id.switch_setting_alarm_push).performClick();
        main.findViewById(R.id.switch_setting_alarm_arrival).performClick();

        beacon("AA:BB:CC:DD:EE:01");
        List<Notification> posted = notifications().getAllNotifications();
        // A single sighting produces a single notification, and its text names the room.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("제1교육실"));
        // Firing the notification's PendingIntent starts ActMain with the room name as the
        // beaconKey extra.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), opened.getComponent().getClassName());
        assertEquals("제1교육실", opened.getStringExtra("beaconKey"));
    }

    @Test
    public void noArrivalNotificationWhenTheArrivalAlarmOrPushIsOff() throws Exception {
        shadowOf(adapter()).setEnabled(true);
        ActMain main = AppTestSupport.startApp().get();
        openSettings(main);
        main.findViewById(R.id.switch_setting_alarm_push).performClick();      // push on, arrival off
        beacon("AA:BB:CC:DD:EE:01");
        assertEquals(0, notifications().size());

        main.findViewById(R.id.switch_setting_alarm_arrival).performClick();   // arrival on
        main.findViewById(R.id.switch_setting_alarm_push).performClick();      // push off
        // Uses a different address from the first sighting, so the result does not depend on how
        // the app treats a repeated sighting.
        beacon("AA:BB:CC:DD:EE:03");
        assertEquals(0, notifications().size());
    }

    private static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    // A beacon's advertisement reaching the app's running LE scan
    private static void beacon(String address) throws InterruptedException {
        // Signal strength -60 and the current clock, with a null scan record, so the device
        // address alone identifies the beacon.
        ScanResult result = new ScanResult(adapter().getRemoteDevice(address), null, -60, SystemClock.elapsedRealtimeNanos());
        // Hands the result to every callback the app registered with the shadow scanner; if no
        // scan is registered, the loop does nothing.
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        AppTestSupport.settle();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /**
     * Calls the same object the page's JavaScript reaches under the name happyMomHandler, then
     * runs the UI work that the message posts.
     */
    private static void send(WebView web, String json) throws InterruptedException {
        ((MyWebJavascript) shadowOf(web).getJavascriptInterface("happyMomHandler")).postMessage(json);
        AppTestSupport.settle();
    }

    // drawer menu -> 환경설정
    private static void openSettings(ActMain main) throws InterruptedException {
        List<MenuModelVO> groups = new NavigationViewData().getHeaderList();
        int group = 0;
        // Finds the settings group by its title resource instead of a fixed index; if the group is
        // missing, the loop runs off the end of the list and fails.
        while (groups.get(group).getNameResId() != R.string.AppMenu_ConfigurationSetting) {
            group++;
        }
        ((ExpandableListView) main.findViewById(R.id.elv_drawerMenu)).performItemClick(null, group, group);
        AppTestSupport.settle();
    }

    // what the server replacement recorded for this session
    private static JsonArray attendance(String session) {
        JsonArray mine = new JsonArray();
        // Reads the server's full attendance list over HTTP, outside the app, and keeps the
        // entries whose sessionId matches.
        try (InputStream in = new URL(AppURL.mainURL + "happymom/openapi/attendance/list.do").openStream()) {
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("data")) {
                if (session.equals(e.getAsJsonObject().get("sessionId").getAsString())) {
                    mine.add(e);
                }
            }
        } catch (Exception e) {
            // A read or parse failure fails the test immediately instead of passing for an empty
            // list, and it also stops any waitFor that is polling this method.
            throw new AssertionError(e);
        }
        return mine;
    }
}
