/*
 * Shows the detail page of one notice. onCreateView reads the "inform" index from the arguments
 * and starts an asynchronous HTTP request for that notice's JSON. When the reply parses and its
 * result flag is true, the callback fills the title, the image pager, the body text and a list of
 * attachment links. The bottom buttons either go back or open a share dialog that reads the loaded
 * data. Tapping an attachment stores its URL and name and shows a confirm dialog;
 * onInputedData(true) then queues that file in DownloadManager and opens the system downloads
 * screen.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import kr.go.prinolix.happymom.VO.BoardDetailGsonVO;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;
import kr.go.prinolix.happymom.dialog.DlgBasicAlert;

/**
 * Implements the confirm dialog's listener so that a yes or no answer about a download comes back
 * to onInputedData.
 */
public class FragNotice_Search_content extends Fragment implements DlgBasicAlert.OnCompleteListener {

    /**
     * Root view inflated in onCreateView. Most lookups in this class search it, so none of them
     * may run before inflation.
     */
    View view;
    /**
     * Stays null until the success callback parses a reply, and Gson also leaves it null for an
     * empty body. The share and download paths read it later, so each of them checks it first.
     */
    BoardDetailGsonVO data;

    TextView notice_content_title;
    TextView notice_content_subtitle;

    ViewPager notice_content_viewpager;
    private CircleAnimIndicator circleAnimIndicator;
    /**
     * Holds one string per image; only its size is used, to build the indicator dots.
     */
    private ArrayList<String> numberList;

    TextView notice_content_content;
    LinearLayout notice_content_textarea;
    RelativeLayout layout_notice_viewpager;

    Button   notice_content_snssharebutton;
    Button   notice_content_listbutton;

    //sns
    AlertDialog dialog;

    //다운로드
    //다운로드 관련
    LinearLayout downloadLayout;
    private DownloadManager downloadManager;
    private long downLoadId;
    /**
     * Pending download: the URL and original name of the attachment tapped last. A later tap
     * replaces both before the user answers.
     */
    String downloadURL;
    String oriname;

    private String fileName = null;

    ImageViewPagerAdapter viewPagerAdapter;

    /**
     * Image URLs built in setViewPager and handed to the pager adapter.
     */
    String[] images;       //이미지뷰 URL


    public FragNotice_Search_content() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the view this method
        // returns.
        view = inflater.inflate(R.layout.fragment_notice_content, container, false);

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle, since getArguments() is used
        // without a null check. getInt gives 0 when the key is missing.
        int idx = bundle.getInt("inform");  // 공지사항 idx로 상세 페이지 갖고옴

        // The request runs asynchronously, so the two button setups below finish before any data
        // arrives. This is why the share dialog guards against null data.
        getJsonData(idx);
        setBottomButton();
        setBottomMenu();

        return view;
    }

    private void getJsonData(int informIdx) {

        // Looked up here so that setDownloadContent can later add the attachment block into it.
        notice_content_textarea = view.findViewById(R.id.notice_content_textarea);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Time limit in milliseconds for the request.
        asyncHttpClient.setTimeout(5000);

        // The index is appended directly to the base URL; for example, idx 42 adds "42" at the
        // end.
        String httpUrl = AppURL.mom_notice_search_content + informIdx;

        asyncHttpClient.get(getContext(), httpUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Later steps call getLayoutInflater and getActivity, which need an attached
                // fragment.
                if (!isAdded()) {
                    return; // the user has left the screen
                }
                try {
                    // The body is decoded as UTF-8 before Gson parses it.
                    String json = new String(bytes, "UTF-8");

                    Gson gson = new Gson();
                    // fromJson returns null for an empty body. Every step checks data and
                    // isResult(); setViewPager and setContent run only when both hold.
                    data = gson.fromJson(json, BoardDetailGsonVO.class);

                    // setHeadTitle and setDownloadContent check data themselves; only the two
                    // calls inside the if depend on this outer check.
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
                // A failure is only logged, and the screen keeps whatever the layout shows by
                // default.
                LogHelper.log("onFailure");
            }
        });

    }


    private void setHeadTitle() {
        notice_content_title = view.findViewById(R.id.notice_content_title);
        notice_content_subtitle = view.findViewById(R.id.notice_content_subtitle);
        if (data != null) {
            if (data.isResult()) {
                notice_content_title.setText(data.getData().getTitle());
                // %S prints the date text in upper case. With 15 hits the subtitle reads "<date> |
                // 조회수 : 15".
                notice_content_subtitle.setText(String.format(Locale.getDefault(), "%S | 조회수 : %d", data.getData().getCreate_short(), data.getData().getHits()));
            }
        }
    }


    private void setViewPager() {
        notice_content_viewpager = view.findViewById(R.id.notice_content_viewpager);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);
        layout_notice_viewpager = view.findViewById(R.id.layout_notice_viewpager);

        //ViewPager 추가하는법
        images = new String[data.getData().getImgfiles().size()];

        numberList = new ArrayList<>();

        // With a single image there is nothing to page through, so the dots are hidden while the
        // pager stays visible.
        if(images.length == 1) {
            circleAnimIndicator.setVisibility(View.GONE);
        }

        // With no images the whole pager block is hidden.
        if(images.length < 1) {
            LogHelper.log(getClass().getName(), ",  왜안나올가아아아아: ");
            layout_notice_viewpager.setVisibility(View.GONE);
        }

        // For example, with 3 images the array holds 3 paths and numberList holds "0", "1" and
        // "2", which later gives 3 dots.
        for (int i = 0; i < images.length; i++) {
            images[i] = data.getData().getImgfiles().get(i).getPathThrough();
            numberList.add(i + "");
        }

        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images);
        notice_content_viewpager.setAdapter(viewPagerAdapter);

        // Hides the pager itself as well when the adapter reports no pages.
        if(viewPagerAdapter.getCount() ==0) {
            notice_content_viewpager.setVisibility(View.GONE);
        }

        notice_content_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot to match the page the user swiped to.
                circleAnimIndicator.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });
        circleAnimIndicator.setItemMargin(18);
        circleAnimIndicator.setAnimDuration(300);
        // Builds the dots from the number of images, using the off and on drawables.
        circleAnimIndicator.createDotPanel(numberList.size(), R.drawable.indicator_non, R.drawable.indicator_on);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    private void setContent() {
        notice_content_content =  view.findViewById(R.id.notice_content_content);
        // Runs only after the caller has checked that data is non-null and its result is true.
        notice_content_content.setText(data.getData().getContent());
    }

    private void setDownloadContent() {
        if (data == null || !data.isResult())
            return;
        LayoutInflater inflater = getLayoutInflater();
        downloadLayout = (LinearLayout) inflater.inflate(R.layout.item_tv_outline, notice_content_textarea, false);

        ArrayList<TextView> downloadList = new ArrayList<>();

        // Images are also listed as downloadable attachments, and they come before ordinary files.
        // Each one becomes a link-coloured TextView.
        for (final BoardDetailGsonVO.File imageFile : data.getData().getImgfiles()) {
            final TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
            textView.setText(imageFile.getOriname());
            textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Showing the dialog does not block. The actual download waits for the answer,
                    // which comes to onInputedData.
                    DialogFragment mPopUpDialogFragment = new DlgBasicAlert();
                    Bundle infoSet = new Bundle();
                    infoSet.putString("str", imageFile.getOriname());
                    infoSet.putString("subStr", "다운로드 하시겠습니까?");
                    mPopUpDialogFragment.setArguments(infoSet);

                    mPopUpDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");

                    // Stores this file as the pending download. show() is asynchronous, so the
                    // pair is in place before the user can answer.
                    initializeDownloadManager(imageFile.getPathThrough(), imageFile.getOriname());

                }
            });
            downloadList.add(textView);

        }

        // Ordinary files get rows with the same confirm-then-store behaviour as the images above.
        for (final BoardDetailGsonVO.File file: data.getData().getFiles()) {
            final TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
            textView.setText(file.getOriname());
            textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment mPopUpDialogFragment = new DlgBasicAlert();
                    Bundle infoSet = new Bundle();
                    infoSet.putString("str", file.getOriname());
                    infoSet.putString("subStr", "다운로드 하시겠습니까?");
                    mPopUpDialogFragment.setArguments(infoSet);

                    mPopUpDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");

                    initializeDownloadManager(file.getPathThrough(), file.getOriname());

                }
            });
            downloadList.add(textView);

        }



        // Clears any children the inflated outline layout brings with it, then adds the rows in
        // order: images first, then files.
        downloadLayout.removeAllViews();
        for (int i = 0; i < downloadList.size(); i++) {
            downloadLayout.addView(downloadList.get(i), i);
        }
        // When there are no images and no files, a single "첨부파일 없음" row with no background is
        // shown instead.
        if (downloadList.size() == 0) {
            final TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
            textView.setBackground(null);
            textView.setText("첨부파일 없음");
            downloadLayout.addView(textView);
        }
        // Each successful response appends one more block to the text area.
        notice_content_textarea.addView(downloadLayout);
    }





    private void initializeDownloadManager(String url, String originalName) {
        // The service handle is fetched again on every attachment tap, before any download is
        // queued.
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadURL = url;
        oriname = originalName;


    }

    @Override
    public void onInputedData(boolean checkBoolean) {
        // Only a true answer downloads; false is just logged. The URL and name come from the last
        // initializeDownloadManager call.
        if (checkBoolean) {
            downloadFile(downloadURL, oriname);
            viewAllDownloads();
        }
        LogHelper.log("public void onInputedData(boolean checkBoolean) : " + checkBoolean);
    }

    private void downloadFile(String url, String name) {
        // The URL is null when no attachment has been tapped yet, and then nothing is queued.
        if (url != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The file is saved under the app-specific external Downloads directory using the
            // original name, and the notification stays after the download completes.
            request.setTitle(name)
                    .setDescription("File is downloading...")
                    .setDestinationInExternalFilesDir(getContext(),
                            Environment.DIRECTORY_DOWNLOADS,
                            name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // enqueue returns the download's id, which is kept in downLoadId.
            downLoadId = downloadManager.enqueue(request);
        }
    }

    private void viewAllDownloads() {
        Intent viewAllIntent = new Intent();
        viewAllIntent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // Opens the system downloads list as soon as the file has been queued.
        startActivity(viewAllIntent);
    }



    //sns 하단 버튼 생성
    private void setBottomButton() {
        notice_content_snssharebutton = view.findViewById(R.id.notice_content_snssharebutton);
        notice_content_listbutton = view.findViewById(R.id.notice_content_listbutton);

        // The share button can be tapped before the reply arrives; snsDialogShow returns early in
        // that case.
        notice_content_snssharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsDialogShow();
            }
        });

        // The list button goes back by casting the host to ActMain, so this fragment has to be
        // hosted by ActMain.
        notice_content_listbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ActMain) getActivity()).onBackPressed();
            }
        });


    }

    /**
     * SNS 다중 공유창 다이얼로그 노출
     */
    private void snsDialogShow() {
        if (data == null || !data.isResult()) {
            return; // nothing to share until the notice has loaded
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  // AlertDialog.Builder 클래스를 이용하여 경고창 만듭니다.
        LayoutInflater inflater = getLayoutInflater();   //XML로 작성한 레이아웃을 가져옵니다.
        // This local view hides the field, so the lookups below search the dialog layout, not the
        // fragment's.
        View view = inflater.inflate(R.layout.dialog_sns, null);  // 커스텀 레이어웃을 작성했기에 그 파일을 인플레이션합니다.
        builder.setView(view);  //AlertDialog.Builder에 방금 inflate한 layout을 집어넣는다.

        Button cancelBtn;
        ImageView kakaoStory;
        ImageView kakaoTalk;
        ImageView facebook;
        ImageView googlePlus;

        cancelBtn = view.findViewById(R.id.sns_cancel);
        kakaoStory = view.findViewById(R.id.sns_kakaostory);
        kakaoTalk = view.findViewById(R.id.sns_kakaoTalk);
        facebook = view.findViewById(R.id.sns_facebook);
        googlePlus = view.findViewById(R.id.sns_googlePlus);


        kakaoStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appid = getContext().getPackageName();
                String appName = "MyApp";
                String appver = "1.0";
                String appApiver = "1.0";

                String urlInfoAndroid = "";
                // Uri.encode escapes the body so that spaces, & or = in it do not break the query
                // string.
                String post = String.format("storylink://posting?post=%s&appid=%s&appver=%s&apiver=%s&appname=%s&urlinfo=%s", Uri.encode(data.getData().getContent()), appid, appver, appApiver, appName, urlInfoAndroid);
                try {
                    // When the host is not ActMain, tapping any share icon does nothing.
                    if (getActivity() instanceof ActMain) {

                        // getPackageInfo throws NameNotFoundException when the app is not
                        // installed. The catch then shows AppInstallCheck with the title and body
                        // text.
                        getActivity().getPackageManager().getPackageInfo("com.kakao.story", PackageManager.GET_ACTIVITIES);
                        Intent kakaoStoryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(post));
                        startActivity(kakaoStoryIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.kakao.story");
                    appInstallCheck.setContentText(data.getData().getTitle() + "\n" + data.getData().getContent());
                    appInstallCheck.showMethodDialog();
                }


            }
        });


        kakaoTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() instanceof ActMain) {
                        getActivity().getPackageManager().getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);
                        // ACTION_SEND with setPackage sends the plain-text share to that one app,
                        // not to a chooser.
                        Intent kakaoTalkIntent = new Intent(Intent.ACTION_SEND);
                        kakaoTalkIntent.setPackage("com.kakao.talk");
                        kakaoTalkIntent.setType("text/plain");
                        kakaoTalkIntent.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());
                        startActivity(kakaoTalkIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.kakao.talk");
                    appInstallCheck.setContentText(data.getData().getTitle() + "\n" + data.getData().getContent());
                    appInstallCheck.showMethodDialog();
                }

                LogHelper.log("sns_kakaoTalk");
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() instanceof ActMain) {
                        // Same installed-check and send flow as the previous handler, aimed at a
                        // different package.
                        getActivity().getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                        facebookIntent.setPackage("com.facebook.katana");
                        facebookIntent.setType("text/plain");
                        facebookIntent.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());
                        startActivity(facebookIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.facebook.katana");
                    appInstallCheck.setContentText(data.getData().getTitle() + "\n" + data.getData().getContent());
                    appInstallCheck.showMethodDialog();
                }


                LogHelper.log("sns_facebook");

            }
        });

        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the installed-check, but it is started only when the
                // package is found.
                Intent googlePlusIntent = new Intent(Intent.ACTION_SEND);
                try {
                    if (getActivity() instanceof ActMain) {
                        getActivity().getPackageManager().getPackageInfo("com.google.android.apps.plus", PackageManager.GET_ACTIVITIES);
                        googlePlusIntent.setPackage("com.google.android.apps.plus");
                        googlePlusIntent.setType("text/plain");
                        googlePlusIntent.putExtra(Intent.EXTRA_TEXT, data.getData().getTitle() + "\n" + data.getData().getContent());
                        startActivity(googlePlusIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.google.android.apps.plus");
                    appInstallCheck.setContentText(data.getData().getTitle() + "\n" + data.getData().getContent());
                    appInstallCheck.showMethodDialog();
                }

                LogHelper.log("sns_googlePlus");
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the dialog field. It is assigned below before show(), so it is set by
                // the time any button can be tapped.
                dialog.dismiss();
            }
        });

        // Created after all the listeners are attached. The field always holds the dialog shown
        // last, so cancel closes that one.
        dialog = builder.create();
        dialog.show();

    }

    private void setBottomMenu() {
        // Highlights the matching bottom-bar button, but only when the host activity is ActMain.
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton("btn_BottomNewNotice");
        }
    }

}
