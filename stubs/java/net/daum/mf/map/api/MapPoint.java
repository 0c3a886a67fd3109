// Stand-in for the Daum map SDK's MapPoint (not served): a plain latitude/longitude pair.
package net.daum.mf.map.api;

public class MapPoint {

    public static class GeoCoordinate {
        public final double latitude;
        public final double longitude;

        GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Only latitude/longitude here; the SDK's MapPoint also gives WCONG coordinates.
     */
    private final GeoCoordinate geoCoord;

    private MapPoint(double latitude, double longitude) {
        geoCoord = new GeoCoordinate(latitude, longitude);
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    public GeoCoordinate getMapPointGeoCoord() {
        return geoCoord;
    }
}
