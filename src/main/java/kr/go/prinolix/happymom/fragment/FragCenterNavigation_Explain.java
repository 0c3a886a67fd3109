/*
 * Shows one center's details. onCreateView parses the JSON text passed in the "result" argument
 * and picks the entry whose idx matches the "idx" argument, which defaults to 1 when absent. For
 * that entry it fills an image pager with a dot indicator, shows only the info rows that have
 * text, wires the dial and homepage actions, attaches a map view through DaumMapUtil with two
 * route buttons, and drops a pin at the center's coordinates. The chosen entry is kept in
 * slideData, which every later step and click handler reads; setDaumMap must run before
 * setPinPoint because it assigns mapView.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.ActNaverWebRoute;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.AppInstallCheck;
import kr.go.prinolix.happymom.Utill.DaumMapUtil;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.CenterNavigationGsonVO;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class FragCenterNavigation_Explain extends Fragment {

    private View view;

    ViewPager centerNavigationViewPager;
    RelativeLayout viewPagerWrap;
    String[] images;

    LinearLayout layout_addresswrap,layout_phonenumberwrap,layout_faxwrap,layout_homepagewrap,layout_emailwrap,layout_servicewrap,layout_guidewrap,btnLayout;
    TextView txt_pageTitle, txt_addresscontent,txt_phonenumbercontent,txt_faxnumbercontent,txt_homepagecontent,txt_emailcontent,txt_servicecontent,txt_guidecontent, txt_informationcontent, naverAppGuide, naverwebGuide;
    LinearLayout layoutDaumMapWrap;

    /**
     * Holds "0", "1", and so on, one per image. Only its size is used, to size the dot panel.
     */
    private ArrayList<String> numberList;

    ImageViewPagerAdapter viewPagerAdapter;
    /**
     * Entry chosen in setComponent. The pager, text, map and click handlers all read it, so it
     * must be set before any of them runs.
     */
    CenterNavigationGsonVO.Data slideData;

    private CircleAnimIndicator circleAnimIndicator;
    MapView mapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_centernavigation_explain,container,false);

        //앱별 유입 수집
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), "상세보기");

        // initComponent must come first because setComponent writes into the views it looks up.
        initComponent();
        setBottomMenu();
        // The entry list is parsed again from the text the list screen received; nothing is
        // fetched here.
        setComponent(getJsonData(getArguments().getString("result","")), getArguments().getInt("idx",1));

        return view;
    }

    private CenterNavigationGsonVO getJsonData(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, CenterNavigationGsonVO.class);
    }


    private void initComponent() {
        viewPagerWrap = view.findViewById(R.id.viewPagerWrap);
        centerNavigationViewPager = view.findViewById(R.id.viewPager);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);

        layout_addresswrap = view.findViewById(R.id.layout_addresswrap);
        layout_phonenumberwrap = view.findViewById(R.id.layout_phonenumberwrap);
        layout_faxwrap = view.findViewById(R.id.layout_faxnumberwrap);
        layout_homepagewrap = view.findViewById(R.id.layout_homepagewrap);
        layout_emailwrap = view.findViewById(R.id.layout_emailwrap);
        layout_servicewrap = view.findViewById(R.id.layout_servicewrap);
        layout_guidewrap = view.findViewById(R.id.layout_guidewrap);

        txt_servicecontent = view.findViewById(R.id.txt_servicecontent);
        txt_pageTitle = view.findViewById(R.id.txt_pageTitle);
        txt_addresscontent = view.findViewById(R.id.txt_addresscontent);
        txt_phonenumbercontent = view.findViewById(R.id.txt_phonenumbercontent);
        txt_faxnumbercontent = view.findViewById(R.id.txt_faxnumbercontent);
        txt_homepagecontent = view.findViewById(R.id.txt_homepagecontent);
        txt_emailcontent = view.findViewById(R.id.txt_emailcontent);
        txt_guidecontent = view.findViewById(R.id.txt_guidecontent);
        txt_informationcontent = view.findViewById(R.id.txt_informationcontent);

        layoutDaumMapWrap = view.findViewById(R.id.layoutDaumMapWrap);
    }

    /**
     * Scans every entry and runs the four setup steps for each one whose idx equals idx. With no
     * match none of them run and the views stay as inflated; with duplicate idx values the last
     * match wins. The order matters, because setDaumMap assigns mapView and setPinPoint then uses
     * it.
     */
    private void setComponent( final CenterNavigationGsonVO listdata, int idx) {

        for(int i = 0; i<listdata.getData().size(); i++){
            CenterNavigationGsonVO.Data data = listdata.getData().get(i);
            if(data.getIdx() == idx){
                slideData = listdata.getData().get(i);
                setViewPager();
                setTextComp();
                setDaumMap();
                setPinPoint();
            }
        }
    }

    private void setViewPager() {

        // There is one page per file entry. For example, two files give an images array of length
        // 2, a numberList of ["0","1"] and two dots. One file hides only the indicator, and zero
        // files hide the whole pager area.
        images = new String[slideData.getFile().size()];
        numberList = new ArrayList<>();

        if(images.length == 1){
            circleAnimIndicator.setVisibility(View.GONE);
        }

        for (int i = 0; i < images.length; i++) {
            images [i] = slideData.getFile().get(i);
            numberList.add(i+"");
        }

        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images);

        centerNavigationViewPager.setAdapter(viewPagerAdapter);

        // Checked on the adapter after it is set. With no pages the wrapper is hidden, so no empty
        // pager shows.
        if(viewPagerAdapter.getCount() ==0){
            viewPagerWrap.setVisibility(View.GONE);
        }

        // set listener

        centerNavigationViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the highlighted dot in step with the page being shown.
                circleAnimIndicator.selectDot(position);

            }

            @Override
            public void onPageScrollStateChanged(int state){

                // Refreshes the adapter's pages only after a swipe has settled, not during the
                // drag.
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    viewPagerAdapter.notifyDataSetChanged();

                }

            }

        });
        // The dot panel is built after the listener is added, with spacing 18 and a 300 ms
        // animation, and has one dot per image.
        circleAnimIndicator.setItemMargin(18); // dot 사이의 간격
        circleAnimIndicator.setAnimDuration(300);
        circleAnimIndicator.createDotPanel(numberList.size(),R.drawable.indicator_non,R.drawable.indicator_on);
    }

    private void setTextComp(){
        txt_pageTitle.setText(slideData.getTitle());
        // Each section is shown only when its value is non-null and non-empty. Its text is still
        // set below even when the section is hidden.
        layout_addresswrap.setVisibility(slideData.getAddress()!=null&&!slideData.getAddress().equals("")?View.VISIBLE:View.GONE);
        layout_phonenumberwrap.setVisibility(slideData.getPhonenumber()!=null&&!slideData.getPhonenumber().equals("")?View.VISIBLE:View.GONE);
        layout_faxwrap.setVisibility(slideData.getFaxnumber()!=null&&!slideData.getFaxnumber().equals("")?View.VISIBLE:View.GONE);
        layout_homepagewrap.setVisibility(slideData.getHomepage()!=null&&!slideData.getHomepage().equals("")?View.VISIBLE:View.GONE);
        layout_emailwrap.setVisibility(slideData.getEmail()!=null&&!slideData.getEmail().equals("")?View.VISIBLE:View.GONE);
        layout_servicewrap.setVisibility(slideData.getService()!=null&&!slideData.getService().equals("")?View.VISIBLE:View.GONE);
        layout_guidewrap.setVisibility(slideData.getGuide()!=null&&!slideData.getGuide().equals("")?View.VISIBLE:View.GONE);

        txt_addresscontent.setText(slideData.getAddress());
        txt_phonenumbercontent.setText(slideData.getPhonenumber());

        txt_phonenumbercontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                String number = "tel:"+slideData.getPhonenumber();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                startActivity(intent);
            }
        });

        txt_faxnumbercontent.setText(slideData.getFaxnumber());
        // The homepage row always shows a fixed link label. The URL itself is used only when the
        // label is tapped.
        txt_homepagecontent.setText("바로가기");

        txt_homepagecontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slideData.getHomepage()));
                startActivity(intent);
            }
        });

        txt_emailcontent.setText(slideData.getEmail());
        txt_servicecontent.setText(slideData.getService());
        txt_guidecontent.setText(slideData.getGuide());
        txt_informationcontent.setText(slideData.getInformation());

    }

    private void setDaumMap(){
        // The map view comes from DaumMapUtil.getInstance(), so mapView is whatever that object
        // holds after attaching it to this layout's container.
        DaumMapUtil.getInstance().addMapView(view.findViewById(R.id.map_view_daummap_selectnavi));
        mapView = DaumMapUtil.getInstance().getMapView();

        view.findViewById(R.id.naverAppGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A launch intent exists only when the app with this package is installed.
                // Otherwise an install prompt dialog is shown instead of navigating.
                if (getContext().getPackageManager().getLaunchIntentForPackage("com.nhn.android.nmap") != null) {
                    float lat = Float.parseFloat(slideData.getLatitude());

                    // The destination is the center's longitude and latitude plus its URI-encoded
                    // title.
                    String url = "nmap://navigation?dlng=" + Float.parseFloat(slideData.getLongitude()) + "&dlat=" + lat + "&dname=" + Uri.encode(slideData.getTitle()) + "&appname=com.example.myapp";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    AppInstallCheck appInstallCheck = new AppInstallCheck(getActivity(), "com.nhn.android.nmap");
                    appInstallCheck.setContentText("네이버지도 안내는 네이버지도");
                    appInstallCheck.showMethodDialog();
                }
            }
        });

        view.findViewById(R.id.naverwebGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActNaverWebRoute.class);
                // The start point is the activity's current GPS location, so this handler needs
                // ActMain as its host.
                double startLat = ((ActMain)getActivity()).getGPSLocation().getLatitude();
                double startLng = ((ActMain)getActivity()).getGPSLocation().getLongtitude();
                double endLat  = Double.parseDouble(slideData.getLatitude());
                double endLng  = Double.parseDouble(slideData.getLongitude());

                LogHelper.log("뭐냐이거진짜" + startLat + ", " + startLng + "," + endLat + ", " + endLng);


                // A negative start latitude or longitude shows a retry toast, and no route screen
                // opens.
                if( startLat<0 || startLng<0 ) {
                    Toast.makeText(getContext(), "GPS위치를 수신중입니다. 잠시후 다시 시도해 주세요", Toast.LENGTH_LONG).show();
                }else {
                    // The route screen gets the start and end names and coordinates as separate
                    // extras.
                    intent.putExtra("sName", "내위치");
                    intent.putExtra("sLat", startLat);
                    intent.putExtra("sLon", startLng);
                    intent.putExtra("eName", "행복맘터");
                    intent.putExtra("eLat", endLat);
                    intent.putExtra("eLon", endLng);

                    startActivity(intent);
                }
            }
        });
    }

    private void setPinPoint(){
        // Clears any markers and callout adapter already on the map view from DaumMapUtil, so only
        // this center's pin remains.
        mapView.removeAllPOIItems();
        mapView.setCalloutBalloonAdapter(null);

        // 센터 위치로 핀 설정
        MapPOIItem marker = new MapPOIItem();
        marker.setItemName(slideData.getTitle());
        // An empty latitude or longitude hides the map section and adds no marker. Otherwise both
        // are parsed as doubles for the pin position.
        if(slideData.getLatitude().isEmpty() || slideData.getLongitude().isEmpty() ) {
            layoutDaumMapWrap.setVisibility(View.GONE);
        }else {
            marker.setMapPoint(MapPoint.mapPointWithGeoCoord(Double.parseDouble(slideData.getLatitude()), Double.parseDouble(slideData.getLongitude())));

            //CustomImage(비트맵) 을 사용하도록 변경
            marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);            // 핀 클릭 전 이미지화
            marker.setCustomImageResourceId(R.drawable.ic_marker_departure_type_a_large);
            marker.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);    // 핀 클릭 후 이미지화
            marker.setCustomSelectedImageResourceId(R.drawable.ic_marker_departure_type_a_large);
            marker.setCustomImageAutoscale(false);
            // An anchor of 0.5, 0.5 puts the image's center on the coordinate.
            marker.setCustomImageAnchor(0.5f, 0.5f); // 이미지 가로, 세로 기준
            marker.setShowCalloutBalloonOnTouch(false); //클릭시 좌우대칭형 말풍선 비활성화

            mapView.addPOIItem(marker);

            mapAllPinView();
        }
    }

    private void mapAllPinView(){
        // Fits the view to the markers, then sets zoom level 2.5 with animation.
        mapView.fitMapViewAreaToShowAllPOIItems(); // 모든 POI아이템이 화면에 표시되도록
        mapView.setZoomLevelFloat(2.5f, true);
    }

    private void setBottomMenu(){
        // Same as the list screen: selectBottomButton gets null, and only when the host is
        // ActMain.
        if (getActivity() instanceof ActMain) {
            ActMain actMain = (ActMain) getActivity();
            actMain.selectBottomButton(null);
        }
    }

}
