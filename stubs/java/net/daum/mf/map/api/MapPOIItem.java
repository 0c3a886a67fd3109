// Stand-in for the Daum map SDK's MapPOIItem (not served): keeps what the app sets on a map marker.
package net.daum.mf.map.api;

public class MapPOIItem {

    /**
     * Only CustomImage here; the SDK's MarkerType also offers BluePin, RedPin and YellowPin.
     */
    public enum MarkerType { CustomImage }

    /**
     * Empty here, while the SDK names balloon buttons such as MainButton.
     */
    public enum CalloutBalloonButtonType { }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType;
    private MarkerType selectedMarkerType;
    private int customImageResourceId;
    private int customSelectedImageResourceId;
    private boolean customImageAutoscale = true;
    float anchorX = 0.5f, anchorY = 1.0f;
    private boolean showCalloutBalloonOnTouch = true;

    public void setItemName(String itemName) { this.itemName = itemName; }

    public int getTag() { return tag; }

    public void setTag(int tag) { this.tag = tag; }

    public MapPoint getMapPoint() { return mapPoint; }

    public void setMapPoint(MapPoint mapPoint) { this.mapPoint = mapPoint; }

    public void setMarkerType(MarkerType markerType) { this.markerType = markerType; }

    public void setSelectedMarkerType(MarkerType selectedMarkerType) { this.selectedMarkerType = selectedMarkerType; }

    public int getCustomImageResourceId() { return customImageResourceId; }

    public void setCustomImageResourceId(int resId) { this.customImageResourceId = resId; }

    public void setCustomSelectedImageResourceId(int resId) { this.customSelectedImageResourceId = resId; }

    public void setCustomImageAutoscale(boolean autoscale) { this.customImageAutoscale = autoscale; }

    public void setCustomImageAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setShowCalloutBalloonOnTouch(boolean show) { this.showCalloutBalloonOnTouch = show; }
}
