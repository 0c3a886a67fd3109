/*
 * Robolectric tests of the map screens: the road guide with its VR route list, the choice of
 * navigation app, and the all-centres map that returns a chosen centre to the main activity. They
 * also cover a web route page built from intent extras and the education-room image map opened
 * from the main screen. The map activities share one map view held in DaumMapUtil's static
 * instance, so freshSharedMap clears it before and after every test. Markers are hit by converting
 * their map points to screen pixels and tapping there. idle() advances the main looper so that
 * posted work, such as marker selection and location updates, runs before the checks.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import kr.go.brilabex.dagreen.main.model.NavigationViewData;
import kr.go.prinolix.happymom.Utill.DaumMapUtil;
import kr.go.prinolix.happymom.VO.DaumMap_RoadView_DialogListView_VO;
import kr.go.prinolix.happymom.VO.MenuModelVO;
import kr.go.prinolix.happymom.fragment.FragCenterNavigation_Explain;
import kr.go.prinolix.happymom.fragment.FragMain;

/**
 * Issue 5: road and VR guide, navigation choice, all-centres map, web route, education-room preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * The Robolectric application of the current test; used to build intents, reach system
     * services and register fake packages.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shared map view is kept in a static (with the listeners of the last screen) while each test has
     * a new application: start and leave without it.
     */
    @Before
    @After
    public void freshSharedMap() throws Exception {
        // Sets the private static field "instance" to null, so the next getInstance call builds a
        // new map view. Without this, a test would see the markers and listeners left by the
        // previous test.
        Field instance = DaumMapUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MapView sharedMap() {
        return DaumMapUtil.getInstance().getMapView();
    }

    private static void tapMarker(MapView map, MapPOIItem item, float dy) {
        // Converts the marker's map point to screen pixels and taps there, moved dy pixels down; a
        // negative dy taps above the point.
        PointF p = map.getScreenLocation(item.getMapPoint());
        map.tapAt(p.x, p.y + dy);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ActDaumMap openRoadGuide() {
        // setup() runs create, start and resume; the 400 ms idle then lets the map place its
        // markers.
        ActDaumMap act = Robolectric.buildActivity(ActDaumMap.class, new Intent(app, ActDaumMap.class)).setup().get();
        idle(400);
        return act;
    }

    @Test
    public void roadGuideFromDrawerTest() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        ExpandableListView drawer = main.findViewById(R.id.elv_drawerMenu);
        List<MenuModelVO> groups = new NavigationViewData().getHeaderList();
        // The road-navigation header index is looked up in the drawer's own header list rather
        // than hard-coded. The lookup fails if no header has that name.
        int g = 0;
        while (groups.get(g).getNameResId() != R.string.AppMenu_RoadNavigation) g++;
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDaumMap.class.getName(), intent.getComponent().getClassName());

        ActDaumMap act = Robolectric.buildActivity(ActDaumMap.class, intent).setup().get();
        idle(400);
        MapView map = sharedMap();
        // The shared map view must be attached inside this activity's map container, with a single
        // centre marker.
        assertSame(act.findViewById(R.id.map_view_daummap_selectnavi), map.getParent());
        assertEquals(1, map.getPOIItems().length);
        MapPOIItem centre = map.getPOIItems()[0];
        assertEquals(R.drawable.ic_marker_happymom_type_b, centre.getCustomImageResourceId());
        View footer = act.findViewById(R.id.bottomDialog);
        assertEquals("새롬종합복지센터", text(footer, R.id.txtListTitle));
        assertEquals("세종특별자치시 새롬로 14", text(footer, R.id.txtSubTitle));

        // A tap at the map corner, away from the marker, hides the footer; tapping the centre
        // marker shows it again.
        map.tapAt(2, 2);
        assertEquals(View.INVISIBLE, footer.getVisibility());
        tapMarker(map, centre, 0);
        assertEquals(View.VISIBLE, footer.getVisibility());

        int level = map.getZoomLevel();
        act.findViewById(R.id.btn_scope_plus).performClick();
        // The plus button lowers the zoom level number by one and the minus button restores it.
        assertEquals(level - 1, map.getZoomLevel());
        act.findViewById(R.id.btn_scope_minus).performClick();
        assertEquals(level, map.getZoomLevel());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.51);
        fix.setLongitude(127.31);
        fix.setTime(System.currentTimeMillis());
        // A simulated GPS fix with both wall-clock and elapsed times set. The centre button must
        // then move the map centre to this fix within 1e-9 degrees.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle(100);
        act.findViewById(R.id.btn_center_view).performClick();
        assertEquals(36.51, map.getMapCenterPoint().getMapPointGeoCoord().latitude, 1e-9);
        assertEquals(127.31, map.getMapCenterPoint().getMapPointGeoCoord().longitude, 1e-9);

        act.findViewById(R.id.daummap_roadview_navbutton).performClick();
        assertEquals(ActDaumMap_SelectNavi.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    private static int pinOfRow(ListView list, int position) {
        // ListView children exist only for visible rows, so the adapter position is offset by the
        // first visible position. Returns the resource id that the row's pin drawable was created
        // from.
        ImageView pin = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.item_pinpoint_img);
        return shadowOf(pin.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void vrRoadGuideTest() {
        ActDaumMap act = openRoadGuide();
        act.findViewById(R.id.vrRoadGuideButton).performClick();
        idle(400);
        MapView map = sharedMap();
        // The VR guide switches to the satellite map and shows four pins. Each pin is tagged with
        // its index, and that index must match the POI id of the list row at the same position.
        assertEquals(MapView.MapType.Satellite, map.getMapType());
        MapPOIItem[] pins = map.getPOIItems();
        ListView list = act.findViewById(R.id.daummap_vrroad_dialog_listview);
        assertEquals(4, pins.length);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < pins.length; i++) {
            assertEquals(i, pins[i].getTag());
            assertEquals(i, ((DaumMap_RoadView_DialogListView_VO) list.getAdapter().getItem(i)).getPoiID());
        }
        assertEquals("새롬동 버스정류장", ((DaumMap_RoadView_DialogListView_VO) list.getAdapter().getItem(0)).getStartText());

        // Clicking row 2 must centre the map on pin 2 and mark that row with the large type B pin.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(300);
        assertEquals(pins[2].getMapPoint(), map.getMapCenterPoint());
        assertEquals(R.drawable.ic_marker_departure_type_b_large, pinOfRow(list, 2));

        // Taps 5 pixels above pin 1's point. Row 1 then gets the type B pin, and row 2 falls back
        // to type A.
        tapMarker(map, pins[1], -5);
        idle(300);
        assertEquals(R.drawable.ic_marker_departure_type_b_large, pinOfRow(list, 1));
        assertEquals(R.drawable.ic_marker_departure_type_a_large, pinOfRow(list, 2));

        // The 360 view button of row 1 starts its view intent from the application context, so the
        // intent is read from the application's shadow and not the activity's.
        list.getChildAt(1).findViewById(R.id.item_360vrview).performClick();
        assertEquals("http://youtu.be/hmRoute0002", shadowOf(app).getNextStartedActivity().getDataString());

        act.findViewById(R.id.roadGuideButton).performClick();
        idle(400);
        // Going back to the road guide restores the standard map with one marker tagged 10101 and
        // a visible footer.
        assertEquals(MapView.MapType.Standard, map.getMapType());
        assertEquals(1, map.getPOIItems().length);
        assertEquals(10101, map.getPOIItems()[0].getTag());
        assertEquals(View.VISIBLE, act.findViewById(R.id.bottomDialog).getVisibility());
    }

    @Test
    public void selectNaviTest() {
        ActDaumMap map = openRoadGuide();
        map.findViewById(R.id.daummap_roadview_navbutton).performClick();
        ActDaumMap_SelectNavi act = Robolectric.buildActivity(ActDaumMap_SelectNavi.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(act);

        act.findViewById(R.id.mapview_NaverAppNaviButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the navigation app not installed, a dialog asks to install it, and its positive
        // button opens the store page for that package.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("네이버지도 안내는 네이버지도"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=com.nhn.android.nmap", shadow.getNextStartedActivity().getDataString());

        ComponentName naver = new ComponentName("com.nhn.android.nmap", "com.nhn.android.nmap.Main");
        // Registering a launcher activity for that package makes the next press start a navigation
        // URI instead of the store.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(naver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(naver, launcher);
        act.findViewById(R.id.mapview_NaverAppNaviButton).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("nmap://navigation?"));

        act.findViewById(R.id.mapview_NaverWebNaviButton).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), web.getComponent().getClassName());
        // Web navigation opens ActWebView with a directions URL in the "url" extra.
        assertTrue(web.getStringExtra("url").startsWith("https://m.map.naver.com/directions/"));
    }

    @Test
    public void allCentresMapTest() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.top_Menu3).performClick();
        // Waits until the centre list has an adapter with at least one row, so the map gets data
        // to show.
        AppTestSupport.waitFor(() -> {
            ListView centres = main.findViewById(R.id.lstCenterNavigation);
            return centres != null && centres.getAdapter() != null && centres.getAdapter().getCount() > 0;
        });
        // The toolbar item starts the all-centres map for a result with request code 1818.
        shadowOf(main).clickMenuItem(R.id.action_userinform);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1818, request.requestCode);
        assertEquals(ActCenterNaviDaumMap.class.getName(), request.intent.getComponent().getClassName());

        ActCenterNaviDaumMap act = Robolectric.buildActivity(ActCenterNaviDaumMap.class, request.intent).setup().get();
        idle(400);
        MapView map = sharedMap();
        MapPOIItem[] pins = map.getPOIItems();
        assertEquals(3, pins.length); // the fourth centre has no coordinates
        int level = map.getZoomLevel();
        act.findViewById(R.id.btn_scope_plus).performClick();
        assertEquals(level - 1, map.getZoomLevel());
        act.findViewById(R.id.btn_scope_minus).performClick();

        View panel = act.findViewById(R.id.bottomDialog);
        // Tapping pin 1 fills the panel with that centre's name and address. The image loads
        // asynchronously, so waitFor polls until the image view has a drawable. Here a corner tap
        // hides the panel as GONE, not INVISIBLE as in the road guide.
        tapMarker(map, pins[1], 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("행복맘터 북부센터", text(panel, R.id.txtListTitle));
        assertEquals("경기도 의정부시 청사로 1", text(panel, R.id.txtSubTitle));
        assertTrue(AppTestSupport.waitFor(() -> ((ImageView) act.findViewById(R.id.imgCenterNavigation)).getDrawable() != null));
        map.tapAt(2, 2);
        assertEquals(View.GONE, panel.getVisibility());

        tapMarker(map, pins[1], 0);
        // The panel button finishes with RESULT_OK. The result carries 2 for the second pin in
        // "result_msg" and echoes the request's "value" extra under "result".
        act.findViewById(R.id.layoutbtn_bottomdialog).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(2, result.getIntExtra("result_msg", 0));
        assertEquals(request.intent.getStringExtra("value"), result.getStringExtra("result"));

        // Handing that result back to the main activity must show the explanation screen titled
        // with the chosen centre.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(shown instanceof FragCenterNavigation_Explain);
        assertEquals("행복맘터 북부센터", text(shown.getView(), R.id.txt_pageTitle));

        ActCenterNaviDaumMap again = Robolectric.buildActivity(ActCenterNaviDaumMap.class, request.intent).setup().get();
        // Pressing home on a fresh copy finishes with result code 0, which is RESULT_CANCELED, and
        // no result intent.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
        assertEquals(0, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    @Test
    public void webRouteTest() {
        // the extras FragCenterNavigation_Explain's web route button gives
        Intent intent = new Intent(app, ActNaverWebRoute.class)
                .putExtra("sName", "내위치").putExtra("sLat", 37.5).putExtra("sLon", 127.01)
                .putExtra("eName", "행복맘터").putExtra("eLat", 37.2636).putExtra("eLon", 127.0286);
        ActNaverWebRoute act = Robolectric.buildActivity(ActNaverWebRoute.class, intent).setup().get();
        // The query takes each coordinate as longitude then latitude: sLon 127.01 becomes sx and
        // sLat 37.5 becomes sy, and likewise for the end point.
        String loaded = shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded.startsWith("https://m.map.naver.com/route.nhn?"));
        Uri url = Uri.parse(loaded);
        assertEquals("route", url.getQueryParameter("menu"));
        assertEquals("true", url.getQueryParameter("showMap"));
        assertEquals("0", url.getQueryParameter("pathType"));
        assertEquals("내위치", url.getQueryParameter("sname"));
        assertEquals("행복맘터", url.getQueryParameter("ename"));
        assertEquals("127.01", url.getQueryParameter("sx"));
        assertEquals("37.5", url.getQueryParameter("sy"));
        assertEquals("127.0286", url.getQueryParameter("ex"));
        assertEquals("37.2636", url.getQueryParameter("ey"));
        assertEquals("내위치 → 행복맘터", act.getTitle().toString());
    }

    @Test
    public void educationRoomPreviewTest() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        // the quick-button path; its key is not among the pickable quick menus, so it is called directly
        ((FragMain) main.getSupportFragmentManager().findFragmentById(R.id.fragment)).checkQuickButton("quick_room_preview2");
        // Waits until the room map view exists and has been laid out with a non-zero width, then
        // returns it.
        com.bratalio.mapview.MapView room = AppTestSupport.waitFor(() -> {
            com.bratalio.mapview.MapView v = main.findViewById(R.id.mapView);
            return v != null && v.getWidth() > 0 ? v : null;
        });

        // where the fitted, centred room map shows an image point
        BitmapFactory.Options raw = new BitmapFactory.Options();
        // With inScaled false, the image is decoded at its own pixel size without density scaling,
        // matching the image coordinates used for the rooms below.
        raw.inScaled = false;
        BitmapFactory.decodeResource(app.getResources(), R.drawable.edu_room_map, raw);
        AppTestSupport.assertSolidShape("edu_room_map");
        float w = room.getWidth(), h = room.getHeight();
        // The room image is fitted by the smaller of the width and height ratios and then centred.
        // For example, a 1080×1500 view and a 900×600 image give a scale of 1.2 and a shift of (0,
        // 390).
        float scale = Math.min(w / raw.outWidth, h / raw.outHeight);
        float[] shift = {(w - raw.outWidth * scale) / 2, (h - raw.outHeight * scale) / 2};

        // 제2교육실 alone (330,110): a marker's point is its bottom centre
        tap(room, 330 * scale + shift[0], 110 * scale + shift[1] - 3);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://map-server.example/happymom/program/room.do?room=2", web.getStringExtra("url"));
        assertEquals("제2교육실", web.getStringExtra("title"));

        // the tapped marker was moved to the centre; 수유실 (470,290) and 놀이방 (480,298) overlap
        shift[0] += w / 2 - (330 * scale + shift[0]);
        shift[1] += h / 2 - (110 * scale + shift[1]);
        // A tap at x 475, between the two overlapping markers, must resolve to 놀이방 (room 4) and
        // not to 수유실.
        tap(room, 475 * scale + shift[0], 290 * scale + shift[1] - 2);
        web = shadowOf(main).getNextStartedActivity();
        assertEquals("http://map-server.example/happymom/program/room.do?room=4", web.getStringExtra("url"));
        assertEquals("놀이방", web.getStringExtra("title"));

        // A tap at the view corner, clear of all markers, must start no activity.
        tap(room, 2, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at one point are sent straight to the view; the 50 ms idle
        // lets any click the view posts run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }
}
