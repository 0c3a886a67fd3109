/*
 * Abstract base for map screens. On every onResume it records itself as the current activity in
 * HappyMomApplication. If the subclass supplies a container, it attaches the shared map view there
 * and then calls initMapView, so subclasses only provide the container and their own map setup.
 */
package kr.go.prinolix.happymom;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import kr.go.prinolix.happymom.Utill.DaumMapUtil;

import net.daum.mf.map.api.MapView;

/*
 * AppCompatActivity 기본
 * 1. Kakao Map                  true/false
 */

public abstract class Act_Base extends AppCompatActivity {
    public abstract MapView initMapView();

    public abstract ViewGroup mapViewContainer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HappyMomApplication.getInstance().setCurActivity(this);

        // A subclass that returns null skips map attachment entirely. The map view is added before
        // initMapView runs.
        if (mapViewContainer() != null) {
            DaumMapUtil.getInstance().addMapView(mapViewContainer());
            initMapView();
        }
    }
}
