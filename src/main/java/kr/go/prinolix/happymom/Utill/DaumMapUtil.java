package kr.go.prinolix.happymom.Utill;

import android.view.ViewGroup;

import net.daum.mf.map.api.MapView;

import kr.go.prinolix.happymom.HappyMomApplication;

/**
 * 앱 전체에서 하나의 다음 지도 MapView를 같이 쓴다. Each screen moves it into its own container.
 */
public class DaumMapUtil {
    private static DaumMapUtil instance;
    private MapView mapView;

    public static DaumMapUtil getInstance() {
        if (instance == null) {
            instance = new DaumMapUtil();
        }
        return instance;
    }

    /**
     * Created on first use with the application context, so it outlives the screens showing it.
     */
    public MapView getMapView() {
        if (mapView == null) {
            mapView = new MapView(HappyMomApplication.getInstance());
        }
        return mapView;
    }

    /**
     * 기존 부모에서 떼어내 container에 붙인다.
     */
    public void addMapView(ViewGroup container) {
        MapView view = getMapView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
