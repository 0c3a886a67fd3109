/*
 * Shows the detail page for one linked education programme chosen from a JSON result passed in the
 * fragment arguments. onCreateView parses that JSON, keeps the entry whose idx matches in
 * slidedata, then fills in order the title, the image slider, the info rows, the attachment links
 * and a map pin. Every set-up step after getJsonData reads slidedata, so the parse must come
 * first. A download is split in two: tapping an attachment stores its URL and name in fields and
 * shows a confirm dialog. The dialog's onInputedData callback then reads those fields to enqueue
 * the download through the system DownloadManager.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.ActNaverWebRoute;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.AppInstallCheck;
import kr.go.prinolix.happymom.Utill.CommonUtils;
import kr.go.prinolix.happymom.Utill.DaumMapUtil;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.CenterEducationGsonVO;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;
import kr.go.prinolix.happymom.dialog.DlgBasicAlert;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

/**
 * Implements DlgBasicAlert.OnCompleteListener so the confirm dialog opened from an attachment row
 * can report the user's yes or no back through onInputedData.
 */
public class FragCenterEducation_Search_Content extends Fragment implements DlgBasicAlert.OnCompleteListener{
    View view;
    TextView txtSubjectTitle, txtRegistDate, txtOperationDate, txtOperationHour, txtPersonCount, txtAddress, txtTel, txtHomepage, txtMaterials, txtMemo;
    LinearLayout layoutSubjectTitle, layoutRegistDate, layoutOperationDate, layoutPersonCount, layoutAddress, layoutTel, layoutHomepage, layoutMaterials;
    LinearLayout layoutDaumMapWrap, layoutDaumMapCenterEducation;
    RelativeLayout layoutViewPager;
    LinearLayout downloadLayout;
    /**
     * Looked up again on every attachment tap by initializeDownloadManager and used by
     * downloadFile when the user confirms.
     */
    private DownloadManager downloadManager;
    /**
     * Id returned by the last enqueue; each new download overwrites it.
     */
    private long downLoadId;
    /**
     * The single programme entry shown on this page, chosen by idx in getJsonData and read by
     * every later set-up method and click listener.
     */
    CenterEducationGsonVO.Data slidedata;

    ViewPager notice_content_viewpager;
    ImageViewPagerAdapter viewPagerAdapter;
    /**
     * Image paths for the slider, one per entry of slidedata's image file list, in list order.
     */
    String[] images;
    private CircleAnimIndicator circleAnimIndicator;
    /**
     * Holds "0", "1", … one per image; only its size is used, as the dot count for the indicator.
     */
    private ArrayList<String> numberList;
    /**
     * Set together with oriname by initializeDownloadManager when an attachment row is tapped, and
     * read later by onInputedData. A later tap replaces both before the dialog answers.
     */
    String downloadURL;
    LinearLayout layoutDownloadArea;
    AlertDialog dialog;
    String oriname;
    private String fileName = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because every helper below finds its widgets through this
        // field.
        view = inflater.inflate(R.layout.fragment_centereducation_content, container, false);
        // Expects a non-null argument bundle carrying the JSON text under "result", a code under
        // "inform" and the wanted entry id under "idx".
        String result = getArguments().getString("result");
        String code = getArguments().getString("inform");
        int idx = getArguments().getInt("idx");

        LogHelper.log(getClass().getName(), ",  getJsonData: " + result);

        initComp();
        // Must precede the set-up calls below, since they all dereference slidedata.
        getJsonData(result, code, idx);
        setActionbar();
        setHeadTitle();
        setViewPager();
        setContent();
        setDownloadContent();
        // setDaumMap places the map view into this layout before setPinPoint fetches it from the
        // same DaumMapUtil instance, so these two calls must stay in this order.
        setDaumMap();
        setPinPoint();
        setBottomMenu();
        return view;
    }

    private void initComp() {
        layoutDaumMapWrap = view.findViewById(R.id.layoutDaumMapWrap);
    }

    /**
     * Parses the JSON into CenterEducationGsonVO and scans all entries. Each match on idx
     * overwrites slidedata, so with duplicate ids the last match wins. With no match, or a false
     * result flag, slidedata keeps whatever it held before.
     */
    private void getJsonData(String result, String code, int idx) {
        // The download area container is looked up here because setDownloadContent later adds its
        // rows into it.
        layoutDownloadArea = view.findViewById(R.id.layoutDownloadArea);

        LogHelper.log(getClass().getName(), "  result: " + result);

        CenterEducationGsonVO response = new Gson().fromJson(result, CenterEducationGsonVO.class);

        if (response.isResult()) {
            for (CenterEducationGsonVO.Data data : response.getData())
            {
                if (data.getIdx() == idx)
                {
                    slidedata = data;
                }
            }
        }
    }


    /**
     * Only when hosted by ActMain: enables this fragment's options menu, forces the menu to be
     * rebuilt so onPrepareOptionsMenu runs, sets the bar title and swaps the up arrow icon.
     */
    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            this.setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            final ActMain actmain = (ActMain) getActivity();
            actmain.setTitleText("연계프로그램");
            actmain.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The first menu item gets a new icon but is then hidden, so it stays invisible on this
        // page.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Casts without an instanceof check. When the item id is the user-info action,
        // FragShareInfo replaces the fragment container and is put on the back stack so Back
        // returns here. The commit tolerates state loss.
        final ActMain actmain = (ActMain) getActivity();
        if (R.id.action_userinform == item.getItemId()) {
            FragShareInfo fragshareinfo = new FragShareInfo();
            FragmentTransaction transaction = actmain.getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);

            transaction.replace(R.id.fragment, fragshareinfo);
            transaction.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    // 페이지 제목
    private void setHeadTitle() {
        TextView tvtitle = view.findViewById(R.id.notice_content_title);
        TextView tvsubtitle = view.findViewById(R.id.notice_content_subtitle);

        TextView txtCenterTitle = view.findViewById(R.id.txtCenterTitle);
        // The centre name fills three views: the centre title, the page subtitle, and the page
        // title wrapped in square brackets, e.g. "Seoul" becomes "[Seoul]".
        txtCenterTitle.setText(slidedata.getCenter());
        tvtitle.setText("[" + slidedata.getCenter() + "]");
        tvsubtitle.setText(slidedata.getCenter());
    }

    // 슬라이드 셋팅
    private void setViewPager() {
        layoutViewPager = view.findViewById(R.id.layoutViewPager);
        notice_content_viewpager = view.findViewById(R.id.notice_content_viewpager);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);

        // The array length follows the image file list. With exactly one image the dots are
        // hidden, and with zero the whole slider is hidden further down once the adapter reports
        // no pages.
        images = new String[slidedata.getImgfile().size()];
        numberList = new ArrayList<>();

        if (images.length == 1) {
            circleAnimIndicator.setVisibility(View.GONE);
        }

        for (int i = 0; i < images.length; i++) {
            images[i] = slidedata.getImgfile().get(i).getPathThrough();
            numberList.add("" + i);
        }

        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images);
        notice_content_viewpager.setAdapter(viewPagerAdapter);

        if (viewPagerAdapter.getCount() == 0) {
            layoutViewPager.setVisibility(View.GONE);
        }

        // Keeps the indicator in step with the pager: each selected page lights the dot at the
        // same index.
        notice_content_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                circleAnimIndicator.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each time a swipe settles, the adapter is told its data changed so the pager
                // refreshes its pages.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });

        circleAnimIndicator.setItemMargin(18);
        circleAnimIndicator.setAnimDuration(300);

        // One dot per image, drawn with the off and on drawables, spaced by the 18 margin and
        // animated over 300 ms as set above.
        circleAnimIndicator.createDotPanel(numberList.size(), R.drawable.indicator_non, R.drawable.indicator_on);
    }

    private void setContent() {
        txtSubjectTitle = view.findViewById(R.id.txtSubjectTitle);
        txtRegistDate = view.findViewById(R.id.txtRegistDate);
        txtOperationDate = view.findViewById(R.id.txtOperationDate);
        txtOperationHour = view.findViewById(R.id.txtOperationHour);
        txtPersonCount = view.findViewById(R.id.txtPersonCount);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtTel = view.findViewById(R.id.txtTel);
        txtHomepage = view.findViewById(R.id.txtHomepage);
        txtMaterials = view.findViewById(R.id.txtMaterials);
        txtMemo = view.findViewById(R.id.txtMemo);

        // The visibility of each text view follows whether its source value is empty. The blocks
        // below also hide the enclosing row layout, so an empty field removes its label as well as
        // its text.
        txtSubjectTitle.setVisibility(CommonUtils.isEmpty(slidedata.getTitle()) ? View.GONE : View.VISIBLE);
        txtRegistDate.setVisibility(CommonUtils.isEmpty(slidedata.getSjdate()) ? View.GONE : View.VISIBLE);
        txtOperationDate.setVisibility(CommonUtils.isEmpty(slidedata.getSdate()) ? View.GONE : View.VISIBLE);
        // The person count is an int, so it is turned into a string before the emptiness check;
        // the same happens in the branch further down.
        txtPersonCount.setVisibility(CommonUtils.isEmpty("" + slidedata.getPersoncnt()) ? View.GONE : View.VISIBLE);
        txtAddress.setVisibility(CommonUtils.isEmpty(slidedata.getAddress()) ? View.GONE : View.VISIBLE);
        txtTel.setVisibility(CommonUtils.isEmpty(slidedata.getTel()) ? View.GONE : View.VISIBLE);
        txtHomepage.setVisibility(CommonUtils.isEmpty(slidedata.getUrl()) ? View.GONE : View.VISIBLE);
        txtMaterials.setVisibility(CommonUtils.isEmpty(slidedata.getMaterials()) ? View.GONE : View.VISIBLE);
        txtMemo.setVisibility(CommonUtils.isEmpty(slidedata.getMemo()) ? View.GONE : View.VISIBLE);

        if (!CommonUtils.isEmpty(slidedata.getTitle())) {
            txtSubjectTitle.setText(slidedata.getTitle());
        } else {
            layoutSubjectTitle = view.findViewById(R.id.layoutSubjectTitle);
            layoutSubjectTitle.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getSjdate())) {
            // Date ranges are joined as "start ~ end", e.g. "2020.01.01" and "2020.01.31" show as
            // "2020.01.01 ~ 2020.01.31". Only the start value decides whether the row is shown.
            txtRegistDate.setText(slidedata.getSjdate() + " ~ " + slidedata.getEjdate());
        } else {
            layoutRegistDate = view.findViewById(R.id.layoutRegistDate);
            layoutRegistDate.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getSdate())) {
            txtOperationDate.setText(slidedata.getSdate() + " ~ " + slidedata.getEdate());
        } else {
            layoutOperationDate = view.findViewById(R.id.layoutOperationDate);
            layoutOperationDate.setVisibility(View.GONE);
        }

        // Unlike the other fields, the hour text view's own visibility is not set above; only its
        // row is hidden when the start hour is empty.
        if (!CommonUtils.isEmpty(slidedata.getShour())) {
            txtOperationHour.setText(slidedata.getShour() + " ~ " + slidedata.getEhour());
        } else {
            LinearLayout layoutOperationHour = view.findViewById(R.id.layoutOperationHour);
            layoutOperationHour.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty("" + slidedata.getPersoncnt())) {
            int personcnt = slidedata.getPersoncnt();
            txtPersonCount.setText(personcnt+"");
        } else {
            layoutPersonCount = view.findViewById(R.id.layoutPersonCount);
            layoutPersonCount.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getAddress())) {
            txtAddress.setText(slidedata.getAddress());
        } else {
            layoutAddress = view.findViewById(R.id.layoutAddress);
            layoutAddress.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getTel())) {
            txtTel.setText(slidedata.getTel());
            txtTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the dialer with the number filled in through a tel: URI. ACTION_DIAL
                    // does not place the call by itself.
                    String url = "tel:" + slidedata.getTel();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
            });
        } else {
            layoutTel = view.findViewById(R.id.layoutTel);
            layoutTel.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getUrl())) {
            // The homepage row shows fixed link text rather than the URL, and a tap opens the
            // stored URL with ACTION_VIEW.
            txtHomepage.setText("바로가기");
            txtHomepage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slidedata.getUrl()));
                    startActivity(intent);                }
            });
        } else {
            layoutHomepage = view.findViewById(R.id.layoutHomepage);
            layoutHomepage.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(slidedata.getMaterials())) {
            txtMaterials.setText(slidedata.getMaterials());
        } else {
            layoutMaterials = view.findViewById(R.id.layoutMaterials);
            layoutMaterials.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmpty(slidedata.getMemo())) {
            // The memo arrives with HTML line breaks. Each "<br />" is replaced by CRLF so the
            // TextView shows the lines, e.g. "a<br />b" becomes two lines.
            String memo = slidedata.getMemo().replaceAll("<br />", "\r\n");
            LogHelper.log(getClass().getName() + " : " , memo);
            txtMemo.setText(memo);
        } else {
            LinearLayout layout_memo = view.findViewById(R.id.layout_memo);
            layout_memo.setVisibility(View.GONE);
        }


    }

    /**
     * Builds one link row per attachment: image files first, then other files, each labelled with
     * its original name. The rows go into a freshly inflated container, which is then added to the
     * download area.
     */
    private void setDownloadContent() {
        if (slidedata != null) {

            LayoutInflater inflater = getLayoutInflater();
            downloadLayout = (LinearLayout) inflater.inflate(R.layout.item_tv_outline, layoutDownloadArea, false);
            ArrayList downloadList = new ArrayList();  // view를 추가할 arraylist

            for (final CenterEducationGsonVO.ImageFile imgfiles : slidedata.getImgfile()) {
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setText(imgfiles.getOriname());
                textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows without waiting, so recording the URL and name right
                        // after show() is enough. They are in the fields before the user can
                        // answer and onInputedData reads them.
                        DialogFragment dialog = new DlgBasicAlert();
                        Bundle args = new Bundle();
                        args.putString("str", imgfiles.getOriname());
                        args.putString("subStr", "다운로드 하시겠습니까?");
                        dialog.setArguments(args);
                        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        initializeDownloadManager(imgfiles.getPathThrough(),imgfiles.getOriname());
                    }
                });
                downloadList.add(textView);
            }

            for (final CenterEducationGsonVO.File files : slidedata.getFile()) {
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setText(files.getOriname());
                textView.setTextColor(getActivity().getResources().getColor(R.color.hyperLinkColor));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragment dialog = new DlgBasicAlert();
                        Bundle args = new Bundle();
                        args.putString("str", files.getOriname());
                        args.putString("subStr", "다운로드 하시겠습니까?");
                        dialog.setArguments(args);
                        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        initializeDownloadManager(files.getPathThrough(),files.getOriname());
                    }
                });
                downloadList.add(textView);
            }

            // Clears anything the inflated container layout may carry before adding the rows at
            // positions 0..n-1 in list order.
            downloadLayout.removeAllViews();  //목록을 초기화 처리
            for (int k = 0; k < downloadList.size(); k++) {
                downloadLayout.addView((View) downloadList.get(k), k);
            }
            // With no images and no files, a single non-clickable "no attachments" text is shown
            // instead of an empty box.
            if(downloadList.size() == 0){
                TextView textView = (TextView) inflater.inflate(R.layout.item_textview, downloadLayout, false);
                textView.setBackground(null);
                textView.setText("첨부파일 없음");

                downloadLayout.addView(textView);
            }
            layoutDownloadArea.addView(downloadLayout);

        }
    }

    /**
     * Fetches the system DownloadManager and stores the pending URL and original file name.
     * Nothing is downloaded until the dialog reports a confirm.
     */
    private void initializeDownloadManager(String url, String oriname) {
        downloadManager = (DownloadManager) getContext().getSystemService(
                Context.DOWNLOAD_SERVICE);
        downloadURL = url;
        this.oriname=oriname;
    }

    @Override
    public void onInputedData(boolean checkBoolean) {
        // Only a confirm starts the download and then opens the system downloads screen; a cancel
        // only logs.
        if (checkBoolean) {
            downloadFile(downloadURL, oriname);
            viewAllDownloads();
        }

        LogHelper.log("public void onInputedData(boolean checkBoolean) : " + checkBoolean );
    }

    /**
     * A null URL skips the request entirely. Otherwise the file is saved under the app's external
     * files Downloads folder, named after the original name, with a notification that stays
     * visible and also announces completion.
     */
    private void downloadFile(String url, String fileName) {
        DownloadManager.Request request;
        if (url != null) {
            request = new DownloadManager.Request(Uri.parse(url));
            request
                    .setTitle(fileName)
                    .setDescription("File is downloading...")
                    .setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS , fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downLoadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Opens the system list of downloads right after the request is queued, so the user can follow
     * its progress.
     */
    private void viewAllDownloads() {
        Intent viewAllDownloadLink = new Intent();
        viewAllDownloadLink.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(viewAllDownloadLink);
    }

    private void setDaumMap() {

        // Hands the map container to DaumMapUtil, which places its map view there. setPinPoint
        // later reads that same map view back.
        DaumMapUtil.getInstance().addMapView(view.findViewById(R.id.layoutDaumMapCenterEducation));

        view.findViewById(R.id.naverAppGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //네이버 길안내 어플이 설치되어있는지 조회
                PackageManager packageManager = getContext().getPackageManager();
                // A null launch intent means the navigation app is not installed. In that case
                // AppInstallCheck shows a dialog about installing it instead of starting
                // navigation.
                Intent intent = packageManager.getLaunchIntentForPackage("com.nhn.android.nmap");
                if (intent == null) {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.nhn.android.nmap");
                    appInstallCheck.setContentText("네이버지도 안내는 네이버지도");
                    appInstallCheck.showMethodDialog();
                } else {
                    //위도, 경도
                    float lat = Float.parseFloat(slidedata.getLatitude());
                    float lng = Float.parseFloat(slidedata.getLongitude());

                    // Naver's scheme takes longitude as dlng and latitude as dlat, in that order
                    // here; the title goes in URL-encoded as the destination name.
                    String url = "nmap://navigation?dlng=" + lng + "&dlat=" + lat + "&dname=" + Uri.encode(slidedata.getTitle()) + "&appname=com.example.myapp";
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                }
            }
        });

        view.findViewById(R.id.naverwebGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the in-app web route page from the device's current GPS fix to the
                // centre, passing start and end names and coordinates as extras.
                Intent intent = new Intent(getActivity(), ActNaverWebRoute.class);
                //spoint와 epoint는 출발좌표(spoint), 도착좌표(epoint)입니다. ex) spoint_x, spoint_y
                double spoint_x = ((ActMain)getActivity()).getGPSLocation().getLatitude(); // 내위치 위도
                double spoint_y = ((ActMain)getActivity()).getGPSLocation().getLongtitude(); // 내위치 경도
                // Parsed as float and then widened to double, so the end point carries only float
                // precision, unlike the double parse in setPinPoint.
                double epoint_x = Float.parseFloat(slidedata.getLatitude()); //센터위치
                double epoint_y = Float.parseFloat(slidedata.getLongitude());  //센터위치

                LogHelper.log("뭐냐이거진짜" + spoint_x + ", " + spoint_y + "," + epoint_x + ", " + epoint_y);
                // Only a fix with non-negative latitude and longitude is sent on. Otherwise a
                // toast asks the user to retry once GPS has a position.
                if (spoint_x >= 0 && spoint_y >= 0) {
                    intent.putExtra("sName", "내위치");
                    intent.putExtra("sLat", spoint_x);
                    intent.putExtra("sLon", spoint_y);
                    intent.putExtra("eName", "행복맘터");
                    intent.putExtra("eLat", epoint_x);
                    intent.putExtra("eLon", epoint_y);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "GPS위치를 수신중입니다. 잠시후 다시 시도해 주세요", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setPinPoint() {

        // The map view belongs to the DaumMapUtil instance. Earlier pins and any custom callout
        // adapter are cleared first, so only this page's pin remains.
        MapView mapView = DaumMapUtil.getInstance().getMapView();
        mapView.removeAllPOIItems();
        mapView.setCalloutBalloonAdapter(null);

        MapPOIItem pin_this_location = new MapPOIItem();
        pin_this_location.setItemName(slidedata.getTitle());
        // With both coordinates present, a single custom-image pin is placed at the centre,
        // anchored at the image centre and not autoscaled, and tapping it shows no balloon. If
        // either coordinate is empty, the whole map block is hidden.
        if (!slidedata.getLatitude().isEmpty() && !slidedata.getLongitude().isEmpty()) {
            pin_this_location.setMapPoint(MapPoint.mapPointWithGeoCoord(Double.parseDouble(slidedata.getLatitude()), Double.parseDouble(slidedata.getLongitude())));
            pin_this_location.setMarkerType(MapPOIItem.MarkerType.CustomImage);
            pin_this_location.setCustomImageResourceId(R.drawable.ic_marker_departure_type_a_large);
            pin_this_location.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);
            pin_this_location.setCustomSelectedImageResourceId(R.drawable.ic_marker_departure_type_a_large);
            pin_this_location.setCustomImageAutoscale(false);
            pin_this_location.setCustomImageAnchor(0.5f, 0.5f);
            pin_this_location.setShowCalloutBalloonOnTouch(false);

            mapView.addPOIItem(pin_this_location);
            mapAllPinView(mapView);
        } else {
            layoutDaumMapWrap.setVisibility(View.GONE);
        }
    }

    private void mapAllPinView(MapView mapView) {
        // Fits the view to all pins, which here is the single centre pin, then animates to zoom
        // level 2.5 so the camera does not stay at the fit's zoom.
        mapView.fitMapViewAreaToShowAllPOIItems();
        mapView.setZoomLevelFloat(2.5f, true);
    }

    /**
     * When hosted by ActMain, passes null so that no bottom menu button stays selected while this
     * detail page is shown.
     */
    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton(null);
        }
    }
}
