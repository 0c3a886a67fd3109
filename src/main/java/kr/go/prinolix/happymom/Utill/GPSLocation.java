/*
 * Keeps the most recent device position from location updates. Constructing an instance registers
 * one listener with both the GPS and the network provider. Each fix from either provider writes
 * its longitude and latitude into the fields that the getters return, so whichever provider
 * reported last wins. stopGPSLocation unregisters the listener, and startGPSLocation registers it
 * again.
 */
package kr.go.prinolix.happymom.Utill;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GPSLocation {
    final LocationManager lm;
    Context myContext;
    /**
     * Both coordinates stay 0.0 until the first fix arrives.
     */
    private double latitude;
    private double longtitude;

    public GPSLocation(Context context) {
        myContext = context;
        lm = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
        setGPSLocationListener();
    }

    public void stopGPSLocation() {
        lm.removeUpdates(mLocationListener);
    }

    public void startGPSLocation() {
        setGPSLocationListener();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    /**
     * Asks for updates at most every 100 ms or after 1 metre of movement. Without location
     * permission the first call throws SecurityException, which is logged, and the network request
     * after it is then skipped as well.
     */
    public void setGPSLocationListener() {
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1F, mLocationListener);
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 1F, mLocationListener);
        } catch (SecurityException se) {
            LogHelper.log("GPSLocation Fail");
        }
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            double altitude = location.getAltitude();
            float accuracy = location.getAccuracy();
            String provider = location.getProvider();
            setLongtitude(longitude);
            setLatitude(latitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogHelper.log("onStatusChanged, provider:" + provider + ", status:" + status + " ,Bundle:" + extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("onProviderEnabled, provider:" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("onProviderDisabled, provider:" + provider);
        }
    };
}
