/*
 * Exercises the board screens end to end. Each test starts the app through the splash against the
 * server replacement and reaches a board as a user would: through the bottom notice button and a
 * tab, or through ActMain.checkFragment for donations. It then checks rows, paging, search, detail
 * screens, attachments, sharing and, for donations, registration. Rows are read by building them
 * with the adapter's getView rather than from the ListView's laid-out children. The helpers at the
 * end wait through AppTestSupport.waitFor and settle for the loads, which run asynchronously.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.VO.JavaScriptGson;
import kr.go.prinolix.happymom.fragment.FragMyMom_Donation;
import kr.go.prinolix.happymom.fragment.FragMyMom_Donation_Regist;
import kr.go.prinolix.happymom.fragment.FragMymom_Donation_content;
import kr.go.prinolix.happymom.fragment.FragNotice;
import kr.go.prinolix.happymom.fragment.FragNoticeSurvey;
import kr.go.prinolix.happymom.fragment.FragNotice_QNA;
import kr.go.prinolix.happymom.fragment.FragNotice_QNA_Content;
import kr.go.prinolix.happymom.fragment.FragNotice_Search;
import kr.go.prinolix.happymom.fragment.FragReservation;
import kr.go.prinolix.happymom.fragment.FragNotice_Search_content;
import kr.go.prinolix.happymom.fragment.FragWebView;

/**
 * Notices, surveys, reservations, Q&A and donations against the server replacement, reached from the
 * main screen as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    @Test
    public void noticesListPageSearchDetailDownloadShare() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.btn_BottomNewNotice).performClick();
        // Tab 0 of the notice screen. Its first page shows 10 rows, and scrolling to the end adds
        // page 2 for 12 rows in all.
        Fragment notices = tab(main, 0, FragNotice_Search.class);
        ListView list = notices.getView().findViewById(R.id.notice_listview);
        waitRows(list, 10);
        assertEquals("2025년 하반기 프로그램 사전 안내", rowText(list, 0, R.id.item_titletext));
        scrollToEnd(list);
        waitRows(list, 12);
        assertEquals("2025년 상반기 임산부 교실 수강생 모집", rowText(list, 11, R.id.item_titletext));

        // Searches first with spinner entry 0, then with entry 1; each keyword matches exactly one
        // notice on the server.
        search(notices, 0, "휴관");
        waitRows(list, 1);
        assertEquals("행복맘터 설 연휴 휴관 안내", rowText(list, 0, R.id.item_titletext));
        search(notices, 1, "모유수유 클리닉");
        waitRows(list, 1);
        assertEquals("모유수유 클리닉 운영 일정 변경", rowText(list, 0, R.id.item_titletext));

        // An empty keyword brings back the unfiltered first page of 10 rows.
        search(notices, 0, "");
        waitRows(list, 10);
        clickRow(list, 0);
        View screen = shown(main, FragNotice_Search_content.class).getView();
        AppTestSupport.waitFor(() -> text(screen, R.id.notice_content_title).equals("2025년 하반기 프로그램 사전 안내"));
        // The subtitle joins the date and the view count; only its start is checked, because the
        // count after it is not fixed.
        assertTrue(text(screen, R.id.notice_content_subtitle).startsWith("2025-05-14 | 조회수 : "));
        assertTrue(text(screen, R.id.notice_content_content).startsWith("2025년 하반기 프로그램 사전 안내에 대한 안내입니다."));
        // The image pager shows one page for this notice.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.notice_content_viewpager)).getAdapter().getCount());
        List<TextView> files = attachments(screen.findViewById(R.id.notice_content_textarea));
        assertEquals("[공지사진12.png, 안내문12.txt]", names(files));

        // Tapping the second attachment first shows a confirmation dialog; the download is queued
        // only after the dialog's yes button.
        files.get(1).performClick();
        DialogFragment ask = AppTestSupport.waitFor(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog"));
        ask.getDialog().findViewById(R.id.btn_yes).performClick();
        // The first queued request: its URL lies under the server's file path, and its destination
        // ends in the attachment's shown name.
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(AppURL.mainURL + "happymom/file/notice12.txt", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/안내문12.txt"));

        screen.findViewById(R.id.notice_content_snssharebutton).performClick();
        // Without the sharing app's package installed, the share shows an alert instead of
        // starting anything.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_kakaoTalk).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("앱이 설치되어 있어야 합니다."));
        installPackage(main, "com.kakao.talk");
        screen.findViewById(R.id.notice_content_snssharebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_kakaoTalk).performClick();
        // lastStarted also clears older starts, so the next share check sees only what that share
        // starts.
        Intent share = lastStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.kakao.talk", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("2025년 하반기 프로그램 사전 안내\n"));
        // KakaoStory gets the whole content, "&" and all
        installPackage(main, "com.kakao.story");
        // A third share round, now with the second app's package installed.
        screen.findViewById(R.id.notice_content_snssharebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_kakaostory).performClick();
        // getQueryParameter returns the decoded value, so it equals the content only if the app
        // encoded every character of it.
        assertEquals(text(screen, R.id.notice_content_content), lastStarted(main).getData().getQueryParameter("post"));

        // After going back, the list view is new, so page 1 loads on its own again and then page
        // 2, with no rows doubled.
        main.onBackPressed();
        ListView back = tab(main, 0, FragNotice_Search.class).getView().findViewById(R.id.notice_listview);
        pageOneThenTwo(back, 10, 12);
        assertEquals("2025년 하반기 프로그램 사전 안내", rowText(back, 0, R.id.item_titletext));
        assertEquals("2025년 상반기 임산부 교실 수강생 모집", rowText(back, 11, R.id.item_titletext));

        // The notice detail reads its id from the argument key "inform".
        leftAndRemoved(main, back, new FragNotice_Search_content(), "inform");
    }

    @Test
    public void surveysShowThisDevicesVotesOpenThePageAndRefuseVotedOnes() throws Exception {
        String device = "device-" + System.nanoTime();
        // A new ANDROID_ID on every run makes this a device that has voted on nothing, so vote
        // records from other runs do not apply to it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.btn_BottomNewNotice).performClick();
        ListView list = tab(main, 1, FragNoticeSurvey.class).getView().findViewById(R.id.lstCenterServey);
        waitRows(list, 4);
        assertEquals("앱 개선 의견 설문", rowText(list, 0, R.id.txtListTitle));
        // voteImage returns the resource the row's image was built from; btn_voted_no marks a
        // survey not yet voted on.
        assertEquals(R.drawable.btn_voted_no, voteImage(list, 0));

        clickRow(list, 0);
        WebView page = shown(main, FragWebView.class).getView().findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The vote page URL carries the survey's idx and the device id as dkey.
        assertEquals(AppURL.mainURL + "happymom/board/votePage.do?idx=4&dkey=" + device, url);
        // the page's form, as the user sends it
        assertTrue(get(url + "&vote=1").contains("참여해 주셔서 감사합니다."));

        main.onBackPressed();
        ListView back = tab(main, 1, FragNoticeSurvey.class).getView().findViewById(R.id.lstCenterServey);
        // The list reloads after going back: row 0 now shows as voted for this device, while row 1
        // still does not.
        AppTestSupport.waitFor(() -> back.getAdapter() != null && back.getAdapter().getCount() == 4
                && voteImage(back, 0) == R.drawable.btn_voted_yes);
        assertEquals(R.drawable.btn_voted_no, voteImage(back, 1));
        clickRow(back, 0);
        AppTestSupport.settle();
        // Opening a survey already voted on only shows a toast; the notice screen stays and no
        // page opens.
        assertEquals("이미 참여한 설문입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragNotice);
    }

    @Test
    public void reservationsListPageSearchAndBookingPage() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.btn_BottomNewNotice).performClick();
        // Tab 2 holds the reservation list, which pages the same way as the notices: 10 rows, then
        // 12.
        FragReservation reservations = tab(main, 2, FragReservation.class);
        ListView list = reservations.getView().findViewById(R.id.notice_listview);
        waitRows(list, 10);
        assertEquals("김민지", rowText(list, 0, R.id.txt_reservation_person));
        scrollToEnd(list);
        waitRows(list, 12);
        assertEquals("이서연", rowText(list, 11, R.id.txt_reservation_person));

        // another tab and back: the paged list's view is built anew
        tab(main, 0, FragNotice_Search.class);
        // The list is fetched again because the earlier ListView belonged to the discarded view.
        list = tab(main, 2, FragReservation.class).getView().findViewById(R.id.notice_listview);
        pageOneThenTwo(list, 10, 12);
        assertEquals("김민지", rowText(list, 0, R.id.txt_reservation_person));

        search(reservations, 0, "상담실");
        waitRows(list, 3);
        search(reservations, 1, "이서연");
        waitRows(list, 2);
        assertEquals("다목적실", rowText(list, 0, R.id.txt_reservation_place));

        // Sets login data directly on the application, in the form the web bridge stores it.
        HappyMomApplication.getInstance().setLoginData(login("김행복"));
        reservations.getView().findViewById(R.id.btn_reservation3).performClick();
        ShadowActivity.IntentForResult booking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActWebView.class.getName(), booking.intent.getComponent().getClassName());
        assertEquals(AppURL.mainURL + "happymom/reservation/reservation.do", booking.intent.getStringExtra("url"));
        assertEquals("대관예약", booking.intent.getStringExtra("title"));
        TextView loginName = main.findViewById(R.id.txt_drawerLoginName);
        // The drawer's name stays hidden until the booking activity's RESULT_OK reaches ActMain;
        // after that it shows the logged-in name.
        assertEquals(View.GONE, loginName.getVisibility());
        shadowOf(main).receiveResult(booking.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, loginName.getVisibility());
        assertTrue(loginName.getText().toString().contains("김행복"));
    }

    @Test
    public void questionsListPageDetailAttachmentsShare() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        main.findViewById(R.id.btn_BottomNewNotice).performClick();
        ListView list = tab(main, 3, FragNotice_QNA.class).getView().findViewById(R.id.notice_listview);
        waitRows(list, 10);
        assertEquals("휴관일이 언제인가요?", rowText(list, 0, R.id.item_titletext));
        scrollToEnd(list);
        // The second Q&A page holds one row, for 11 in all.
        waitRows(list, 11);
        assertEquals("임산부 교실 신청은 어떻게 하나요?", rowText(list, 10, R.id.item_titletext));

        clickRow(list, 1);
        View screen = shown(main, FragNotice_QNA_Content.class).getView();
        AppTestSupport.waitFor(() -> text(screen, R.id.notice_content_title).equals("교육 자료를 받을 수 있나요?"));
        assertTrue(text(screen, R.id.notice_content_subtitle).startsWith("2025-03-11 | 조회수 : "));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.notice_content_viewpager)).getAdapter().getCount());
        List<TextView> files = attachments(screen.findViewById(R.id.notice_content_textarea));
        assertEquals("[교육자료.png, 교육자료.txt]", names(files));
        files.get(0).performClick();
        DialogFragment ask = AppTestSupport.waitFor(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog"));
        ask.getDialog().findViewById(R.id.btn_yes).performClick();
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // Tapping the first attachment, the png, queues the download of that file.
        assertEquals(AppURL.mainURL + "happymom/file/qna10.png", shadowOf(request).getUri().toString());

        screen.findViewById(R.id.notice_content_snssharebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_facebook).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("앱이 설치되어 있어야 합니다."));
        installPackage(main, "com.facebook.katana");
        screen.findViewById(R.id.notice_content_snssharebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_facebook).performClick();
        Intent share = lastStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("교육 자료를 받을 수 있나요?", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // This share puts the title in the subject and sends the title, a newline and the content
        // as the text.
        assertEquals("교육 자료를 받을 수 있나요?\n" + text(screen, R.id.notice_content_content), share.getStringExtra(Intent.EXTRA_TEXT));

        main.onBackPressed();
        ListView back = tab(main, 3, FragNotice_QNA.class).getView().findViewById(R.id.notice_listview);
        pageOneThenTwo(back, 10, 11);
        assertEquals("휴관일이 언제인가요?", rowText(back, 0, R.id.item_titletext));
        // The Q&A detail reads its id from the argument key "idx".
        leftAndRemoved(main, back, new FragNotice_QNA_Content(), "idx");
    }

    @Test
    public void donationsListPageSearchDetail() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        // Donations are not a tab, so checkFragment puts the list directly into the main
        // container.
        main.checkFragment(new FragMyMom_Donation(), 0);
        FragMyMom_Donation donations = shown(main, FragMyMom_Donation.class);
        ListView list = donations.getView().findViewById(R.id.notice_listview);
        waitRows(list, 10);
        scrollToEnd(list);
        // Waits for more than 10 rows rather than an exact count, because the total depends on
        // what earlier runs registered.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 10);
        AppTestSupport.settle();
        // the next page is added below the first (earlier registrations only push the seed down)
        int rows = list.getAdapter().getCount();
        assertEquals("아기 옷 나눔합니다", rowText(list, rows - 1, R.id.item_titletext));
        // The row before last shows its author as "ID : " followed by the user id.
        assertEquals("ID : mom02", rowText(list, rows - 2, R.id.itemSubTitleText));

        search(donations, 1, "20권");
        waitRows(list, 1);
        assertEquals("그림책 20권 기부", rowText(list, 0, R.id.item_titletext));
        search(donations, 0, "유모차");
        waitRows(list, 1);
        clickRow(list, 0);
        View screen = shown(main, FragMymom_Donation_content.class).getView();
        AppTestSupport.waitFor(() -> text(screen, R.id.txtDonationContentTitle).equals("유모차 기부합니다"));
        assertEquals("mom02", text(screen, R.id.txtDonationContentID));
        assertEquals("2025-02-03", text(screen, R.id.txtDonationContentRegist));
        assertEquals("유모차 기부합니다. 깨끗하게 사용했습니다.", text(screen, R.id.txtDonationContentMemo));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpDonationContentViewpager)).getAdapter().getCount());
    }

    @Test
    public void donationRegistrationChecksThenUploadsWithThePickedPhoto() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        HappyMomApplication.getInstance().setLoginData(login("김기부"));
        main.checkFragment(new FragMyMom_Donation(), 0);
        View donations = shown(main, FragMyMom_Donation.class).getView();
        ListView before = donations.findViewById(R.id.notice_listview);
        waitRows(before, 10);
        scrollToEnd(before);
        AppTestSupport.waitFor(() -> before.getAdapter().getCount() > 10);
        donations.findViewById(R.id.btn_reservation3).performClick();
        View form = shown(main, FragMyMom_Donation_Regist.class).getView();

        // Validation runs in order: title, then photo, then content. Each missing field stops the
        // submit with its own toast.
        form.findViewById(R.id.btnRegist).performClick();
        assertEquals("제목을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the title unique across runs, so the row found later is the
        // one this test posted.
        String title = "아기 신발 나눔 " + System.nanoTime();
        ((TextView) form.findViewById(R.id.txtTitle)).setText(title);
        form.findViewById(R.id.btnRegist).performClick();
        assertEquals("사진을 첨부해 주세요", ShadowToast.getTextOfLatestToast());

        // the gallery: storage permission denied opens nothing; asked again and allowed opens the picker
        form.findViewById(R.id.btnGallery).performClick();
        // The permission request arrives as a for-result intent carrying the wanted permission
        // names; answering it with every entry denied stands for the user refusing.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        String[] wanted = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[wanted.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, wanted).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
        // After the refusal, the next activity started is not the picker.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        form.findViewById(R.id.btnGallery).performClick();
        AppTestSupport.allowPermissions(main);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // an item MediaStore names no file for attaches nothing; one whose file it names is shown
        Gallery.path = null;
        // Registers Gallery under MediaStore's authority, so the app's query for the picked
        // content URI reaches it. With path null, the image resolves to no file and the form shows
        // no drawable.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Item id 7 among the external images; Gallery answers this URI, like any other, with its
        // single row.
        Intent picked = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertNull(((ImageView) form.findViewById(R.id.imgvDonationContentImage)).getDrawable());
        Gallery.path = photo(main);
        // No permission answer is needed this time, because the earlier grant still holds.
        form.findViewById(R.id.btnGallery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgvDonationContentImage).getVisibility());
        form.findViewById(R.id.btnRegist).performClick();
        // With title and photo in place, the missing content is the last check that fails.
        assertEquals("내용을 입력해 주세요", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.txtImgReview)).setText("작아진 신발 드려요");
        // the server down: the form stays, filled in, and says so
        AppTestSupport.stopServer();
        try {
            form.findViewById(R.id.btnRegist).performClick();
            // The failed upload shows this toast, and the same form view is still the one shown,
            // so the typed title and memo are kept.
            AppTestSupport.waitFor(() -> "등록하지 못했습니다. 잠시 후 다시 시도해 주세요".equals(ShadowToast.getTextOfLatestToast()));
            assertSame(form, shown(main, FragMyMom_Donation_Regist.class).getView());
        } finally {
            // finally restarts the server even if an assertion above fails, so the rest of this
            // test and later tests still reach it.
            AppTestSupport.startServer();
        }
        form.findViewById(R.id.btnRegist).performClick();
        // posted, and back on the list (which the paging above had left on page 2) it is the first row
        ListView rows = AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment)
                instanceof FragMyMom_Donation ? (ListView) main.findViewById(R.id.notice_listview) : null);
        // Waits on both the row count and the title, because the list may be briefly empty or
        // still show old rows while page 1 reloads.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 0 && rowText(rows, 0, R.id.item_titletext).equals(title));
        // The author shown is the name from the login data set at the start of this test.
        assertEquals("ID : 김기부", rowText(rows, 0, R.id.itemSubTitleText));
        clickRow(rows, 0);
        View screen = shown(main, FragMymom_Donation_content.class).getView();
        AppTestSupport.waitFor(() -> text(screen, R.id.txtDonationContentMemo).equals("작아진 신발 드려요"));
        // One image page, so the photo picked from Gallery was uploaded with the post.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpDonationContentViewpager)).getAdapter().getCount());

        // a form left while its upload runs: the upload lands, the app goes on
        main.onBackPressed();
        // A second registration, this time left right after submitting.
        shown(main, FragMyMom_Donation.class).getView().findViewById(R.id.btn_reservation3).performClick();
        View again = shown(main, FragMyMom_Donation_Regist.class).getView();
        String left = "유아 의자 나눔 " + System.nanoTime();
        ((TextView) again.findViewById(R.id.txtTitle)).setText(left);
        ((TextView) again.findViewById(R.id.txtImgReview)).setText("튼튼합니다");
        again.findViewById(R.id.btnGallery).performClick();
        // Reuses the earlier picked intent; Gallery.path still names the photo file.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        again.findViewById(R.id.btnRegist).performClick();
        // Back is pressed right after the tap, before any answer has arrived.
        main.onBackPressed();
        AppTestSupport.waitFor(() -> {
            try {
                // Checks the server's first donation page directly, outside the app; an exception
                // while reading counts as "not there yet" and waitFor retries.
                return get(AppURL.mom_Donation + "?pageIndex=1").contains(left);
            } catch (Exception e) {
                return false;
            }
        });
        // A final settle lets the upload's late callback run against the form that was left,
        // before the test ends.
        AppTestSupport.settle();
    }

    /** MediaStore's images as the gallery hands them over: one row whose DATA column is a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change it between picks; null makes the DATA column hold null.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI, projection or selection, returns this one row with
            // only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A camera JPEG in the device's storage. */
    static String photo(Context context) throws Exception {
        // A 64 by 48 RGB image, all black because a new BufferedImage starts zeroed, written as a
        // JPEG into the app's external files folder under a camera-style name.
        File file = new File(context.getExternalFilesDir(null), "IMG_0007.jpg");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpeg", file);
        return file.getAbsolutePath();
    }

    // ---------------------------------------------------------------------------------------------

    /** Login data as the web bridge stores it (MyWebJavascript: JavaScriptGson through its deserializer). */
    static JavaScriptGson login(String userName) {
        // Parses through the registered JavaScriptDeserilizer rather than plain Gson, so the
        // object is built the way the bridge builds it from a CMD_TOKEN_UPDATE message.
        return new GsonBuilder().registerTypeAdapter(JavaScriptGson.class, new JavaScriptGson.JavaScriptDeserilizer()).create()
                .fromJson("{\"result\":true,\"action\":\"CMD_TOKEN_UPDATE\",\"data\":[{\"userId\":\"mom\",\"userName\":\"" + userName + "\"}]}",
                        JavaScriptGson.class);
    }

    static String get(String url) throws Exception {
        // Reads the whole response as UTF-8; an HTTP error status makes openStream throw.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static int voteImage(ListView list, int position) {
        // Builds a fresh row view for the position and returns the resource id its vote image was
        // created from.
        ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.btn_voteimg);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Taps tab i of the tab screen shown; its page once that page's view is up. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(ActMain main, int i, Class<T> type) throws InterruptedException {
        Fragment host = shown(main, Fragment.class);
        // The tab strip is looked up in whatever fragment the main container shows, so the caller
        // must already be on a tab screen.
        TabLayout tabs = host.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(i).view.performClick();
        // Drawing frames runs the pager's scroll to the chosen page, which is what creates that
        // page's fragment.
        AppTestSupport.frames(main);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found by position in the host's child fragment manager.
        String tag = "android:switcher:" + R.id.viewPager + ":" + i;
        return AppTestSupport.waitFor(() -> {
            Fragment page = host.getChildFragmentManager().findFragmentByTag(tag);
            return type.isInstance(page) && page.getView() != null ? (T) page : null;
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(ActMain main, Class<T> type) throws InterruptedException {
        return AppTestSupport.waitFor(() -> {
            // Only the fragment in the main container counts, and only once its view exists.
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
            return type.isInstance(f) && f.getView() != null ? (T) f : null;
        });
    }

    static void waitRows(ListView list, int rows) throws InterruptedException {
        // Waits for the exact count, settles so that a late page can still arrive, then asserts
        // again, so a count that moved past the target fails.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        AppTestSupport.settle();
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** Page 1's rows alone, then, scrolled to the end, pages 1 and 2 once each. */
    static void pageOneThenTwo(ListView list, int pageOne, int both) throws InterruptedException {
        waitRows(list, pageOne);
        scrollToEnd(list);
        waitRows(list, both);
    }

    static void scrollToEnd(ListView list) {
        // Selecting the last row and running the main looper is what makes these list pages
        // request their next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void clickRow(ListView list, int position) {
        // The adapter builds the row here, so positions that are not on screen work too.
        View row = list.getAdapter().getView(position, null, list);
        // getItemId supplies the id argument that the list's item click listener receives.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks the spinner entry, types the keyword and taps the search button of a list page. */
    static void search(Fragment page, int condition, String keyword) {
        View v = page.getView();
        ((android.widget.Spinner) v.findViewById(R.id.notice_spinner)).setSelection(condition);
        ((TextView) v.findViewById(R.id.notice_textview)).setText(keyword);
        // The spinner position and the keyword are set directly, with no typing events, before the
        // button is tapped.
        v.findViewById(R.id.notice_searchbutton).performClick();
    }

    /** A detail left before its answer arrives, then one whose row is gone from the server: no crash, nothing to share. */
    static void leftAndRemoved(ActMain main, ListView list, Fragment removed, String idxKey) throws InterruptedException {
        clickRow(list, 0);
        // Makes the detail current at once, before its load has answered.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(removed.getClass().isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment)));
        // Leaving right away means the load answers to a detail that is gone; settle runs that
        // answer.
        main.onBackPressed();
        AppTestSupport.settle();
        Bundle args = new Bundle();
        // An idx the server has no row for, so the detail's load finds nothing.
        args.putInt(idxKey, 999);
        removed.setArguments(args);
        main.checkFragment(removed, 0);
        AppTestSupport.settle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        removed.getView().findViewById(R.id.notice_content_snssharebutton).performClick();
        // The share tap opens no new alert: the latest alert is still the one from before the tap.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The attachment rows the detail screens append to their text area. */
    static List<TextView> attachments(ViewGroup area) {
        // The attachment block is the text area's last child, and each of its children is one
        // attachment's TextView.
        ViewGroup block = (ViewGroup) area.getChildAt(area.getChildCount() - 1);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < block.getChildCount(); i++) {
            rows.add((TextView) block.getChildAt(i));
        }
        return rows;
    }

    static String names(List<TextView> rows) {
        // Joins the row texts in List.toString form, for example "[a.png, b.txt]".
        return rows.stream().map(row -> row.getText().toString()).collect(Collectors.toList()).toString();
    }

    static void installPackage(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adds a package record to the shadow PackageManager, so the app's check for an installed
        // app finds it.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The activity the screen started last (older starts are dropped). */
    static Intent lastStarted(ActMain main) {
        Intent last = shadowOf(main).getNextStartedActivity();
        assertNotNull(last);
        // Clearing after the read stops older starts from being returned by a later call.
        shadowOf(main).clearNextStartedActivities();
        return last;
    }
}
