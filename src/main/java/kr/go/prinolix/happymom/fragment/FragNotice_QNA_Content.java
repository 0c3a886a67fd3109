/*
 * Shows one frequently-asked-question entry, fetched by the "idx" argument, inside the main
 * activity. onCreateView inflates the layout, starts an asynchronous HTTP GET, and sets up the
 * action bar, bottom buttons and bottom menu without waiting for it. When the JSON reply arrives
 * it is parsed into the shared data field, which then fills the title line, an image pager with
 * dot indicator, the body text and a list of tappable attachment names. Tapping a name stores its
 * URL and name, then shows a confirm dialog whose answer, delivered through onInputedData, queues
 * the download with the system DownloadManager. A share button opens a dialog that hands the title
 * and content to one of several installed apps.
 */
package kr.go.prinolix.happymom.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.AppInstallCheck;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.NotcieQnA_ContentVO;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;
import kr.go.prinolix.happymom.dialog.DlgBasicAlert;

public class FragNotice_QNA_Content extends Fragment implements DlgBasicAlert.OnCompleteListener {
    /**
     * Root view from onCreateView; every findViewById here and in the network callback goes
     * through it, so it must be set before getJsonData runs.
     */
    View view;
    TextView notice_content_title, notice_content_subtitle, notice_content_content;
    LinearLayout notice_content_textarea;
    Button notice_content_snssharebutton, notice_content_listbutton;
    /**
     * Parsed server reply, null until the request succeeds; the share dialog, header, pager,
     * content and attachment list all read it.
     */
    NotcieQnA_ContentVO data;
    /**
     * Share dialog kept in a field so its cancel button can dismiss it; replaced each time the
     * dialog is opened.
     */
    AlertDialog dialog;
    ViewPager notice_content_viewpager;
    private CircleAnimIndicator circleAnimIndicator;

    private DownloadManager downloadManager;
    private long downLoadId;
    private String fileName = null;
    LinearLayout downloadLayout;
    ImageViewPagerAdapter viewPagerAdapter;
    String[] images;
    /**
     * downloadURL and oriname hold the attachment last tapped, written by
     * initializeDownloadManager and read when the confirm dialog answers.
     */
    String downloadURL;
    String oriname;
    /**
     * Holds "0", "1", … one per image; only its size is used, to set the indicator's dot count.
     */
    private ArrayList<String> numberList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notice_content, container, false);
        // Bundle.getInt yields 0 when "idx" is absent, so the request would then ask for entry 0.
        int idx = getArguments().getInt("idx");
        // The request is asynchronous, so the calls below run before any data has arrived and must
        // not depend on it.
        getJsonData(idx);
        setActionbar();
        setBottomButton();
        setBottomMenu();

        return view;
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain ) {
            // Registering for the options menu and invalidating it makes the activity rebuild the
            // menu, so onPrepareOptionsMenu below gets to run for this screen.
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ((ActMain)getActivity()).setTitleText("자주묻는질문");
            ((ActMain)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Works on the first menu item, so the activity's menu must hold at least one item; it is
        // given the map icon but then hidden.
        menu.getItem(0).setIcon(R.drawable.ic_map);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActMain mainActivity = (ActMain)getActivity();
        if(R.id.action_userinform == item.getItemId()){
            FragShareInfo fragment = new FragShareInfo();
            // Replaces whatever is in R.id.fragment and records a back-stack entry so Back returns
            // here; commitAllowingStateLoss lets the commit go through even after the activity has
            // saved its state.
            FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment, fragment);
            transaction.commitAllowingStateLoss();
            // Both branches return the superclass result, so this screen never reports the item as
            // consumed itself.
            return super.onOptionsItemSelected(item);
        }else
            return super.onOptionsItemSelected(item);
    }

    private void getJsonData(int idx){
        notice_content_textarea = view.findViewById(R.id.notice_content_textarea);
        AsyncHttpClient client = new AsyncHttpClient();
        // Gives up after 5000 ms, which ends in onFailure; on failure only a log line is written
        // and the screen keeps its layout defaults.
        client.setTimeout(5000); //apache httpclient 5초 timeout
        client.get(getContext(), AppURL.mom_notice_qna_content + idx, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply can arrive after the user has left; getActivity and getLayoutInflater
                // used further down need the fragment to still be attached.
                if (!isAdded()) {
                    return; // the user has left the screen
                }
                try {
                    String strText = new String(responseBody, "UTF-8");
                    Gson g = new Gson();
                    // Gson returns null for an empty body, which is why every step below checks
                    // data for null before use.
                    data = g.fromJson(strText, NotcieQnA_ContentVO.class);
                    // setHeadTitle and setDownloadContent check data themselves, so only the pager
                    // and content steps need the isResult guard here.
                    setHeadTitle();
                    if (data != null && data.isResult()) {
                        setViewPager();
                        setContent();
                    }
                    setDownloadContent();
                } catch (UnsupportedEncodingException e) {
                    LogHelper.log("UnsupportedEncodingException");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogHelper.log("onFailure");
            }
        });
    }

    private void setHeadTitle(){
        notice_content_title = view.findViewById(R.id.notice_content_title);
        notice_content_subtitle = view.findViewById(R.id.notice_content_subtitle);

        if(data != null && data.isResult()) {
            notice_content_title.setText(data.getData().getTitle());
            // %S prints the date text upper-cased; with 42 hits the line reads "<date text> | 조회수
            // : 42".
            notice_content_subtitle.setText(String.format(Locale.getDefault(), "%S | 조회수 : %d",
                    data.getData().getCreate_short(),
                    data.getData().getHits()));
        }
    }

    private void setViewPager() {
        notice_content_viewpager = view.findViewById(R.id.notice_content_viewpager);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);
        // One slot per image file; the same list later yields one download link per image in
        // setDownloadContent.
        images = new String[data.getData().getImgfile().size()];
        numberList = new ArrayList<>();

        // A single image needs no page dots, so the indicator is hidden for exactly one image;
        // zero images hides the whole pager block below instead.
        if(images.length == 1)  circleAnimIndicator.setVisibility(View.GONE);
        for ( int i = 0; i < images.length; i++) {
            // The pager shows each image from its pathThrough URL, the same URL used to download
            // it.
            images[i] = data.getData().getImgfile().get(i).getPathThrough();
            numberList.add((i) + "");
        }
        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images);
        notice_content_viewpager.setAdapter(viewPagerAdapter);
        LogHelper.log("setViewPager : " +viewPagerAdapter.getCount());
        // With no images the adapter count is 0, and the surrounding layout is hidden so no empty
        // pager area remains.
        if(viewPagerAdapter.getCount() == 0) {
            RelativeLayout relativeLayout = view.findViewById(R.id.layout_notice_viewpager);
            relativeLayout.setVisibility(View.GONE);
        }
        notice_content_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page, e.g. swiping to the third of
                // three pages selects dot 2.
                circleAnimIndicator.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    // Refreshes the adapter each time a swipe settles, which makes the pager
                    // re-query its pages.
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });
        circleAnimIndicator.setItemMargin(18);
        circleAnimIndicator.setAnimDuration(300);
        // Dot count equals the image count, e.g. three images give three dots using the off and on
        // drawables.
        circleAnimIndicator.createDotPanel(numberList.size(), R.drawable.indicator_non, R.drawable.indicator_on);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setContent(){
        notice_content_content = view.findViewById(R.id.notice_content_content);
        notice_content_content.setText(data.getData().getContent());
    }

    private void setDownloadContent(){
        ArrayList<View> textViewList;
        textViewList = new ArrayList<>();

        if (data != null && data.isResult()) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated without attaching so its children can be rebuilt before it is added once at
            // the end.
            downloadLayout = (LinearLayout) inflater.inflate(R.layout.item_tv_outline, notice_content_textarea, false);
            // Image files come first, then other files, so the list order is images followed by
            // documents, each shown by its original name.
            for(NotcieQnA_ContentVO.File imageFile : data.getData().getImgfile()) {
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setText(imageFile.getOriname());
                textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //다운로드 확인 다이얼로그 출력
                        DialogFragment dlg = new DlgBasicAlert();
                        Bundle args = new Bundle();
                        args.putString("str", imageFile.getOriname());
                        args.putString("subStr", "다운로드 하시겠습니까?");
                        dlg.setArguments(args);
                        dlg.show(getActivity().getSupportFragmentManager(), "dialog");

                        // Runs right after show, which does not wait for an answer, so the pending
                        // URL and name are in place before the user can press a button.
                        initializeDownloadManager(imageFile.getPathThrough(),imageFile.getOriname());
                    }
                });
                textViewList.add(textView);
            }

            for(NotcieQnA_ContentVO.File file : data.getData().getFile()){
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setText(file.getOriname());
                textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //다운로드 확인 다이얼로그 출력
                        DialogFragment dlg = new DlgBasicAlert();
                        Bundle args = new Bundle();
                        args.putString("str", file.getOriname());
                        args.putString("subStr", "다운로드 하시겠습니까?");
                        dlg.setArguments(args);
                        dlg.show(getActivity().getSupportFragmentManager(), "dialog");

                        initializeDownloadManager(file.getPathThrough(),file.getOriname());
                    }
                });
                textViewList.add(textView);
            }

            // Clears any children the outline layout was inflated with, so only the entries built
            // above appear, in list order.
            downloadLayout.removeAllViews();
            for (int i = 0; i < textViewList.size(); i++)
                downloadLayout.addView(textViewList.get(i), i);

            // With no attachments at all a single plain "no attachments" line is shown, without
            // background or click handler.
            if(textViewList.size() == 0){
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setBackground(null);
                textView.setText("첨부파일 없음");
                downloadLayout.addView(textView);
            }
            // Appended once per successful reply; the outline layout becomes the last child of the
            // text area.
            notice_content_textarea.addView(downloadLayout);
        }
    }

    /**
     * Despite its name this only looks up the system DownloadManager and records which attachment
     * is pending; the last tapped link wins.
     */
    private void initializeDownloadManager(String pathThrough, String oriname) {
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadURL = pathThrough;
        this.oriname = oriname;
    }

    /**
     * Answer from the confirm dialog: true queues the pending attachment and opens the system
     * downloads list, false only logs.
     */
    @Override
    public void onInputedData(boolean checkBoolean) {
        if(checkBoolean){
            downloadFile(downloadURL, oriname);
            viewAllDownloads();
        }
        LogHelper.log("public void onInputedData(boolean checkBoolean) : "+checkBoolean);
    }

    private void downloadFile(String pathThrough, String oriname) {
        // A null URL queues nothing, though the downloads list is still opened by the caller.
        if(pathThrough != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pathThrough));
            request.setTitle(oriname)
                    .setDescription("File is downloading...")
                    .setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, oriname)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The returned id is kept in downLoadId.
            downLoadId = downloadManager.enqueue(request);
        }
    }

    private void viewAllDownloads() {
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(i);
    }

    private void setBottomButton(){
        notice_content_snssharebutton = view.findViewById(R.id.notice_content_snssharebutton);
        notice_content_listbutton = view.findViewById(R.id.notice_content_listbutton);

        notice_content_snssharebutton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                snsDialogShow();
            }
        });

        // The list button is hidden, so its Back handler only runs if something makes it visible
        // again.
        notice_content_listbutton.setVisibility(View.GONE); /*목록 버튼은 숨김*/
        notice_content_listbutton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ((ActMain)getActivity()).onBackPressed();
            }
        });
    }

    private void snsDialogShow() {
        // Until a successful reply has been parsed, tapping share does nothing.
        if (data == null || !data.isResult()) {
            return; // nothing to share until the question has loaded
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent because the dialog builder takes ownership of the layout.
        final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_sns, null);
        builder.setView(dialogLayout);

        Button sns_cancel = dialogLayout.findViewById(R.id.sns_cancel);
        ImageView kakaostory = dialogLayout.findViewById(R.id.sns_kakaostory);
        ImageView kakaotalk = dialogLayout.findViewById(R.id.sns_kakaoTalk);
        ImageView facebook = dialogLayout.findViewById(R.id.sns_facebook);
        ImageView googlePlus = dialogLayout.findViewById(R.id.sns_googlePlus);

        kakaostory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = data.getData().getContent();
                String pkgname = getContext().getPackageName(); //앱 패키지명
                String appvar = "1.0";
                String apiver = "1.0";
                String appname = "MyApp";
                String urlinfo = "{title:'테스트'," +
                        "desc:'카카오스토리 테스트입니다.~'," +
                        "imageurl:['http://images.example/share.png']}";

                try {
                    // Only the content text is URI-encoded; the remaining parameters go into the
                    // link as they are.
                    String postingUrl = String.format("storylink://posting?post=%s&appid=%s&appver=%s&apiver=%s&appname=%s&urlinfo=%s",
                            Uri.encode(text), pkgname, appvar, apiver, appname, urlinfo);

                    // Every share handler returns silently when the host is not ActMain.
                    if(getActivity() instanceof ActMain==false) return;

                    PackageManager pm = getActivity().getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed; the result itself is unused, the call serves as the install
                    // check.
                    pm.getPackageInfo("com.kakao.story", PackageManager.GET_ACTIVITIES);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postingUrl));
                    startActivity(intent);

                } catch (PackageManager.NameNotFoundException e) {
                    // Missing app: AppInstallCheck shows a dialog built from the package name and
                    // the text given here.
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.kakao.story");
                    appInstallCheck.setContentText("카카오 스토리 공유는 카카오스토리");
                    appInstallCheck.showMethodDialog();
                }
            }
        });

        kakaotalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(getActivity() instanceof ActMain==false) return;
                    PackageManager pm = getActivity().getPackageManager();
                    pm.getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);

                    Intent shareKakao = new Intent(android.content.Intent.ACTION_SEND);
                    // setPackage restricts the plain-text send to this one app instead of showing
                    // a chooser; the text is the title, a newline, then the content.
                    shareKakao.setPackage("com.kakao.talk");
                    shareKakao.setType("text/plain");
                    shareKakao.putExtra(Intent.EXTRA_SUBJECT, data.getData().getTitle());
                    shareKakao.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());

                    startActivity(shareKakao);
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.kakao.talk");
                    appInstallCheck.setContentText("카카오톡 공유는 카카오톡");
                    appInstallCheck.showMethodDialog();
                }

                LogHelper.log("sns_kakaoTalk");
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(getActivity() instanceof ActMain==false) return;
                    PackageManager packageManager = getActivity().getPackageManager();
                    packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);

                    // Same pattern as the previous target: install check, then a send intent
                    // limited to that package carrying the title as subject and title plus content
                    // as text.
                    Intent facebook = new Intent(Intent.ACTION_SEND);

                    facebook.setPackage("com.facebook.katana");
                    facebook.setType("text/plain");

                    facebook.putExtra(Intent.EXTRA_SUBJECT, data.getData().getTitle());
                    facebook.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());

                    startActivity(facebook);
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.facebook.katana");
                    appInstallCheck.setContentText("페이스북 공유는 페이스북");
                    appInstallCheck.showMethodDialog();
                }

                LogHelper.log("sns_facebook");
            }
        });

        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the install check, but only sent once the package lookup
                // succeeds.
                Intent shareGooglePlus = new Intent(Intent.ACTION_SEND);
                try {
                    if(getActivity() instanceof ActMain==false) return;
                    PackageManager packageManager = getActivity().getPackageManager();
                    packageManager.getPackageInfo("com.google.android.apps.plus", PackageManager.GET_ACTIVITIES);
                    shareGooglePlus.setPackage("com.google.android.apps.plus");
                    shareGooglePlus.setType("text/plain");

                    shareGooglePlus.putExtra(Intent.EXTRA_SUBJECT, data.getData().getTitle());
                    shareGooglePlus.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());

                    startActivity(shareGooglePlus);
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.google.android.apps.plus");
                    appInstallCheck.setContentText("구글플러스 공유는 구글플러스");
                    appInstallCheck.showMethodDialog();
                }

                LogHelper.log("sns_googlePlus");
            }
        });

        sns_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the dialog field, which is assigned below before the dialog is shown, so it
                // is set by the time cancel can be pressed.
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private void setBottomMenu(){
        // Highlights the bottom button named here, only when hosted by ActMain.
        if (getActivity() instanceof ActMain ) {
            ((ActMain)getActivity()).selectBottomButton("btn_BottomNewNotice");
        }
    }
}
