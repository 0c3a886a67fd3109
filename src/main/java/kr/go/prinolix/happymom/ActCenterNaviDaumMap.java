/*
 * Shows the centers passed in as JSON on a Daum map and lets the user pick one to hand back to the
 * caller. onCreate locks portrait, sets the layout and wires the four map buttons, while the map
 * itself is prepared in the initMapView override: it registers three listeners, turns on location
 * tracking, places one custom-image marker per center with coordinates, and fits the view to all
 * markers. Selecting a marker fills and shows a bottom panel whose button returns that center's
 * tag with RESULT_OK, and tapping the map hides the panel. The location listener writes
 * currentmapPoint, which the center button reads.
 */
package kr.go.prinolix.happymom;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.HashMap;

import kr.go.prinolix.happymom.Utill.DaumMapUtil;
import kr.go.prinolix.happymom.VO.CenterNavigationGsonVO;
import kr.go.prinolix.happymom.VO.DaumMapPointVO;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class ActCenterNaviDaumMap extends Act_Base {

    Toolbar toolbar;
    /**
     * Assigned in initMapView; the zoom and fit handlers dereference it directly, so they assume
     * initMapView has already run.
     */
    MapView mapView;
    /**
     * Parsed from the "value" extra in setPinPoint; the marker listener searches its list to find
     * the selected center.
     */
    CenterNavigationGsonVO data;
    /**
     * Latest location fix from currentLocationEventListener; stays null until the first fix, and
     * while null the center button does nothing.
     */
    MapPoint currentmapPoint;
    HashMap<Integer, DaumMapPointVO> mapPinPoint = new HashMap<>();


    ImageView btn_scope_plus;
    ImageView btn_scope_minus;
    ImageView btn_center_view;
    ImageView btn_pinpoint_allview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait while still following the sensor between upright and
        // upside-down.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.act_cetnernavi_daummap);
        setToolbar();
        // Only wires the buttons here; the map view, listeners and markers are set up in
        // initMapView.
        setDaumMap();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // extras.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setDaumMap() {
        btn_scope_plus = findViewById(R.id.btn_scope_plus);
        btn_scope_minus = findViewById(R.id.btn_scope_minus);
        btn_center_view = findViewById(R.id.btn_center_view);
        btn_pinpoint_allview = findViewById(R.id.btn_pinpoint_allview);

        btn_scope_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomIn();
            }
        });

        btn_scope_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomout();
            }
        });

        btn_center_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapCenterView();
            }
        });

        btn_pinpoint_allview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapAllPinView();
            }
        });

    }

    @Override
    public MapView initMapView() {
        mapView = DaumMapUtil.getInstance().getMapView();
        // Listeners are registered before the markers are added, so selections and location fixes
        // reach this activity.
        mapView.setMapViewEventListener(mapViewEventListener);
        mapView.setPOIItemEventListener(mapPoiEvent);
        mapView.setCurrentLocationEventListener(currentLocationEventListener);
        // Order matters: tracking starts first, then markers are placed, then the view is fitted
        // to them.
        setMapTrakingLcationView();
        setPinPoint();
        mapAllPinView();
        return DaumMapUtil.getInstance().getMapView();
    }


    @Override
    public ViewGroup mapViewContainer() {
        return findViewById(R.id.centernavi_daummap);
    }

    private void setMapTrakingLcationView() {
        //마커 찍는거.
        mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeadingWithoutMapMoving);
        mapView.setShowCurrentLocationMarker(true);
        // Stroke and fill share alpha 0x18 (24 of 255, about 9% opacity), so the accuracy circle
        // is a faint tint.
        mapView.setCurrentLocationRadius(3);
        mapView.setCurrentLocationRadiusStrokeColor(Color.argb(0x18, 0x50, 0x0C, 0x16));
        mapView.setCurrentLocationRadiusFillColor(Color.argb(0x18, 0x50, 0x0C, 0x16));
    }


    private void setPinPoint() {
        // Clearing old markers first keeps repeated calls from stacking duplicates on the map.
        mapView.removeAllPOIItems();
        mapPinPoint.clear();
        mapView.setCalloutBalloonAdapter(null);
        String json = getIntent().getStringExtra("value");
        // Expects the "value" extra to hold JSON in the CenterNavigationGsonVO shape.
        data = new Gson().fromJson(json, CenterNavigationGsonVO.class);

        for (int i = 0; i < data.getData().size(); i++) {
            final CenterNavigationGsonVO.Data mapData = data.getData().get(i);
            MapPOIItem marker = new MapPOIItem();
            marker.setItemName("Custom Marker");
            // The tag is the center's idx; onPOIItemSelected matches on it and the result intent
            // returns it.
            marker.setTag(mapData.getIdx());
            // A center with an empty latitude or longitude gets no marker, and the marker built
            // for it is dropped; a non-empty but non-numeric value makes parseDouble throw
            // NumberFormatException.
            if (mapData.getLatitude().isEmpty() || mapData.getLongitude().isEmpty()) {
                continue;
            }
            marker.setMapPoint(MapPoint.mapPointWithGeoCoord(Double.parseDouble(mapData.getLatitude()), Double.parseDouble(mapData.getLongitude())));

            marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); //핀 이미지 타입
            marker.setCustomImageResourceId(R.drawable.ic_marker_departure_type_a_large);//핀 이미지 지정
            marker.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);
            marker.setCustomSelectedImageResourceId(R.drawable.ic_marker_departure_type_b_large);
            marker.setCustomImageAutoscale(false);      // hdpi, xhdpi 등 안드로이드 플랫폼의 스케일을 사용할 경우 지도 라이브러리의 스케일 기능을 꺼줌.
            marker.setCustomImageAnchor(0.5f, 0.5f);    // 마커 이미지중 기준이 되는 위치(앵커포인트) 지정 - 마커 이미지 좌측 상단 기준 x(0.0f ~ 1.0f), y(0.0f ~ 1.0f) 값.
            // The balloon is off because selection shows the bottom panel instead.
            marker.setShowCalloutBalloonOnTouch(false);
            mapView.addPOIItem(marker);

        }
        mapAllPinView();
    }

    private void zoomIn() {
        // In Daum map lower levels show more detail, so subtracting 1 zooms in, e.g. level 5
        // becomes 4; zoomout adds 1 for the opposite.
        mapView.setZoomLevel(mapView.getZoomLevel() - 1, true);
    }

    private void zoomout() {
        mapView.setZoomLevel(mapView.getZoomLevel() + 1, true);
    }

    private void mapCenterView() {
        // Recenters only when the location marker is shown and a fix has arrived, keeping the
        // current zoom level.
        if (mapView != null && mapView.isShowingCurrentLocationMarker()) {
            if (currentmapPoint != null) {
                mapView.setMapCenterPointAndZoomLevel(currentmapPoint, mapView.getZoomLevel(), true);
            }
        }
    }

    MapView.MapViewEventListener mapViewEventListener = new MapView.MapViewEventListener() {
        @Override
        public void onMapViewInitialized(MapView mapView) {
        }

        @Override
        public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewZoomLevelChanged(MapView mapView, int i) {

        }

        @Override
        public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
            // Tapping anywhere on the map hides the center panel opened by a marker selection.
            LinearLayout bottomDialog = findViewById(R.id.bottomDialog);

            bottomDialog.setVisibility(View.GONE);
        }

        @Override
        public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {

        }

        @Override
        public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {

        }
    };

    MapView.POIItemEventListener mapPoiEvent = new MapView.POIItemEventListener() {
        @Override
        public void onPOIItemSelected(MapView mapView, final MapPOIItem mapPOIItem) {
            LinearLayout bottomDialog = findViewById(R.id.bottomDialog);

            bottomDialog.setVisibility(View.VISIBLE);
            // Walks every center but fills the panel only for the one whose idx equals the
            // marker's tag.
            for (final CenterNavigationGsonVO.Data mapData : data.getData()) {
                if (mapData.getIdx() == mapPOIItem.getTag()) {
                    ImageView imgCenter = findViewById(R.id.imgCenterNavigation);
                    TextView txtTitle = findViewById(R.id.txtListTitle);
                    TextView txtSubTitle = findViewById(R.id.txtSubTitle);

                    // Shows the placeholder until the thumbnail loads into the panel image.
                    Glide
                            .with(getApplicationContext())
                            .load(mapData.getThumbnail())
                            .placeholder(R.drawable.common_img_bg_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(imgCenter)
                    ;
                    txtTitle.setText(mapData.getTitle());
                    txtSubTitle.setText(mapData.getAddress());
                }

                View layoutbtn_bottomdialog = findViewById(R.id.layoutbtn_bottomdialog);
                // Replaced on every pass of the loop, but each listener captures the same
                // mapPOIItem, so the final one behaves the same.
                layoutbtn_bottomdialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent returnIntent = new Intent();
                        // result_msg carries the chosen center's idx, and result echoes the JSON
                        // this screen was opened with.
                        returnIntent.putExtra("result_msg", mapPOIItem.getTag());
                        returnIntent.putExtra("result", getIntent().getStringExtra("value"));
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });
            }
        }

        @Override
        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {}

        @Override
        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {

        }

        @Override
        public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {

        }
    };

    MapView.CurrentLocationEventListener currentLocationEventListener = new MapView.CurrentLocationEventListener() {
        @Override
        public void onCurrentLocationUpdate(MapView mapView, MapPoint mapPoint, float v) {
            // Keeps only the newest point; the accuracy value v is not used.
            currentmapPoint = mapPoint;

        }

        @Override
        public void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float v) {

        }

        @Override
        public void onCurrentLocationUpdateFailed(MapView mapView) {

        }

        @Override
        public void onCurrentLocationUpdateCancelled(MapView mapView) {
        }
    };

    private void mapAllPinView() {
        // Fits the view to every marker, then after 300 ms reads the level the fit produced and
        // adds 0.2, a slight zoom-out (e.g. 4.0 to 4.2) that leaves a margin around the outermost
        // markers.
        mapView.fitMapViewAreaToShowAllPOIItems();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                float mapScope = mapView.getZoomLevel();
                mapView.setZoomLevelFloat(mapScope + 0.2f, true);
            }
        }, 300);
    }
}
