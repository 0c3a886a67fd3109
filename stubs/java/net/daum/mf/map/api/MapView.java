// Stand-in for the Daum map SDK's MapView (a renderer, not served): keeps state and calls the app's listeners; draws only a plain background.
package net.daum.mf.map.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class MapView extends View {

    public enum MapType { Standard, Satellite }

    public enum CurrentLocationTrackingMode { TrackingModeOff, TrackingModeOnWithoutHeadingWithoutMapMoving }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);
        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint);
        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);
        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);
        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);
        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);
        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);
        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint mapPoint);
    }

    public interface CurrentLocationEventListener {
        void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters);
        void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float headingAngle);
        void onCurrentLocationUpdateFailed(MapView mapView);
        void onCurrentLocationUpdateCancelled(MapView mapView);
    }

    // Degrees per pixel at zoom level 0; each level up doubles it (a higher level shows more area).
    private static final double DEGREES_PER_PIXEL_AT_0 = 0.00001;

    private final ArrayList<MapPOIItem> poiItems = new ArrayList<>();
    private MapPoint center = MapPoint.mapPointWithGeoCoord(0, 0);
    private float zoomLevel = 4;
    private MapType mapType = MapType.Standard;
    private CalloutBalloonAdapter calloutBalloonAdapter;
    private CurrentLocationTrackingMode trackingMode = CurrentLocationTrackingMode.TrackingModeOff;
    private boolean showCurrentLocationMarker;
    private int currentLocationRadius, currentLocationRadiusStrokeColor, currentLocationRadiusFillColor;

    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private CurrentLocationEventListener currentLocationEventListener;

    private float downX, downY;
    private boolean fitPending;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (currentLocationEventListener != null)
                currentLocationEventListener.onCurrentLocationUpdate(MapView.this,
                        MapPoint.mapPointWithGeoCoord(location.getLatitude(), location.getLongitude()), location.getAccuracy());
        }
    };

    /**
     * Only this background colour is ever drawn, unlike the Daum SDK's MapView, which renders map
     * imagery, the POI markers, their callout balloons and the current-location marker.
     */
    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public void setMapViewEventListener(MapViewEventListener listener) { mapViewEventListener = listener; }

    public void setPOIItemEventListener(POIItemEventListener listener) { poiItemEventListener = listener; }

    public void setCurrentLocationEventListener(CurrentLocationEventListener listener) { currentLocationEventListener = listener; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The map is ready once it is shown in a window; the SDK reports it after the attach.
        post(new Runnable() {
            @Override
            public void run() {
                if (mapViewEventListener != null) mapViewEventListener.onMapViewInitialized(MapView.this);
            }
        });
    }

    // ---- POI items

    public void addPOIItem(MapPOIItem item) { poiItems.add(item); }

    public void removeAllPOIItems() { poiItems.clear(); }

    public MapPOIItem[] getPOIItems() { return poiItems.toArray(new MapPOIItem[0]); }

    public void selectPOIItem(MapPOIItem item, boolean animated) {
        if (poiItemEventListener != null) poiItemEventListener.onPOIItemSelected(this, item);
    }

    /**
     * The adapter is kept but never asked for a view here, whereas the SDK uses it to build the
     * balloon it shows for an item.
     */
    public void setCalloutBalloonAdapter(CalloutBalloonAdapter adapter) { calloutBalloonAdapter = adapter; }

    // ---- centre, zoom, type

    public MapPoint getMapCenterPoint() { return center; }

    public int getZoomLevel() { return Math.round(zoomLevel); }

    public void setZoomLevel(int zoomLevel, boolean animated) { setLevel(center, zoomLevel); }

    public void setZoomLevelFloat(float zoomLevel, boolean animated) { setLevel(center, zoomLevel); }

    public void setMapCenterPointAndZoomLevel(MapPoint mapPoint, int zoomLevel, boolean animated) { setLevel(mapPoint, zoomLevel); }

    // a level the app sets overrides a fit still waiting for the view's size
    private void setLevel(MapPoint mapPoint, float zoomLevel) {
        fitPending = false;
        moveTo(mapPoint, zoomLevel);
    }

    /**
     * Centres on the bounds of the items and takes the closest level at which they all fit in the view;
     * before the view has a size it centres now and takes the level once it is laid out.
     */
    public void fitMapViewAreaToShowAllPOIItems() {
        if (poiItems.isEmpty()) return;
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (MapPOIItem item : poiItems) {
            MapPoint.GeoCoordinate g = item.getMapPoint().getMapPointGeoCoord();
            minLat = Math.min(minLat, g.latitude);
            maxLat = Math.max(maxLat, g.latitude);
            minLon = Math.min(minLon, g.longitude);
            maxLon = Math.max(maxLon, g.longitude);
        }
        MapPoint boundsCenter = MapPoint.mapPointWithGeoCoord((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        fitPending = getWidth() == 0 || getHeight() == 0;
        if (fitPending) {
            moveTo(boundsCenter, zoomLevel);
            return;
        }
        int level = -2;
        while (level < 14 && ((maxLon - minLon) / degreesPerPixel(level) > getWidth()
                || (maxLat - minLat) / degreesPerPixel(level) > getHeight())) level++;
        moveTo(boundsCenter, level);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending) fitMapViewAreaToShowAllPOIItems();
    }

    public MapType getMapType() { return mapType; }

    /**
     * Only the stored value changes here; in the SDK, Satellite switches the map imagery.
     */
    public void setMapType(MapType mapType) { this.mapType = mapType; }

    private void moveTo(MapPoint newCenter, float newZoomLevel) {
        boolean moved = newCenter != center, zoomed = Math.round(newZoomLevel) != getZoomLevel();
        center = newCenter;
        zoomLevel = newZoomLevel;
        if (mapViewEventListener == null) return;
        if (moved) mapViewEventListener.onMapViewCenterPointMoved(this, center);
        if (zoomed) mapViewEventListener.onMapViewZoomLevelChanged(this, getZoomLevel());
        mapViewEventListener.onMapViewMoveFinished(this, center);
    }

    /**
     * A flat, linear scale replaces the SDK's map projection, so the screen positions and fitted
     * levels worked out from it only approximate those of the real map.
     */
    private static double degreesPerPixel(float level) { return DEGREES_PER_PIXEL_AT_0 * Math.pow(2, level); }

    // ---- taps

    /** Where a map point lies in this view, in pixels. */
    public PointF getScreenLocation(MapPoint point) {
        MapPoint.GeoCoordinate g = point.getMapPointGeoCoord(), c = center.getMapPointGeoCoord();
        double dpp = degreesPerPixel(zoomLevel);
        return new PointF((float) (getWidth() / 2f + (g.longitude - c.longitude) / dpp),
                (float) (getHeight() / 2f - (g.latitude - c.latitude) / dpp));
    }

    /** The map point shown at a pixel of this view. */
    private MapPoint getMapPoint(float x, float y) {
        MapPoint.GeoCoordinate c = center.getMapPointGeoCoord();
        double dpp = degreesPerPixel(zoomLevel);
        return MapPoint.mapPointWithGeoCoord(c.latitude - (y - getHeight() / 2f) * dpp, c.longitude + (x - getWidth() / 2f) * dpp);
    }

    /**
     * A single tap at a pixel of this view: on a marker image (the topmost one) it selects that item,
     * elsewhere it reports onMapViewSingleTapped with the map point there.
     */
    public void tapAt(float x, float y) {
        for (int i = poiItems.size() - 1; i >= 0; i--) {
            MapPOIItem item = poiItems.get(i);
            PointF p = getScreenLocation(item.getMapPoint());
            Drawable d = item.getCustomImageResourceId() != 0 ? ContextCompat.getDrawable(getContext(), item.getCustomImageResourceId()) : null;
            float fallback = 48 * getResources().getDisplayMetrics().density;
            float w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
            float h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
            float left = p.x - item.anchorX * w, top = p.y - item.anchorY * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                selectPOIItem(item, true);
                return;
            }
        }
        if (mapViewEventListener != null) mapViewEventListener.onMapViewSingleTapped(this, getMapPoint(x, y));
    }

    /**
     * Only short taps are handled. Drags and pinches do not move or zoom the map, as they do in
     * the SDK. Double taps and long presses never reach onMapViewDoubleTapped or
     * onMapViewLongPressed. onMapViewDragStarted and onMapViewDragEnded are never called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            tapAt(event.getX(), event.getY());
        }
        return true;
    }

    // ---- current location

    public void setCurrentLocationTrackingMode(CurrentLocationTrackingMode mode) {
        trackingMode = mode;
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(locationListener);
        if (mode == CurrentLocationTrackingMode.TrackingModeOff) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.getAllProviders().contains(provider))
                lm.requestLocationUpdates(provider, 1000, 0, locationListener);
        }
    }

    public CurrentLocationTrackingMode getCurrentLocationTrackingMode() { return trackingMode; }

    public void setDefaultCurrentLocationMarker() { } // the SDK's own marker image: nothing to keep, nothing drawn

    public void setShowCurrentLocationMarker(boolean show) { showCurrentLocationMarker = show; }

    public boolean isShowingCurrentLocationMarker() { return showCurrentLocationMarker; }

    public void setCurrentLocationRadius(int radius) { currentLocationRadius = radius; }

    public void setCurrentLocationRadiusStrokeColor(int color) { currentLocationRadiusStrokeColor = color; }

    public void setCurrentLocationRadiusFillColor(int color) { currentLocationRadiusFillColor = color; }
}
