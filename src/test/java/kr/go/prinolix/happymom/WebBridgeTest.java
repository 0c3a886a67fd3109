/*
 * Exercises the JavaScript bridge and the web clients of the app's pages under Robolectric. A test
 * reaches a page in one of two ways. It either shows a FragWebView in ActMain through the toolbar
 * menu or the bottom my-page button, or it builds ActWebView directly. It then calls the
 * happyMomHandler object registered on that WebView as a page script would, through send.
 * Afterwards it checks the login data, the drawer name, the shown fragment, the toolbar title and
 * started activities. Other tests call the WebViewClient and WebChromeClient held by the WebView's
 * shadow to cover tel: links, program list redirects, JS dialogs and window.open. Analytics checks
 * read log lines under the FirebaseAnalytics tag.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.go.prinolix.happymom.Custom.CWebView;
import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.fragment.FragMain;
import kr.go.prinolix.happymom.fragment.FragMyMom_Donation;
import kr.go.prinolix.happymom.fragment.FragNotice;
import kr.go.prinolix.happymom.fragment.FragReservation;
import kr.go.prinolix.happymom.fragment.FragWebView;

/** The server pages' bridge (happyMomHandler), their WebViewClient and WebChromeClient, and ActWebView. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    // What the login page sends once the user has logged in.
    private static final String USER = ",\"data\":[{\"userId\":\"mom01\",\"userName\":\"김행복\",\"userTel\":\"010-1234-5678\"}],\"sessionId\":\"S1\"";

    @Test
    public void loginPageStoresTheUserShowsItInTheDrawerAndReturnsToMain() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        // Choosing the user-info menu item is expected to open the login page in a FragWebView and
        // log an analytics event named after it.
        shadowOf(main).clickMenuItem(R.id.action_userinform);
        AppTestSupport.settle();
        WebView web = page(main);
        assertEquals(AppURL.mom_LogIn, shadowOf(web).getLastLoadedUrl());
        assertTrue(analytics().contains("item_name=로그인"));

        // From the login page, CMD_TOKEN_UPDATE is expected to store the user and show the drawer
        // greeting. It is also expected to return to FragMain with the main title.
        send(web, "CMD_TOKEN_UPDATE", USER);
        assertEquals("mom01", HappyMomApplication.getInstance().getLoginData().getArrData().get(0).getUserId());
        TextView name = main.findViewById(R.id.txt_drawerLoginName);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("김행복님 환영합니다", name.getText().toString());
        assertEquals("행복맘터", title(main));
        // Zero entries means the login page was not left on the back stack behind the main screen.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragMain);
    }

    @Test
    public void myPageTitlesMyMomAndReservationAccessOpensTheReservationTab() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        WebView web = openMyPage(main);
        assertEquals(AppURL.mom_MyMom, shadowOf(web).getLastLoadedUrl());
        assertTrue(analytics().contains("item_name=My 맘터"));
        // The same update from the my-page is expected to keep that page and its title, unlike the
        // plain login page.
        send(web, "CMD_TOKEN_UPDATE", USER);
        assertEquals("My 맘터", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_drawerLoginName).getVisibility());

        // a login page opened for a reservation goes on to the reservation tab
        FragWebView login = new FragWebView();
        Bundle args = new Bundle();
        args.putString("url", AppURL.mom_LogIn);
        args.putInt("accessType", MyWebJavascript.RESERVATION_BUTTON_ACCESS);
        login.setArguments(args);
        main.checkFragment(login, 0);
        AppTestSupport.settle();
        send(page(main), "CMD_TOKEN_UPDATE", USER);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(shown instanceof FragNotice);
        // Index 2 of the notice screen's tabs is expected to be selected after this login.
        assertEquals(2, ((TabLayout) shown.getView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void logoutAndLoginNeededHideTheUser() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        View name = main.findViewById(R.id.txt_drawerLoginName);
        // Each pass logs in first so the action has a shown name to hide. Both actions are
        // expected to set the drawer name to GONE.
        for (String action : new String[]{"CMD_LOGIN_NEEDED", "CMD_LOGOUT"}) {
            send(openMyPage(main), "CMD_TOKEN_UPDATE", USER);
            assertEquals(View.VISIBLE, name.getVisibility());
            send(openMyPage(main), action, "");
            assertEquals(action, View.GONE, name.getVisibility());
        }
        // logged out, the app keeps no user: back from the reservation page the name stays hidden
        main.findViewById(R.id.btn_BottomNewNotice).performClick();
        FragReservation reservations = BoardsTest.tab(main, 2, FragReservation.class);
        BoardsTest.waitRows(reservations.getView().findViewById(R.id.notice_listview), 10);
        reservations.getView().findViewById(R.id.btn_reservation3).performClick();
        // Delivers RESULT_OK with no data to ActMain as if the started activity had finished. No
        // user is expected to come back from it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(HappyMomApplication.getInstance().getLoginData());
        assertEquals(View.GONE, name.getVisibility());
    }

    @Test
    public void findWayDonationAndReservationDoneActions() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        WebView web = openMyPage(main);
        // CMD_OPEN_FINDWAY is expected to start ActDaumMap as an explicit activity.
        send(web, "CMD_OPEN_FINDWAY", "");
        assertEquals(ActDaumMap.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        send(web, "CMD_OPEN_DONATION_STUFF", "");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragMyMom_Donation);

        for (String action : new String[]{"CMD_RESERVATION_COMPLETE", "CMD_RESERVATION_CANCEL"}) {
            // A fresh ActWebView for each action, because the previous action leaves its activity
            // finishing.
            ActWebView booking = openActWebView().get();
            send(booking.findViewById(R.id.webView), action, "");
            assertTrue(action, booking.isFinishing());
        }
        // the donation command from a page outside the main screen leaves that page open
        ActWebView page = openActWebView().get();
        send(page.findViewById(R.id.webView), "CMD_OPEN_DONATION_STUFF", "");
        assertFalse(page.isFinishing());
    }

    @Test
    public void actWebViewLoadsTheUrlShowsTheTitleAndBackClosesIt() throws Exception {
        ActivityController<ActWebView> controller = openActWebView();
        ActWebView act = controller.get();
        WebView web = act.findViewById(R.id.webView);
        // openActWebView passes this url and title as extras; the activity is expected to load the
        // url and show the title.
        assertEquals(AppURL.mainURL + "happymom/reservation/reservation.do", shadowOf(web).getLastLoadedUrl());
        assertEquals("대관예약", ((TextView) act.findViewById(R.id.txtTitle)).getText().toString());
        // a tel: link here too, where the client holds the application context
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:044-800-1234"));
        // Read from the application's shadow, since a start made through the application context
        // is recorded there and not on the activity.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        act.findViewById(R.id.btn_actvity_back).performClick();
        assertTrue(act.isFinishing());
        // The lifecycle is run to destroy before the result is read. 418 is the result code the
        // back button is expected to set.
        controller.pause().stop().destroy();
        assertEquals(418, shadowOf(act).getResultCode());
    }

    @Test
    public void telLinksProgramListsJsDialogsAndPopUpWindows() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        WebView web = openMyPage(main);
        // The client is taken from the WebView's shadow and called directly, as WebView would call
        // it when navigating.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the app handled the tel: link itself: a dial intent is started and the
        // WebView keeps its current URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:044-800-1234"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:044-800-1234", dial.getDataString());
        assertEquals(AppURL.mom_MyMom, shadowOf(web).getLastLoadedUrl());
        // A program list URL on the public site is expected to be handled by loading
        // AppURL.MOM_PROGRAMLIST_CURRENT in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.prinolix.go.kr/prog/petition/501/list.do?mid=1"));
        assertEquals(AppURL.MOM_PROGRAMLIST_CURRENT, shadowOf(web).getLastLoadedUrl());
        // MOM_PROGRAMLIST_AL is expected not to be overridden, so the WebView would load it
        // normally.
        assertFalse(client.shouldOverrideUrlLoading(web, AppURL.MOM_PROGRAMLIST_AL));

        // alert: "알림" + message, 확인 confirms; confirm: 확인 confirms, 취소 cancels
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();
        // Each JsResult gets a listener that records getResult() when it completes. True from
        // onJsAlert means the app shows its own dialog.
        assertTrue(chrome.onJsAlert(web, AppURL.mom_MyMom, "신청이 완료되었습니다.", new JsResult(r -> answers.add(r.getResult()))));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("알림", shadowOf(alert).getTitle().toString());
        assertEquals("신청이 완료되었습니다.", shadowOf(alert).getMessage().toString());
        press(alert, DialogInterface.BUTTON_POSITIVE, "확인");
        assertTrue(chrome.onJsConfirm(web, AppURL.mom_MyMom, "신청하시겠습니까?", new JsResult(r -> answers.add(r.getResult()))));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, "확인");
        // Two true entries: the alert's positive button and the first confirm's positive button
        // each report a confirmed result.
        assertEquals(Arrays.asList(true, true), answers);
        JsResult cancelled = new JsResult(r -> answers.add(r.getResult()));
        assertTrue(chrome.onJsConfirm(web, AppURL.mom_MyMom, "신청하시겠습니까?", cancelled));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE, "취소");
        assertTrue(shadowOf(cancelled).wasCancelled());

        // window.open: a CWebView; the address search opens in a dialog, other pages in the browser
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // The message gets a target handler on the main looper so it can be sent once the
        // transport is filled.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        open.obj = transport;
        // The false and true arguments are onCreateWindow's isDialog and isUserGesture flags.
        assertTrue(chrome.onCreateWindow(web, false, true, open));
        WebView popup = transport.getWebView();
        assertTrue(popup instanceof CWebView);
        String juso = AppURL.mainURL + "happymom/juso/jusoPopup.jsp";
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, juso));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The same decor view shows that the popup WebView sits inside the shown dialog's window.
        assertSame(dialog.getWindow().getDecorView(), popup.getRootView());
        assertEquals(juso, shadowOf(popup).getLastLoadedUrl());
        // the address search going to its next page stays in the same dialog
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, juso + "?step=2"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(juso + "?step=2", shadowOf(popup).getLastLoadedUrl());
        // Any other URL from the popup is expected to leave the app for the browser through a view
        // intent.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://www.example.org/event"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/event", browser.getDataString());
    }

    /**
     * Not private, so other tests in the package can call it. The bottom my-page button is
     * expected to show a FragWebView, whose WebView is returned.
     */
    static WebView openMyPage(ActMain main) throws InterruptedException {
        main.findViewById(R.id.btn_BottomMyPage).performClick();
        AppTestSupport.settle();
        return page(main);
    }

    private static WebView page(ActMain main) {
        // Casts whatever fills R.id.fragment, so it throws ClassCastException when the shown
        // fragment is not a FragWebView.
        return ((FragWebView) main.getSupportFragmentManager().findFragmentById(R.id.fragment)).getWebView();
    }

    // What a page's script does: happyMomHandler.postMessage(json)
    private static void send(WebView web, String action, String data) throws InterruptedException {
        ((MyWebJavascript) shadowOf(web).getJavascriptInterface("happyMomHandler"))
                .postMessage("{\"result\":true,\"action\":\"" + action + "\"" + data + "}");
        // The data text is spliced in right after the action value, so it must be empty or start
        // with a comma, as USER does. Each send ends with settle so callers can assert right after
        // it.
        AppTestSupport.settle();
    }

    private static ActivityController<ActWebView> openActWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActWebView.class)
                .putExtra("url", AppURL.mainURL + "happymom/reservation/reservation.do")
                .putExtra("title", "대관예약");
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already resumed and visible.
        return Robolectric.buildActivity(ActWebView.class, intent).setup();
    }

    private static String title(ActMain main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String analytics() {
        StringBuilder events = new StringBuilder();
        // Joins every message logged under the FirebaseAnalytics tag, one per line, so tests can
        // search the text for item_name entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    private static void press(AlertDialog dialog, int which, String label) throws InterruptedException {
        // Checks the label before clicking, so a test fails if the positive and negative buttons
        // are swapped.
        Button button = dialog.getButton(which);
        assertEquals(label, button.getText().toString());
        button.performClick();
        AppTestSupport.settle();
    }
}
