/*
 * Shows the map view in portrait with a back button and two ways to start navigation to a fixed
 * destination. One button hands a navigation URI with fixed coordinates to an installed map app,
 * or shows an install prompt through AppInstallCheck when that package has no launch intent. The
 * other button opens ActWebView with a fixed web directions address passed under the "url" extra.
 */
package kr.go.prinolix.happymom;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import kr.go.prinolix.happymom.Utill.AppInstallCheck;
import kr.go.prinolix.happymom.Utill.DaumMapUtil;

import net.daum.mf.map.api.MapView;

public class ActDaumMap_SelectNavi extends Act_Base {

    private FirebaseAnalytics mFirebaseAnalytics;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this screen in portrait whichever way the device is turned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.act_mapview_selectnavi);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setTopBar();
        setDaumMap();
        setButton();
    }

    private void setTopBar(){

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The on-screen back button behaves like the system back key.
               onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(this,getString(R.string.AppMenu_RoadNavigation),null);
    }

    @Override
    public MapView initMapView() {
      // Returns the map view from DaumMapUtil without attaching any listeners, so this screen only
      // displays the map.
      return  DaumMapUtil.getInstance().getMapView();
    }

    @Override
    public ViewGroup mapViewContainer() {

        return findViewById(R.id.map_view_daummap_selectnavi);
    }

    private void setDaumMap(){
        mapView = initMapView();
    }

    private void setButton(){
        findViewById(R.id.mapview_NaverAppNaviButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A launch intent exists only when the package is installed and launchable, and
                // that decides between starting navigation and prompting for installation.
                if (!(getPackageManager().getLaunchIntentForPackage("com.nhn.android.nmap") == null)) {

                    String destinationAddress = "&dname=%EC%98%AC%EB%A6%BC%ED%94%BD%EA%B3%B5%EC%9B%90";
                    // The float literals are joined as text, so the query carries dlng=127.12678
                    // and dlat=37.420025, followed by the encoded name and app name parameters.
                    String url = "nmap://navigation?dlng=" + 127.12678f + "&dlat=" + 37.420025f + destinationAddress + "&appname=com.example.myapp";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {

                    //네이버 앱 안깔려있을때
                    AppInstallCheck appCheck = new AppInstallCheck(ActDaumMap_SelectNavi.this,"com.nhn.android.nmap");
                    appCheck.setContentText("네이버지도 안내는 네이버지도");
                    appCheck.showMethodDialog();

                }
            }
        });

        findViewById(R.id.mapview_NaverWebNaviButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path checks for no installed app; the web directions page always opens
                // inside ActWebView.
                Intent intent = new Intent(ActDaumMap_SelectNavi.this ,ActWebView.class);
                intent.putExtra("url","https://m.map.naver.com/directions/?ename=%EC%84%B8%EC%A2%85%ED%8A%B9%EB%B3%84%EC%9E%90%EC%B9%98%EC%8B%9C%20%EC%83%88%EB%A1%AC%EB%A1%9C%2014&ex=127.2569156&ey=36.4859903&incomeUrl=https%3A%2F%2Fm.map.naver.com%2Fsearch2%2Fsearch.nhn%3Fquery%3D%25EC%2584%25B8%25EC%25A2%2585%25ED%258A%25B9%25EB%25B3%2584%25EC%259E%2590%25EC%25B9%2598%25EC%258B%259C%2520%25EC%2583%2588%25EB%25A1%25AC%25EB%25A1%259C%252014%26sm%3Dhty%26style%3Dv4#/drive/list/%25EB%2582%25A8%25EA%25B5%25AC%2520%25EC%2586%25A1%25EC%2595%2594%25EB%258F%2599,126.87360000000001,35.1141888,,,true,/%25EC%2584%25B8%25EC%25A2%2585%25ED%258A%25B9%25EB%25B3%2584%25EC%259E%2590%25EC%25B9%2598%25EC%258B%259C%2520%25EC%2583%2588%25EB%25A1%25AC%25EB%25A1%259C%252014,127.2569156,36.4859903,,,false,/2");
                startActivity(intent);
            }
        });

    }

}
