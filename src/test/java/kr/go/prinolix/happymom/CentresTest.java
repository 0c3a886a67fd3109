/*
 * Drives the app from its main activity through the centre-guide menu and the education-programme
 * menu under Robolectric, checking the list rows, the detail screens and the intents they start.
 * The two tests reuse helpers statically imported from BoardsTest for finding the shown fragment,
 * waiting for rows and clicking them. They also share `assertPin` and `assertRoutes`, which each
 * detail screen ends with. `assertRoutes` must run after the screen is shown, because it clicks
 * that screen's route buttons and reads the last started activity.
 */
package kr.go.prinolix.happymom;

import static kr.go.prinolix.happymom.BoardsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.fragment.FragCenterEducation_Search;
import kr.go.prinolix.happymom.fragment.FragCenterEducation_Search_Content;
import kr.go.prinolix.happymom.fragment.FragCenterNavigation;
import kr.go.prinolix.happymom.fragment.FragCenterNavigation_Explain;

/**
 * The centre guide and the centres' education programmes against the server replacement, from the
 * main screen's top menus.
 */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {

    /**
     * Covers the centre list, one centre's detail with its dial, homepage, map and route actions,
     * then a centre whose map section is hidden.
     */
    @Test
    public void centresListDetailCallHomepageMapAndRoutes() throws Exception {
        // `startApp()` returns something whose `get()` yields the launched `ActMain`; every later
        // lookup goes through this activity.
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.top_Menu3).performClick();
        ListView list = shown(main, FragCenterNavigation.class).getView().findViewById(R.id.lstCenterNavigation);
        // The list fills asynchronously, so the assertions wait for all four rows before reading
        // row 0.
        waitRows(list, 4);
        assertEquals("행복맘터 본원", rowText(list, 0, R.id.txtListTitle));
        assertEquals("임산부 교실, 육아 상담, 수유실", rowText(list, 0, R.id.txtSubTitle));
        // The row's picture also loads asynchronously; the test polls until the ImageView holds a
        // BitmapDrawable rather than asserting once.
        AppTestSupport.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.imgCenterNavigation)).getDrawable() instanceof BitmapDrawable);

        clickRow(list, 0);
        View screen = shown(main, FragCenterNavigation_Explain.class).getView();
        assertEquals("행복맘터 본원", text(screen, R.id.txt_pageTitle));
        assertEquals("경기도 수원시 팔달구 효원로 1", text(screen, R.id.txt_addresscontent));
        assertEquals("center1@happymom.example", text(screen, R.id.txt_emailcontent));
        assertEquals("임산부 교실, 육아 상담, 수유실", text(screen, R.id.txt_servicecontent));
        assertTrue(text(screen, R.id.txt_guidecontent).startsWith("평일 09:00~18:00"));
        assertTrue(text(screen, R.id.txt_informationcontent).startsWith("행복맘터 본원는 "));
        // The detail pager for this centre is expected to hold two pages.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        screen.findViewById(R.id.txt_phonenumbercontent).performClick();
        // `lastStarted` reads the intent the phone-number click launched, so it must be read
        // before the next click replaces it.
        Intent dial = lastStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:031-120-1001", dial.getDataString());
        screen.findViewById(R.id.txt_homepagecontent).performClick();
        assertEquals(AppURL.mainURL + "happymom/center/center1.do", lastStarted(main).getDataString());

        assertPin(screen, R.id.map_view_daummap_selectnavi, 37.2636, 127.0286);
        // The expected Naver URL puts the longitude before the latitude and URL-encodes the centre
        // name with `Uri.encode`, so the Korean title matches the intent's data string exactly.
        assertRoutes(main, screen, "nmap://navigation?dlng=127.0286&dlat=37.2636&dname=" + Uri.encode("행복맘터 본원") + "&appname=com.example.myapp", 37.2636, 127.0286);

        // a centre without coordinates has no map section
        main.onBackPressed();
        // The list is looked up again after back rather than reusing `list`, then waited on until
        // its four rows are present.
        ListView back = shown(main, FragCenterNavigation.class).getView().findViewById(R.id.lstCenterNavigation);
        waitRows(back, 4);
        clickRow(back, 3);
        View mobile = shown(main, FragCenterNavigation_Explain.class).getView();
        assertEquals("행복맘터 이동상담소", text(mobile, R.id.txt_pageTitle));
        assertEquals(View.GONE, mobile.findViewById(R.id.layoutDaumMapWrap).getVisibility());
    }

    /**
     * Covers the education tabs: paging, keyword search, tab switching, one programme's detail, a
     * programme with few fields, and the paging state after returning from a detail.
     */
    @Test
    public void educationTabsListPageSearchDetailMapAndRoutes() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.top_Menu4).performClick();
        FragCenterEducation_Search pregnancy = tab(main, 0, FragCenterEducation_Search.class);
        ListView list = pregnancy.getView().findViewById(R.id.notice_listview);
        // The first page shows ten rows; scrolling to the end then loads a second page that adds
        // one row, giving eleven.
        waitRows(list, 10);
        assertEquals("[행복맘터 본원]\r\n임산부 수채화", rowText(list, 0, R.id.item_titletext));
        scrollToEnd(list);
        waitRows(list, 11);
        assertEquals("[행복맘터 본원]\r\n태교 음악 교실", rowText(list, 10, R.id.item_titletext));
        // A search for "요가" on tab 0 narrows the list to a single matching row.
        search(pregnancy, 0, "요가");
        waitRows(list, 1);
        assertEquals("[행복맘터 본원]\r\n임산부 요가", rowText(list, 0, R.id.item_titletext));

        FragCenterEducation_Search parenting = tab(main, 1, FragCenterEducation_Search.class);
        // The first tab's notice_textview is expected to be empty once the second tab is selected.
        assertEquals("", text(pregnancy.getView(), R.id.notice_textview));
        ListView rows = parenting.getView().findViewById(R.id.notice_listview);
        waitRows(rows, 2);
        assertEquals("[행복맘터 본원]\r\n이유식 만들기", rowText(rows, 0, R.id.item_titletext));
        clickRow(rows, 1);
        View screen = shown(main, FragCenterEducation_Search_Content.class).getView();
        assertEquals("베이비 마사지", text(screen, R.id.txtSubjectTitle));
        assertEquals("2025-05-01 ~ 2025-05-20", text(screen, R.id.txtRegistDate));
        assertEquals("2025-06-01 ~ 2025-06-30", text(screen, R.id.txtOperationDate));
        assertEquals("10:00 ~ 12:00", text(screen, R.id.txtOperationHour));
        assertEquals("20", text(screen, R.id.txtPersonCount));
        assertEquals("편한 복장", text(screen, R.id.txtMaterials));
        assertEquals("베이비 마사지\r\n준비물을 확인해 주세요.", text(screen, R.id.txtMemo));
        // This programme's pager holds one page, while the download area lists two attachment
        // names in the order the screen lays them out.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.notice_content_viewpager)).getAdapter().getCount());
        assertEquals("[교육12.png, 교육안내12.txt]", names(attachments(screen.findViewById(R.id.layoutDownloadArea))));
        screen.findViewById(R.id.txtTel).performClick();
        assertEquals("tel:031-120-1001", lastStarted(main).getDataString());
        screen.findViewById(R.id.txtHomepage).performClick();
        assertEquals(AppURL.mainURL + "happymom/program/program12.do", lastStarted(main).getDataString());
        assertPin(screen, R.id.layoutDaumMapCenterEducation, 37.2636, 127.0286);
        // The float literals widen to doubles that differ from 37.2636 and 127.0286 by more than
        // the 1e-9 tolerance used in `assertRoutes`. As a result, the expected end point here is
        // the float-rounded value, unlike the centre test's doubles.
        assertRoutes(main, screen, "nmap://navigation?dlng=127.0286&dlat=37.2636&dname=" + Uri.encode("베이비 마사지") + "&appname=com.example.myapp", 37.2636f, 127.0286f);

        // a programme without place, phone, homepage or dates shows none of them
        main.onBackPressed();
        // Tab index 4 is the fifth tab; its single programme has no place, phone, homepage,
        // registration dates or materials.
        ListView others = tab(main, 4, FragCenterEducation_Search.class).getView().findViewById(R.id.notice_listview);
        waitRows(others, 1);
        clickRow(others, 0);
        View bare = shown(main, FragCenterEducation_Search_Content.class).getView();
        assertEquals("육아 품앗이 모임", text(bare, R.id.txtSubjectTitle));
        // Each of these sections must be GONE, while the operation-date section below stays
        // visible.
        for (int id : new int[]{R.id.layoutRegistDate, R.id.layoutAddress, R.id.layoutTel, R.id.layoutHomepage,
                R.id.layoutMaterials, R.id.layoutViewPager, R.id.layoutDaumMapWrap}) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, bare.findViewById(R.id.layoutOperationDate).getVisibility());

        // the first tab paged, then a page-1 programme; back starts from page 1 again
        main.onBackPressed();
        ListView back = tab(main, 0, FragCenterEducation_Search.class).getView().findViewById(R.id.notice_listview);
        // Pages the first tab from ten rows to eleven before opening row 0, so the return can show
        // whether paging was reset.
        pageOneThenTwo(back, 10, 11);
        clickRow(back, 0);
        assertEquals("임산부 수채화", text(shown(main, FragCenterEducation_Search_Content.class).getView(), R.id.txtSubjectTitle));
        main.onBackPressed();
        ListView again = tab(main, 0, FragCenterEducation_Search.class).getView().findViewById(R.id.notice_listview);
        // After back, the same ten-then-eleven sequence has to repeat and row 0 is again the first
        // programme, showing the list restarted from page one.
        pageOneThenTwo(again, 10, 11);
        assertEquals("[행복맘터 본원]\r\n임산부 수채화", rowText(again, 0, R.id.item_titletext));
    }

    // ---------------------------------------------------------------------------------------------

    /** The map in the container holds one pin, at the given place. */
    static void assertPin(View screen, int container, double latitude, double longitude) {
        // The map is expected as the container's first child. Exactly one POI must be present,
        // compared within 1e-6 degrees on each axis.
        MapView map = (MapView) ((ViewGroup) screen.findViewById(container)).getChildAt(0);
        MapPOIItem[] pins = map.getPOIItems();
        assertEquals(1, pins.length);
        assertEquals(latitude, pins[0].getMapPoint().getMapPointGeoCoord().latitude, 1e-6);
        assertEquals(longitude, pins[0].getMapPoint().getMapPointGeoCoord().longitude, 1e-6);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutDaumMapWrap).getVisibility());
    }

    /** Naver app route: install dialog, then the app once installed; web route from the GPS fix. */
    static void assertRoutes(ActMain main, View screen, String naverUrl, double endLat, double endLon) throws Exception {
        // The first click happens before any Naver activity is registered, so the app must show
        // its install-required dialog instead of launching.
        screen.findViewById(R.id.naverAppGuide).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("네이버지도 안내는 네이버지도 앱이 설치되어 있어야 합니다."));
        ComponentName naver = new ComponentName("com.nhn.android.nmap", "com.nhn.android.nmap.Main");
        // Registers a launcher activity for the Naver map package in Robolectric's package
        // manager; the second click then finds it and starts the nmap URL.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(naver);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(naver, launcher);
        screen.findViewById(R.id.naverAppGuide).performClick();
        assertEquals(naverUrl, lastStarted(main).getDataString());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        // The GPS fix is simulated and the main looper settled before the web-route click, so the
        // started route carries this fix as its start point.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppTestSupport.settle();
        screen.findViewById(R.id.naverwebGuide).performClick();
        Intent route = lastStarted(main);
        assertEquals(ActNaverWebRoute.class.getName(), route.getComponent().getClassName());
        // `getDoubleExtra` falls back to 0 when an extra is missing, so an absent start or end
        // coordinate fails these assertions.
        assertEquals(37.5665, route.getDoubleExtra("sLat", 0), 1e-9);
        assertEquals(126.978, route.getDoubleExtra("sLon", 0), 1e-9);
        assertEquals(endLat, route.getDoubleExtra("eLat", 0), 1e-9);
        assertEquals(endLon, route.getDoubleExtra("eLon", 0), 1e-9);
    }
}
