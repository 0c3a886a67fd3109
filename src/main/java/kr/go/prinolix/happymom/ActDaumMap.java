/*
 * Shows a map screen with two modes picked by the top buttons: a standard map with one fixed
 * center marker and an info footer, or a satellite map whose markers come from the
 * pvrRouteData.json asset and are listed in a bottom list. Both modes remove the map's markers and
 * empty the shared mapPinPoint table before rebuilding them, and onMapViewInitialized reapplies
 * whichever mode isVRMenu records. In list mode a tapped row selects and centers its marker, and a
 * tapped marker highlights its row through the adapter's selected position. The footer's
 * navigation button opens ActDaumMap_SelectNavi, and the toolbar's home arrow closes the screen.
 */
package kr.go.prinolix.happymom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import kr.go.prinolix.happymom.Utill.DaumMapUtil;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.DaumMapGsonVO;
import kr.go.prinolix.happymom.VO.DaumMapPointVO;
import kr.go.prinolix.happymom.VO.DaumMap_RoadView_DialogListView_VO;
import kr.go.prinolix.happymom.adapter.CenterNavigationBalloonAdapter;
import kr.go.prinolix.happymom.adapter.DaumMap_RoadView_DailogListView_Adapter;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class ActDaumMap extends Act_Base  {

    /**
     * Latest position reported by currentLocationEventListener; it stays null until the first
     * location update, and mapCenterView does nothing while it is null.
     */
    MapPoint currentmapPoint;
    Toolbar toolbar;

    MapView mapView;

    private FirebaseAnalytics mFirebaseAnalytics;

    ImageView btn_scope_plus;
    ImageView btn_scope_minus;
    ImageView btn_center_view;
    ImageView btn_pinpoint_allview;
    boolean centerMove = false;
    LinearLayout bottomDialog;
    LinearLayout daummap_vrroad_dialog;
    ImageView daummap_roadview_navbutton;
    ImageView imgView;
    TextView title, txtSubTitle;
    Button roadGuideButton;
    Button vrRoadGuideButton;

    /**
     * True while the satellite list mode is active; onMapViewInitialized reads it to choose which
     * marker set to load, so both mode handlers must keep it in step with the buttons.
     */
    boolean isVRMenu=false;

    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    DaumMap_RoadView_DailogListView_Adapter dialogAdapter;
    ListView listView;

    //pinPoint data - declare
    HashMap<Integer,DaumMapPointVO> mapPinPoint = new HashMap<>();

    /**
     * Setup order is toolbar, mode buttons, map controls, then fixed footer; the mode handlers
     * touch bottomDialog and daummap_vrroad_dialog but only run on a click, after setDaumMap has
     * bound those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen follow any orientation, unlike the navigation choice screen, which stays
        // in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.act_daum_map);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setToolbar();                    //toolbar
        setTopMenu();
        setDaumMap();
        setBottomDialog();           //하단 푸터바 설정

    }

    @Override
    protected void onResume() {

        // Reports the screen to Firebase Analytics each time the activity returns to the
        // foreground, with the class name as the screen class.
        mFirebaseAnalytics.setCurrentScreen(this,getString(R.string.AppMenu_RoadNavigation),this.getClass().getName());
        super.onResume();
    }

    private void setToolbar(){
        toolbar = findViewById(R.id.toolbar);
        // The title is cleared before the toolbar becomes the action bar, so only the back arrow
        // set below shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //toolbar 버튼 이미지 변경
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void setTopMenu(){
        roadGuideButton = findViewById(R.id.roadGuideButton);
        vrRoadGuideButton = findViewById(R.id.vrRoadGuideButton);

        // Standard mode is the starting state, matching isVRMenu being false and bottomDialog
        // being made visible in setDaumMap.
        roadGuideButton.setSelected(true);
        roadGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Switching to standard mode swaps the footers, showing the fixed center info and
                // hiding the list, and rebuilds the single center marker before clearing the flag.
                mapView.setMapType(MapView.MapType.Standard);
                roadGuideButton.setSelected(true);
                vrRoadGuideButton.setSelected(false);
                roadGuideButton.setTextColor(getResources().getColor(R.color.daummap_topmenu_textcolor_unselect));
                vrRoadGuideButton.setTextColor(getResources().getColor(R.color.daummap_topmenu_textcolor_select));
                bottomDialog.setVisibility(View.VISIBLE);
                daummap_vrroad_dialog.setVisibility(View.GONE);

                setRoadPinPoint();

                isVRMenu=false;


            }
        });
        vrRoadGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Satellite mode hides the fixed footer with INVISIBLE, which keeps its space, and
                // shows the list footer. Markers are loaded before the list is built, because
                // setVRBottomDialog reads its rows from mapPinPoint as filled by
                // setVRRoadPinPoint.
                mapView.setMapType(MapView.MapType.Satellite);
                roadGuideButton.setSelected(false);
                vrRoadGuideButton.setSelected(true);
                roadGuideButton.setTextColor(getResources().getColor(R.color.daummap_topmenu_textcolor_select));
                vrRoadGuideButton.setTextColor(getResources().getColor(R.color.daummap_topmenu_textcolor_unselect));
                bottomDialog.setVisibility(View.INVISIBLE);
                daummap_vrroad_dialog.setVisibility(View.VISIBLE);

                setVRRoadPinPoint();
                setVRBottomDialog();

                isVRMenu=true;
                LogHelper.log("LogHelper : ",  "11111");

            }
        });


    }

    private void setDaumMap(){
        btn_scope_plus = findViewById(R.id.btn_scope_plus);
        btn_scope_minus = findViewById(R.id.btn_scope_minus);
        btn_center_view = findViewById(R.id.btn_center_view);
        btn_pinpoint_allview = findViewById(R.id.btn_pinpoint_allview);
        bottomDialog = findViewById(R.id.bottomDialog);
        daummap_vrroad_dialog = findViewById(R.id.daummap_vrroad_dialog);
        // The fixed footer starts visible to match the initial standard mode.
        bottomDialog.setVisibility(View.VISIBLE);


        btn_scope_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomIn();
            }
        });
        btn_scope_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomout();
            }
        });
        btn_center_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapCenterView();
            }
        });
        btn_pinpoint_allview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapAllPinView();
            }
        });
    }

    @Override
    public MapView initMapView() {

        // Takes the map view from DaumMapUtil, wires the map, marker and location listeners to it,
        // and turns on the location marker; the returned view is fetched from the same accessor
        // again.
        mapView = DaumMapUtil.getInstance().getMapView();
        mapView.setMapViewEventListener(mapViewEventListener);
        mapView.setPOIItemEventListener(mapPoiEvent);
        mapView.setCurrentLocationEventListener(currentLocationEventListener);

        setMapTrakingLcationView();

        return DaumMapUtil.getInstance().getMapView();
    }

    @Override
    public ViewGroup mapViewContainer() {

        return findViewById(R.id.map_view_daummap_selectnavi);
    }

    MapView.MapViewEventListener mapViewEventListener = new MapView.MapViewEventListener() {


        //Finish map to load complete
        @Override
        public void onMapViewInitialized(MapView mapView) {

            // Runs once the map has loaded, so the markers for the current mode are placed only
            // when the map can accept them.
            if (isVRMenu)
                setVRRoadPinPoint();
            else
                setRoadPinPoint();
        }

        @Override
        public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {
        }

        @Override
        public void onMapViewZoomLevelChanged(MapView mapView, int i) {

        }


        @Override
        public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
            // A tap on empty map hides the fixed footer; onPOIItemSelected shows it again when a
            // marker is tapped in standard mode.
            bottomDialog.setVisibility(View.INVISIBLE);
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
        public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {

            // The mode is read from the button's selected state rather than isVRMenu; the mode
            // handlers set both together.
            if(roadGuideButton.isSelected()) {

                bottomDialog.setVisibility(View.VISIBLE);

            }else {

                // In list mode the marker tag is the seq number from the asset, which the adapter
                // takes as the selected key. The list refresh is posted 200 ms later on a Handler
                // bound to the calling thread's looper.
                dialogAdapter.setSelectedPosition(mapPOIItem.getTag());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        dialogAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        }

        @Override
        public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {
        }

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
            // Keeps the newest fix so the center button can move the map to it.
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

    /**
     * Standard mode removes all markers, empties mapPinPoint and detaches the balloon adapter,
     * then adds one fixed marker with tag 10101 anchored at its image center.
     */
    private void setRoadPinPoint(){
        mFirebaseAnalytics.setCurrentScreen(this,getString(R.string.AppMenu_RoadNavigation),null);

        LogHelper.log("LogHelper : ", "5555555");

        //set pinpoint
        double latitude =36.4858;
        double longitude = 127.256623;

        mapView.removeAllPOIItems();
        mapPinPoint.clear();
        mapView.setCalloutBalloonAdapter(null);

        MapPOIItem pinPoint = new MapPOIItem();
        pinPoint.setItemName("Custom Marker");
        pinPoint.setTag(10101);
        pinPoint.setMapPoint(MapPoint.mapPointWithGeoCoord(latitude, longitude));
        pinPoint.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        pinPoint.setCustomImageResourceId(R.drawable.ic_marker_happymom_type_b);  // 마커 이미지.
        pinPoint.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);
        pinPoint.setCustomSelectedImageResourceId(R.drawable.ic_marker_happymom_type_b);   // 클릭 시 마커 이미지.
        pinPoint.setCustomImageAutoscale(false);
        pinPoint.setCustomImageAnchor(0.5f,0.5f);
        pinPoint.setShowCalloutBalloonOnTouch(false);
        mapView.addPOIItem(pinPoint);
        // mapAllPinView fits the single marker, and then level 2 is applied at once without
        // animation. The 0.2 offset that mapAllPinView posts still runs 300 ms later, so the map
        // ends near level 2.2 unless the level changes in between.
        mapAllPinView();

        mapView.setZoomLevel(2, false);
    }

    /**
     * Rebuilds list-mode markers from the pvrRouteData.json asset, parsed with Gson into
     * DaumMapGsonVO. Each departure with non-empty latitude and longitude goes into mapPinPoint
     * keyed by seq, so a repeated seq keeps only the last entry.
     */
    private void setVRRoadPinPoint(){

        mapView.removeAllPOIItems();
        mapPinPoint.clear();

        String json = getAssetString(this, "pvrRouteData.json");

        LogHelper.log("LogHelper : ",""+ json);

        Gson gson = new Gson();
        DaumMapGsonVO vo = gson.fromJson(json, DaumMapGsonVO.class);

        LogHelper.log("LogHelper : ","44444444444");

        ArrayList<DaumMapGsonVO.Departure> pinpoints = vo.getData().getDeparture();
        if(pinpoints !=null) {
            for (int i = 0; i < pinpoints.size(); i++) {

                DaumMapGsonVO.Departure pinpoint = pinpoints.get(i);

                //set pinpoint
                if (!pinpoint.getLatitude().isEmpty() && !pinpoint.getLongitude().isEmpty()) {

                    // Coordinates are parsed as float and then widened to double, so they carry
                    // only float precision.
                    double latitude = Float.parseFloat(pinpoint.getLatitude());
                    double longitude = Float.parseFloat(pinpoint.getLongitude());

                    MapPoint point = MapPoint.mapPointWithGeoCoord(latitude, longitude);

                    mapPinPoint.put(pinpoint.getSeq(), new DaumMapPointVO(pinpoint.getSeq(),pinpoint.getTitle(),pinpoint.getUrl(),point,pinpoint.getBle()));

                }

            }
            // The balloon adapter receives the same map object, so it sees the entries just
            // stored.
            mapView.setCalloutBalloonAdapter(new CenterNavigationBalloonAdapter(getApplicationContext(),mapPinPoint));


            // Adds one marker per stored entry, tagged with its seq so a tap can be matched to a
            // list row; the anchor at the bottom center of the image places the marker's lower
            // edge on the coordinate.
            for( int seq : mapPinPoint.keySet()) {

                if(mapPinPoint.get(seq)!=null) {

                    MapPOIItem pinPoint = new MapPOIItem();
                    pinPoint.setItemName("Custom Marker");
                    pinPoint.setTag(seq);
                    pinPoint.setMapPoint(mapPinPoint.get(seq).getMapPoint());
                    pinPoint.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                    pinPoint.setCustomImageResourceId(R.drawable.ic_marker_departure_type_a_large);  // 마커 이미지.
                    pinPoint.setSelectedMarkerType(MapPOIItem.MarkerType.CustomImage);
                    pinPoint.setCustomSelectedImageResourceId(R.drawable.ic_marker_departure_type_b_large);   // 클릭 시 마커 이미지.
                    pinPoint.setShowCalloutBalloonOnTouch(false);
                    pinPoint.setCustomImageAutoscale(false);
                    pinPoint.setCustomImageAnchor(0.5f, 1.0f);
                    mapView.addPOIItem(pinPoint);
                }
            }

             // Framing runs only when the departure list exists; with a null list only an error is
             // logged and the map stays empty.
             mapAllPinView();

        }else{
            LogHelper.log("NullError");
        }

    }

    private void setMapTrakingLcationView(){
        mapView.setDefaultCurrentLocationMarker();
        mapView.setShowCurrentLocationMarker(true);

        // location tracking only when a location permission is available
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // In this mode the map does not follow the user, but location updates still reach
            // currentLocationEventListener and refresh currentmapPoint.
            mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeadingWithoutMapMoving);
        }
    }

    private void zoomIn(){
        // Lowers the level number by one with animation; zoomout raises it by one, so the two
        // buttons step in opposite directions.
        mapView.setZoomLevel(mapView.getZoomLevel()-1, true);
    }

    private void zoomout(){
        mapView.setZoomLevel(mapView.getZoomLevel()+1, true);

    }

    private void mapCenterView(){
        // Needs both a shown location marker and a recorded fix, otherwise the tap is ignored; the
        // current zoom level is kept.
        if(mapView!=null &&mapView.isShowingCurrentLocationMarker()) {
            if (currentmapPoint != null)
                mapView.setMapCenterPointAndZoomLevel(currentmapPoint, mapView.getZoomLevel(), true);
        }
    }

    private void mapMovePoint(MapPoint mapPoint){

        // Pans to the point with animation and keeps the current level.
        mapView.setMapCenterPointAndZoomLevel(mapPoint, mapView.getZoomLevel(), true);

    }

    private void mapAllPinView(){
        // Fits the view to every marker, then after 300 ms adds 0.2 to the resulting level with
        // animation, the same direction zoomout steps in, which loosens the framing; for example,
        // a fitted level of 4 becomes 4.2.
        mapView.fitMapViewAreaToShowAllPOIItems();
        Handler handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float zoomLevel = mapView.getZoomLevel();
                zoomLevel = zoomLevel+0.2f;
                mapView.setZoomLevelFloat(zoomLevel,true);}
        },300);
    }

    /**
     * Reads a whole asset into one string by appending each line with no separator, so line breaks
     * are dropped. On an IOException while reading, it logs the message and returns whatever was
     * read so far.
     */
    public static String getAssetString(final Context context, final String fileName) {
        InputStream inputStream;
        String content ="";
        try {
            inputStream = getInputStream(context, fileName);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();

            while (line != null) {
                content = content +line;
                line = reader.readLine();
            }
            reader.close();

        } catch (final IOException exp) {
            LogHelper.log("LogHelper : "+"getPoiData : ", exp.getMessage());
        }

        return content;
    }

    /**
     * Opens the named asset; if it cannot be opened, it logs the error and returns null.
     */
    @Nullable
    public static InputStream getInputStream(@NonNull final Context context, final String fileName) {

        LogHelper.log("LogHelper : ","");

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(fileName);
        } catch (final IOException exp) {
            LogHelper.log("LogHelper : "+exp);
        }
        return inputStream;
    }

    /**
     * Fills the fixed footer with the center's image, name and address, and makes its button open
     * the navigation choice screen.
     */
    private void setBottomDialog(){

        imgView = findViewById(R.id.imgCenterNavigation);
        title = findViewById(R.id.txtListTitle);
        txtSubTitle = findViewById(R.id.txtSubTitle);
        daummap_roadview_navbutton = findViewById(R.id.daummap_roadview_navbutton);

        imgView.setImageResource(R.drawable.daummap_happymomcenter_bottomimg);
        title.setText("새롬종합복지센터");
        txtSubTitle.setText("세종특별자치시 새롬로 14");

        daummap_roadview_navbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActDaumMap.this, ActDaumMap_SelectNavi.class);
                startActivity(intent);
            }
        });

    }

    private void setVRBottomDialog(){

        // Builds a fresh adapter each time list mode is entered, with one row per mapPinPoint
        // entry in the map's key iteration order, all starting unselected with the same subtitle.
        dialogAdapter = new DaumMap_RoadView_DailogListView_Adapter(getApplicationContext());

        listView = findViewById(R.id.daummap_vrroad_dialog_listview);

        LogHelper.log("LogHelper : ","setVRBottomDialog() 왜 안들어오지????");

        for( int key : mapPinPoint.keySet()){

            LogHelper.log("LogHelper : ","setVRBottomDialog()"+key+" ,"+ mapPinPoint.get(key).getTitle());

            dialogAdapter.addItem(new DaumMap_RoadView_DialogListView_VO(
                    mapPinPoint.get(key).getSeq(),
                    false,
                    mapPinPoint.get(key).getTitle(),
                    "행복맘터",
                    mapPinPoint.get(key).getUrl()));

        }
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position goes to setPoiControll, which uses it as an index into the
                // map's marker array.
                setPoiControll(position);

            }
        });

    }

    /**
     * Selects the marker at the same index as the tapped row, centers the map on it and marks its
     * tag as selected in the adapter, refreshing the list 200 ms later. It relies on the marker
     * array and the list rows sharing one order and length, since poiItemList[i] is read for the
     * matching row.
     */
    private void setPoiControll(int index){
        MapPOIItem[] poiItemList = mapView.getPOIItems();

        for(int i=0; i<dialogAdapter.getCount();i++){

            getViewByPosition(i, listView);
            if( i == index){
                mapView.selectPOIItem(poiItemList[i],true);
                mapMovePoint(poiItemList[i].getMapPoint());
                dialogAdapter.setSelectedPosition(poiItemList[i].getTag());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        dialogAdapter.notifyDataSetChanged();
                    }
                }, 200);

            }

        }
    }

    /**
     * Returns the row's on-screen view when the position is visible, otherwise a new view from the
     * adapter; for example, with first visible position 3 and 5 children the visible range is 3 to
     * 7, and position 5 maps to child 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's back arrow arrives as android.R.id.home and closes this screen; other
        // items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }


}
