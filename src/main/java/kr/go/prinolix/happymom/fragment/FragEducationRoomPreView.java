/*
 * Reads a JSON asset of room entries, parses it with Gson into DaumMapGsonVO, and shows one
 * MapMarker per entry over a drawable map image. cMapMarkers links each marker id back to its
 * entry. When a marker is tapped, ActWebView opens with that entry's url path appended to a fixed
 * host and the entry's title. onCreateView only inflates the layout; the map is built in
 * onViewCreated once the view exists.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.bratalio.mapview.MapView;
import com.bratalio.mapview.object.MapMarker;

import java.util.ArrayList;
import java.util.Locale;

import kr.go.prinolix.happymom.ActDaumMap;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.ActWebView;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.DaumMapGsonVO;

/*
 * 교육실 위치를 지도 위 마커로 보여주는 화면
 * */
public class FragEducationRoomPreView extends Fragment {
    /**
     * Keyed by each entry's seq, which is also used as its marker id so click lookups resolve. If
     * two entries share a seq, the later one replaces the earlier, and both markers then open the
     * later entry.
     */
    private SparseArray<DaumMapGsonVO.CMap> cMapMarkers = new SparseArray<>();

    /**
     * Both callbacks are empty; the listener is registered but nothing reacts to map load success
     * or failure.
     */
    private MapView.OnMapLoadedListener mapLoadedListener = new MapView.OnMapLoadedListener() {
        @Override
        public void onMapReady(MapView mapView) {
        }

        @Override
        public void onMapLoadFailed(MapView mapView) {
        }
    };

    private MapView.OnMarkerClickListener markerClickListener = new MapView.OnMarkerClickListener() {
        @Override
        public void onMarkerClick(MapMarker mapMarker) {
            DaumMapGsonVO.CMap cMap = cMapMarkers.get(mapMarker.getId());
            Intent intent = new Intent(getActivity(), ActWebView.class);
            // The path is appended straight after the host with no separator added, so a leading
            // slash must come from the entry's url itself.
            intent.putExtra("url", String.format(Locale.getDefault(), "%s%s", "http://map-server.example", cMap.getUrl()));
            intent.putExtra("title", cMap.getTitle());
            startActivity(intent);
        }

        @Override
        public void onMarkersClick(ArrayList<MapMarker> arrayList) {
            if (arrayList == null || arrayList.size() < 1) {
                return;
            }

            // 맨 마지막 마커로 이동함.
            int last = arrayList.size() - 1;
            DaumMapGsonVO.CMap cMap = cMapMarkers.get(arrayList.get(last).getId());
            Intent intent = new Intent(getActivity(), ActWebView.class);
            intent.putExtra("url", String.format(Locale.getDefault(), "%s%s", "http://map-server.example", cMap.getUrl()));
            intent.putExtra("title", cMap.getTitle());
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom menu is set before inflation; the action bar is set later in onViewCreated.
        setBottomMenu();
        return inflater.inflate(R.layout.fragment_edu_room_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionbar();

        // Gson returns null when given a null string, so a missing asset ends at the null check
        // below rather than failing in the parse.
        String forMapAssets = ActDaumMap.getAssetString(getActivity(), "pvrRouteData.json");
        Gson gson = new Gson();
        DaumMapGsonVO convertMapData = gson.fromJson(forMapAssets, DaumMapGsonVO.class);

        // Without room data the method returns before any marker is built or the map image is set.
        if (convertMapData == null || convertMapData.getRoom() == null) return;

        ArrayList<MapMarker> mapMarkers = new ArrayList<>();

        // 마커를 반복문으로 추가한다.
        for (DaumMapGsonVO.CMap cMap : convertMapData.getRoom().getCMap()) {
            MapMarker centerMarker = new MapMarker(getActivity());
            LogHelper.log("FragEducationRoomPreView : getSeq" + cMap.getSeq() + " , getTitle" + cMap.getTitle() + " , getSeq" + cMap.getSeq() + " , getX" + cMap.getX() + " , getY" + cMap.getY());
            // Using seq as the id is what lets onMarkerClick find the entry again in cMapMarkers.
            centerMarker.setId(cMap.getSeq());
            centerMarker.setTitle(cMap.getTitle());
            centerMarker.setTag(Integer.toString(cMap.getSeq()));
            centerMarker.setPoint(cMap.getX(), cMap.getY(), false);
            // The drawable is looked up by the entry's name string; getIdentifier returns 0 when
            // no drawable of that name exists.
            int markerDrawableId = getResources().getIdentifier(cMap.getMarker(), "drawable", getActivity().getPackageName());
            centerMarker.setMarker(markerDrawableId);
            centerMarker.setCenter(false);
            centerMarker.setClickable(true);
            centerMarker.setTitleVisible(false);
            mapMarkers.add(centerMarker);
            cMapMarkers.put(cMap.getSeq(), cMap);
        }

        MapView mapView = view.findViewById(R.id.mapView);
        // If the layout has no mapView, only a log line is written; the markers built above are
        // never shown.
        if (mapView != null) {
            // The map image is also found by name at runtime, the same way as the marker
            // drawables.
            int mapImageId = getResources().getIdentifier(convertMapData.getRoom().getCmapimage(), "drawable", getActivity().getPackageName());

            mapView.setMap(mapImageId);
            mapView.setCenterStart();
            mapView.diableMylocation();

            mapView.addMarkers(mapMarkers);
            mapView.setMarkerClickCenter(true);

            mapView.setOnMapLoadedListener(mapLoadedListener);
            mapView.setOnMarkerClickListener(markerClickListener);
        } else {
            LogHelper.log("NullError");
        }

    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain activity = (ActMain) getActivity();
            activity.setTitleText(getString(R.string.AppMenu_MomEducation));
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }


    /**
     * Item 0 is reset and hidden each time the menu is prepared, which invalidateOptionsMenu in
     * setActionbar triggers.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    /**
     * Opens FragShareInfo in the main container with a back-stack entry; the result always comes
     * from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActMain activity = (ActMain) getActivity();

        if (R.id.action_userinform == item.getItemId()) {
            FragShareInfo replaceFragment = new FragShareInfo();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment, replaceFragment);
            transaction.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls selectBottomButton with null only when the host is ActMain.
     */
    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton(null);
        }
    }
}
