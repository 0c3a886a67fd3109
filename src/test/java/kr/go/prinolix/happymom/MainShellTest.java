/*
 * Robolectric tests that start the app through AppTestSupport.startApp and drive the main activity
 * the way a user would, with clicks, drawer item clicks, picker touches and back presses. After
 * each step they check which fragment sits in R.id.fragment, the toolbar title, which bottom
 * button is selected and which tab is current. Every test assigns the started activity to the
 * field main before calling any helper, because all helpers read it. Each action helper ends with
 * idle(), so posted fragment transactions and clicks have run before the next assertion.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;
import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.fragment.FragCenterEducation;
import kr.go.prinolix.happymom.fragment.FragCenterNavigation;
import kr.go.prinolix.happymom.fragment.FragConfigurationSetting;
import kr.go.prinolix.happymom.fragment.FragEducation;
import kr.go.prinolix.happymom.fragment.FragMain;
import kr.go.prinolix.happymom.fragment.FragNotice;
import kr.go.prinolix.happymom.fragment.FragQuickMenu;
import kr.go.prinolix.happymom.fragment.FragShareInfo;
import kr.go.prinolix.happymom.fragment.FragSupport;
import kr.go.prinolix.happymom.fragment.FragWebView;

/**
 * The main shell as a user drives it: main screen, quick buttons, my-menu setting, drawer, bottom
 * bar, action bar and the tabbed content screens (settings and push popup: SettingsAndPushTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * The activity under test. Each test sets it first; tap, back, screen, title, bottom, drawer
     * and the toolbar helpers all read it.
     */
    ActMain main;

    @Test
    public void mainScreenPagesBannersOpensLinkShowsNoticesAndTopMenus() throws Exception {
        main = AppTestSupport.startApp().get();
        MainPageGsonVO data = HappyMomApplication.getInstance().getMainGsonData();
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup dots = main.findViewById(R.id.circleAnimIndicator);
        // The counts of three assume the main contents loaded at start list three banners; the
        // pager pages and the indicator dots must match that count.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_viewpager_rightbutton).getVisibility());
        AppTestSupport.assertSolidShape("btn_arrow_left");
        AppTestSupport.assertSolidShape("btn_arrow_right");

        // banner 0 has an http link: asked first, "yes" opens the browser on it
        ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.imageView).performClick();
        idle();
        // The confirmation is a DialogFragment added under the tag "dialog". It is looked up only
        // after idle(), once that transaction has run. Its text must be the banner's title.
        Dialog ask = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals(data.getMainbanner().get(0).getTitle(), text(ask.findViewById(R.id.txt_basic_dialog)));
        ask.findViewById(R.id.btn_yes).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppURL.mainURL + "happymom/banner/banner1.do", browser.getDataString());

        // arrows move one page, stop at both ends; the dots follow
        int[] presses = {R.id.main_viewpager_leftbutton, R.id.main_viewpager_rightbutton, R.id.main_viewpager_rightbutton,
                R.id.main_viewpager_rightbutton, R.id.main_viewpager_leftbutton};
        // Trace from page 0: left stays at 0, right goes to 1, right to 2, right stays at 2, left
        // goes back to 1. The first and fourth presses therefore check that the arrows stop at
        // both ends.
        int[] pages = {0, 1, 2, 2, 1};
        for (int i = 0; i < presses.length; i++) {
            tap(presses[i]);
            assertEquals(pages[i], pager.getCurrentItem());
            // At every step only the dot at the current page may be created from indicator_on; the
            // other two must come from indicator_non.
            for (int d = 0; d < 3; d++) {
                assertEquals(d == pages[i] ? R.drawable.indicator_on : R.drawable.indicator_non,
                        shadowOf(((ImageView) dots.getChildAt(d)).getDrawable()).getCreatedFromResId());
            }
        }

        // The one-line notice bar must show the first two one-line titles joined with no
        // separator.
        assertEquals(data.getOneline().get(0).getTitle() + data.getOneline().get(1).getTitle(), text(main.findViewById(R.id.bottomLineNotice)));

        int[] menus = {R.id.top_Menu1, R.id.top_Menu2, R.id.top_Menu3, R.id.top_Menu4};
        Class<?>[] screens = {FragEducation.class, FragSupport.class, FragCenterNavigation.class, FragCenterEducation.class};
        // Each top menu must replace the main screen with its own fragment, and back must pop it
        // so FragMain is shown before the next menu is tapped.
        for (int i = 0; i < menus.length; i++) {
            tap(menus[i]);
            assertEquals(screens[i], screen().getClass());
            back();
            assertTrue(screen() instanceof FragMain);
        }
    }

    @Test
    public void oneOrNoBannerHidesArrowsAndDotsAndNoNoticeSaysSo() throws Exception {
        main = AppTestSupport.startApp().get();
        // Two contents are tried: one with a single banner, and an empty object with no banners
        // and no one-line notices. Both must hide the arrows and the dots and show the fixed
        // empty-notice text.
        for (String contents : new String[]{"{\"mainbanner\":[{\"file\":\"x.png\",\"url\":\"http://a/\",\"title\":\"t\"}]}", "{}"}) {
            HappyMomApplication.getInstance().setMainGsonData(new Gson().fromJson(contents, MainPageGsonVO.class));
            tap(R.id.top_Menu1);
            back(); // the main screen is built again from the new contents
            for (int id : new int[]{R.id.main_viewpager_leftbutton, R.id.main_viewpager_rightbutton, R.id.circleAnimIndicator}) {
                assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
            }
            assertEquals("새로운 한줄 공지사항이 없습니다.", text(main.findViewById(R.id.bottomLineNotice)));
        }
    }

    @Test
    public void quickButtonsShowStoredMenusAndOpenTheirScreens() throws Exception {
        main = AppTestSupport.startApp().get();
        // With nothing saved yet, the three slots must show the default menus.
        assertQuick(1, "공지사항", R.drawable.quick_notice);
        assertQuick(2, "프로그램신청", R.drawable.quick_educational_program);
        assertQuick(3, "임신ㆍ출산", R.drawable.quick_pregnant_birth_support);
        // Every drawable file under the source folder whose name starts with quick_ is checked.
        // Adding such an icon that fails assertSolidShape therefore breaks this test. The path is
        // resolved against the directory the tests run in.
        for (String icon : new File("src/main/res/drawable").list((folder, name) -> name.startsWith("quick_"))) {
            AppTestSupport.assertSolidShape(icon.replace(".png", ""));
        }

        tap(R.id.btn_quick1);
        // The notice quick button must open the notice screen on tab 0. tab() also checks that the
        // selected tab and the pager page agree.
        assertEquals(0, tab(FragNotice.class));
        back();
        tap(R.id.btn_quick2);
        assertTrue(screen() instanceof FragEducation);
        back();
        tap(R.id.btn_quick3);
        assertEquals(0, tab(FragSupport.class));
    }

    @Test
    public void myMenuSettingRefusesTakenMenuSavesPicksAndMainOpensThem() throws Exception {
        main = AppTestSupport.startApp().get();
        // Drawer group 6 is a header with no children that opens the my-menu setting screen.
        drawer(6, -1);
        assertTrue(screen() instanceof FragQuickMenu);

        tap(R.id.btn_quick1);
        Dialog picker = ShadowDialog.getLatestDialog();
        GridLayout grid = picker.findViewById(R.id.dlg_gridlayout);
        // The picker grid must hold 13 tiles. whole() scrolls each one into view and fails if any
        // part of it lies outside the picker's window.
        assertEquals(13, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            whole(picker, grid.getChildAt(i));
        }
        touch(picker, "공지사항"); // already in slot 1
        // Picking a menu that another slot already holds only shows a toast and leaves the picker
        // open. A free menu closes the picker and fills the slot at once, before saving.
        assertEquals("이미 선택한 메뉴입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        touch(picker, "의료비");
        assertFalse(picker.isShowing());
        assertQuick(1, "의료비", R.drawable.quick_medical_expenses_support);

        tap(R.id.btn_quick2);
        touch(ShadowDialog.getLatestDialog(), "FAQ");
        // Saving writes the three slot keys to the QuickMenuSetting preferences under QuickButton1
        // to QuickButton3 and returns to the main screen. Slot 3 was never changed, so it keeps
        // its default key.
        tap(R.id.btn_setting_save);

        SharedPreferences pref = main.getSharedPreferences("QuickMenuSetting", Context.MODE_PRIVATE);
        assertEquals("quick_medical_expenses_support", pref.getString("QuickButton1", ""));
        assertEquals("quick_question_answer", pref.getString("QuickButton2", ""));
        assertEquals("quick_pregnant_birth_support", pref.getString("QuickButton3", ""));
        assertTrue(screen() instanceof FragMain);
        assertQuick(1, "의료비", R.drawable.quick_medical_expenses_support);
        assertQuick(2, "FAQ", R.drawable.quick_question_answer);

        // the picks open their own tab (page = the tab's string id)
        tap(R.id.btn_quick1);
        // The medical-expenses pick must open the support screen on tab 1, and the FAQ pick the
        // notice screen on tab 3.
        assertEquals(1, tab(FragSupport.class));
        back();
        tap(R.id.btn_quick2);
        assertEquals(3, tab(FragNotice.class));
    }

    @Test
    public void drawerBottomBarAndActionBarOpenTheirScreensAndBackReturns() throws Exception {
        main = AppTestSupport.startApp().get();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayout);
        // The toolbar's navigation button opens the drawer; frames() lets the drawer animation run
        // before isDrawerOpen is checked.
        upButton().performClick();
        AppTestSupport.frames(main);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // {group, child, tab} -> screen, title, selected bottom button
        int[][] entries = {{0, -1, 0}, {1, 1, 1}, {2, 2, 2}, {3, 2, 2}, {6, -1, 0}, {7, -1, 0}};
        Class<?>[] screens = {FragEducation.class, FragSupport.class, FragShareInfo.class, FragNotice.class,
                FragQuickMenu.class, FragConfigurationSetting.class};
        String[] titles = {"교육프로그램", "출산정책", "정보공유", "행복맘 소식", "나의메뉴설정", "환경설정"};
        String[] bottoms = {null, "btn_BottomInform", null, "btn_BottomNewNotice", null, null};
        // For each entry the drawer must close, and the screen, title and selected bottom button
        // must match. A child entry must land on its tab. Then the up button must return to the
        // main screen with that group collapsed. For example, {3, 2, 2} expands group 3 and taps
        // its child 2, and expects FragNotice on tab 2 with the new-notice button selected.
        for (int i = 0; i < entries.length; i++) {
            drawer(entries[i][0], entries[i][1]);
            AppTestSupport.frames(main);
            assertFalse(drawerLayout.isDrawerVisible(GravityCompat.START));
            assertEquals(screens[i], screen().getClass());
            assertEquals(titles[i], title());
            assertEquals(bottoms[i], bottom());
            // Header entries carry a tab value of 0 that is never checked; only child entries fix
            // a tab.
            if (entries[i][1] >= 0) {
                assertEquals(entries[i][2], tab(screens[i]));
            }
            assertNull(actionItem()); // the login item is the main screen's only
            upButton().performClick();
            idle();
            assertTrue(screen() instanceof FragMain);
            assertEquals("행복맘터", title());
            assertEquals("btn_BottomHome", bottom());
            assertFalse(((ExpandableListView) main.findViewById(R.id.elv_drawerMenu)).isGroupExpanded(entries[i][0]));
        }
        // Group 4 opens the my-page web screen with its own access type, and back leaves it. Group
        // 5 starts the map activity instead of changing the fragment.
        drawer(4, -1);
        assertWebPage(AppURL.mom_MyMom, MyWebJavascript.MYPAGE_BUTTON_ACCESS);
        assertEquals("My 맘터", title());
        assertEquals("btn_BottomMyPage", bottom());
        back();
        drawer(5, -1);
        assertEquals(ActDaumMap.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // bottom bar
        tap(R.id.btn_BottomInform);
        assertTrue(screen() instanceof FragSupport);
        assertEquals("btn_BottomInform", bottom());
        tap(R.id.btn_BottomNewNotice);
        assertTrue(screen() instanceof FragNotice);
        assertEquals("btn_BottomNewNotice", bottom());
        tap(R.id.btn_BottomMyPage);
        assertWebPage(AppURL.mom_MyMom, MyWebJavascript.MYPAGE_BUTTON_ACCESS);
        tap(R.id.btn_BottomHome);
        assertTrue(screen() instanceof FragMain);
        // Home must clear the back stack rather than push another main screen on top of it.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("btn_BottomHome", bottom());

        // action bar: the person item opens the login page
        actionItem().performClick();
        idle();
        assertWebPage(AppURL.mom_LogIn, MyWebJavascript.LOGIN_BUTTON_ACCESS);
        // Checked again because the login page has replaced the main screen that owns the item.
        assertNull(actionItem());
    }

    @Test
    public void tabbedScreensLoadEachTabsPageAndKeepTabAndPagerInStep() throws Exception {
        main = AppTestSupport.startApp().get();
        tap(R.id.btn_BottomInform);
        assertTabs(new String[]{"B001", "B007", "B013"}, new String[]{"임신·출산 지원", "의료비 지원", "육아 지원"});
        back();
        drawer(2, 0);
        assertTabs(new String[]{"B002", "B003", "B004"}, new String[]{"임신", "출산", "육아"});
        back();
        tap(R.id.top_Menu1);
        ViewPager pager = screen().requireView().findViewById(R.id.viewPager);
        FragWebView page = (FragWebView) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(0);
        // The program-list screen has a single pager page, which must load the current-programs
        // URL.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(AppURL.MOM_PROGRAMLIST_CURRENT, shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    // Taps each tab (pager follows, its page loads the url the main contents give for the type),
    // then swipes the pager to the last page (tab follows).
    private void assertTabs(String[] types, String[] titles) {
        TabLayout tabs = screen().requireView().findViewById(R.id.tabLayout);
        ViewPager pager = screen().requireView().findViewById(R.id.viewPager);
        assertEquals(types.length, tabs.getTabCount());
        // Tabs are tapped from the last to the first, so each later tap moves the pager back by
        // one page. Each tap must select the matching page, show the tab's title and load the
        // content URL built from the type code.
        for (int i = types.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            FragWebView page = (FragWebView) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(AppURL.mainURL + "happymom/content/" + types[i] + ".do", shadowOf(page.getWebView()).getLastLoadedUrl());
        }
        // Swiping the pager to page 2 must select tab 2. Both callers pass three types, so page 2
        // is the last page.
        pager.setCurrentItem(2, true);
        idle();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    //*********************************************************************************************
    private void idle() {
        // Runs the main-looper tasks due within the next 100 ms of fake time; without this, clicks
        // and fragment transactions posted by the app would not have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void back() {
        // onBackPressed pops one fragment back-stack entry.
        main.onBackPressed();
        idle();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String title() {
        return text(main.findViewById(R.id.toolbar_title));
    }

    private String bottom() {
        // Checks the four buttons in this order and returns the resource entry name of the first
        // selected one. Returns null when none is selected, as on screens the bottom bar has no
        // button for.
        for (int id : new int[]{R.id.btn_BottomHome, R.id.btn_BottomInform, R.id.btn_BottomNewNotice, R.id.btn_BottomMyPage}) {
            if (main.findViewById(id).isSelected()) {
                return main.getResources().getResourceEntryName(id);
            }
        }
        return null;
    }

    private int tab(Class<?> expected) {
        // Fails unless the shown screen has the expected class and its selected tab equals the
        // pager page, then returns that page.
        assertEquals(expected, screen().getClass());
        TabLayout tabs = screen().requireView().findViewById(R.id.tabLayout);
        ViewPager pager = screen().requireView().findViewById(R.id.viewPager);
        assertEquals(tabs.getSelectedTabPosition(), pager.getCurrentItem());
        return pager.getCurrentItem();
    }

    private void assertQuick(int slot, String label, int icon) {
        // Slots are 1-based: slot 1 uses txt_quick1 and img_quick1. The icon is compared by the
        // resource id its drawable was created from.
        int[][] ids = {{R.id.txt_quick1, R.id.img_quick1}, {R.id.txt_quick2, R.id.img_quick2}, {R.id.txt_quick3, R.id.img_quick3}};
        assertEquals(label, text(main.findViewById(ids[slot - 1][0])));
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(ids[slot - 1][1])).getDrawable()).getCreatedFromResId());
    }

    private void assertWebPage(String url, int accessType) {
        // The shown screen must be a FragWebView that last loaded the url and was given the access
        // type under "accessType" in its arguments.
        FragWebView page = (FragWebView) screen();
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals(accessType, page.requireArguments().getInt("accessType"));
    }

    // Scrolls the picker to the tile, as a user does, and checks that all of it shows in the picker's window.
    private int[] whole(Dialog picker, View tile) {
        // With immediate set to true, the scrolling parents bring the whole tile rectangle into
        // view without animation. touch() reuses the window location returned here as its tap
        // point.
        tile.requestRectangleOnScreen(new Rect(0, 0, tile.getWidth(), tile.getHeight()), true);
        idle();
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        View window = picker.getWindow().getDecorView();
        assertTrue(window.getWidth() <= main.getWindow().getDecorView().getWidth());
        // The picker's window may be no wider than the activity's window, and the tile's rectangle
        // must lie fully inside the picker window.
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + tile.getWidth() <= window.getWidth() && at[1] + tile.getHeight() <= window.getHeight());
        return at;
    }

    // A finger's tap on the middle of the tile, through the picker's window.
    private void touch(Dialog picker, String label) {
        View tile = tile(picker, label);
        int[] at = whole(picker, tile);
        View window = picker.getWindow().getDecorView();
        // The tap point is the tile's centre in window coordinates. For example, a 100×80 tile at
        // (40, 200) is tapped at (90, 240).
        float x = at[0] + tile.getWidth() / 2f, y = at[1] + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point form a click. It goes through the
        // window's own hit testing, so only the view actually under that point receives it.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View tile(Dialog picker, String label) {
        GridLayout grid = picker.findViewById(R.id.dlg_gridlayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Matches on the end of the tile text, so a tile with text before the menu name is
            // still found; the first match wins.
            if (text(grid.getChildAt(i).findViewById(R.id.txt_content)).endsWith(label)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    // Taps a drawer header (child < 0) or, after opening its header, one of its children.
    private void drawer(int group, int child) {
        ExpandableListView list = main.findViewById(R.id.elv_drawerMenu);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        if (child >= 0) {
            // Clicking the header first expands it. The child's flat position is taken only
            // afterwards, because the children have no flat position while the group is collapsed.
            list.performItemClick(null, flat, group);
            flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        }
        // The last click lands on the header itself when child is negative, otherwise on the
        // child.
        list.performItemClick(null, flat, 0);
        idle();
    }

    private ImageButton upButton() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The first ImageButton child of the toolbar is taken as its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no up button");
    }

    // The shown action item's view, or null when the item is hidden.
    private View actionItem() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView menu = (ActionMenuView) toolbar.getChildAt(i);
                // The first child of the toolbar's menu view is the one shown item; a menu view
                // with no children means the item is hidden.
                return menu.getChildCount() > 0 ? menu.getChildAt(0) : null;
            }
        }
        return null;
    }
}
