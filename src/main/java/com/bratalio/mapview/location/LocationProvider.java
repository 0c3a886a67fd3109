/*
 * Wraps Google Play services fused location behind a start/stop pair. The first
 * startLocationUpdates call runs getCurrentLocation. That method asks for both location
 * permissions through TedPermission when either is missing, then builds and connects a
 * GoogleApiClient and a high-accuracy LocationRequest. If GPS is off, it also runs a settings
 * check that opens the system resolution dialog. Once connected, onConnected calls
 * startLocationUpdates again; because started is now true, it registers for fused updates. Each
 * non-null fix is kept as lastLocation and passed on to the registered listener.
 */
package com.bratalio.mapview.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.bratalio.mapview.R;

import java.util.ArrayList;

public class LocationProvider {
    private static final String TAG = "LocationProvider";
    /**
     * Request code passed to startResolutionForResult, so the hosting Activity can recognise the
     * settings dialog's outcome in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 200;
    private static final int PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;
    /**
     * Updates are asked for every 1000 ms, accepted as often as every 500 ms, and only for moves
     * of at least 0.1 m.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;
    private static final long FASTEST_INTERVAL_MS = 500;
    private static final float SMALLEST_DISPLACEMENT_M = 0.1f;

    // Location long, lat
    private Location lastLocation;
    /**
     * False until the first startLocationUpdates call; that call runs the permission and
     * connection setup, and later calls register the listener instead.
     */
    private boolean started;
    private Context context;
    private GoogleApiClient googleApiClient;
    private LocationChangedListener locationChangedListener;
    private LocationRequest locationRequest;

    public LocationProvider(Context context) {
        this.started = false;
        this.lastLocation = null;
        this.context = context;
    }

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Log.i(TAG, "onConnected");
            // Reached after buildGoogleApiClient connects; with started already true, this call
            // goes to the branch that requests updates.
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.i(TAG, "onConnectionSuspended");
            // Reconnects right away; the next onConnected registers for updates again.
            googleApiClient.connect();
        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.i(TAG, "onConnectionFailed = " + connectionResult.getErrorCode());
        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are dropped, so lastLocation keeps the previous fix and the listener is
            // not called.
            if (location != null) {
                lastLocation = location;
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(lastLocation);
                }
            }
        }
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Runs only after the user grants the permissions and repeats the granted branch of
            // getCurrentLocation; on denial nothing is built, so getLocation stays null.
            buildGoogleApiClient();
            createLocationRequest();
            // The check depends only on the GPS provider, so a device with only network location
            // enabled still gets the settings prompt.
            if (!isGpsEnabled()) {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                builder.setNeedBle(true);

                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                        .setResultCallback(settingsResultCallback);
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        }
    };

    private ResultCallback<LocationSettingsResult> settingsResultCallback = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult result) {
            handleResult(result);
        }

        // Whatever status arrives is handed to startResolutionForResult, and only a
        // SendIntentException is caught.
        public void handleResult(@NonNull LocationSettingsResult locationSettingsResult) {
            Status status = locationSettingsResult.getStatus();
            Log.e(TAG, "resultCallback == " + status.getStatusMessage() + " : " + status.getStatusCode());
            try {
                // The cast needs the context to be an Activity; an application context throws
                // ClassCastException here.
                status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
                Log.e("TAG", "SendIntentException");
            }
        }
    };

    /**
     * The client is created once and then reused; connect is skipped while it is connecting or
     * connected, so repeated calls do not restart the connection.
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "buildGoogleApiClient");
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();
        }
        if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    private void createLocationRequest() {
        // The request is built only once, so later calls reuse the same settings, and requests
        // made before it exists are skipped.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(UPDATE_INTERVAL_MS);
            locationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
            locationRequest.setPriority(PRIORITY);
            locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_M);
        }
    }

    private boolean isLocationAvailable() {
        return isGpsEnabled() || isNetworkEnabled();
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void getCurrentLocation() {
        // Both fine and coarse permission must be granted; if either is missing, TedPermission
        // asks for both and shows the denied title and message strings.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            TedPermission.with(context).setDeniedTitle(context.getString(R.string.str_permission_noty)).setDeniedMessage(context.getString(R.string.str_permission_gps)).setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION).setPermissionListener(permissionListener).check();
        } else {
            buildGoogleApiClient();
            createLocationRequest();
            if (!isGpsEnabled()) {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                builder.setNeedBle(true);
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                        .setResultCallback(settingsResultCallback);
            }
        }
    }

    /**
     * Null until the first non-null fix arrives from the fused listener.
     */
    public Location getLocation() {
        return this.lastLocation;
    }

    public LocationProvider.LocationChangedListener getLocationChangedListener() {
        return locationChangedListener;
    }

    public void setLocationChangedListener(LocationChangedListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    public void startLocationUpdates() {
        if (!started) {
            started = true;
            getCurrentLocation();
        } else {
            // This is the path for later calls: it needs both permissions, an existing request and
            // a connected client, and otherwise returns without doing anything.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (googleApiClient != null && locationRequest != null && googleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener);
                }
            }
        }
    }

    /**
     * Only the listener is removed; the client stays connected and started stays true, so the next
     * startLocationUpdates requests updates again at once.
     */
    public void stopLocationUpdates() {
        if (googleApiClient != null && locationRequest != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
        }
    }

    /**
     * Called once for each non-null fix, right after lastLocation is updated.
     */
    public interface LocationChangedListener {
        void onLocationChanged(Location location);
    }
}
