/*
 * Holds the state of the current-location marker drawn on a map view: the marker and compass
 * bitmaps, the screen point, the bearing and north offset, the accuracy, and the visibility flags.
 * Bitmaps come from a drawable resource, a caller's Bitmap or a URL, and in each case they are
 * scaled by the screen's densityDpi divided by 420. URL images are fetched on a worker thread
 * through one shared, lazily built Picasso instance. They are then stored on the main thread in
 * onPostExecute and reported through OnDownloadCompletedListener. setMapRect must run after the
 * marker bitmap is set, because isValidLocation checks the point against that padded rectangle.
 */
package com.bratalio.mapview.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.bratalio.mapview.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MyLocation {

    /**
     * Used both as the log tag and as the default value of tag, which the constructor sets.
     */
    private static final String TAG = "MapMarker";
    /**
     * Shared by every instance; downloadBitmap creates it on the first URL download while holding
     * the MyLocation class lock.
     */
    private static Picasso picasso;
    /**
     * Reference density for scaling: each bitmap is resized by densityDpi / 420, so sizes are
     * unchanged at 420 dpi and a 60x60 image becomes 80x80 at 560 dpi.
     */
    private static final float BASE_DENSITY = 420.0f;
    private Bitmap compass;
    private boolean compassVisible;
    private boolean accuracyVisible;
    private boolean coordinate; // 좌표 여부
    private OnDownloadCompletedListener onDownloadCompletedListener;
    private Bitmap location;
    private Context context;
    private float accuracy;
    private float bearing;
    private RectF mapRect;
    private boolean enable;
    private int northern;
    private PointF point;
    private String tag;
    private boolean visible;

    public MyLocation(Context context) {
        setTag(TAG);
        this.context = context;
        // Float.MIN_VALUE is the smallest positive float, not a negative value, so accuracy starts
        // just above zero until setAccuracy is called.
        this.accuracy = Float.MIN_VALUE;
    }

    /**
     * Runs the task on AsyncTask's shared thread pool so several downloads can run at once;
     * executeOnExecutor is reached by reflection, and if that throws, or the platform is older
     * than Honeycomb, it falls back to plain execute().
     */
    private void executeTask(AsyncTask<Void, Void, ?> task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Field field = AsyncTask.class.getField("THREAD_POOL_EXECUTOR");
                Executor executor = (Executor) field.get(null);

                Method method = AsyncTask.class.getMethod("executeOnExecutor", Executor.class, Object[].class);
                method.invoke(task, executor, null);
                return;
            } catch (Exception e) {
                Log.i(TAG, "Failed to execute AsyncTask on thread pool executor, falling back to " +
                        "single threaded executor", e);
            }
        }

        task.execute();
    }

    private void setCoordinate(boolean coordinate) {
        this.coordinate = coordinate;
    }

    Context getContext() {
        return context;
    }

    String getTag() {
        return tag;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        // Adds the north offset to the raw bearing and wraps at 360: bearing 350 with northern 20
        // gives 370 % 360 = 10. Java's % keeps the sign of the sum, so -30 stays -30.
        return (bearing + getNorthern()) % 360;
    }

    public Bitmap getCompass() {
        return compass;
    }

    public Bitmap getLocation() {
        return location;
    }

    // 현재위치, 방향, 오차범위에 대한 표시가 맵뷰의 Rect 안에 있는지 확인용
    public RectF getMapRect() {
        return mapRect;
    }

    public int getNorthern() {
        return northern;
    }

    public OnDownloadCompletedListener getOnDownloadCompletedListener() {
        return onDownloadCompletedListener;
    }

    /**
     * Returns the PointF that setPoint reuses, so a caller changing it moves the marker; it is
     * null until setPoint is first called.
     */
    public PointF getPoint() {
        return point;
    }

    public boolean isAccuracyVisible() {
        return accuracyVisible;
    }

    public boolean isCompassVisible() {
        return compassVisible;
    }

    public boolean isCoordinate() {
        return coordinate;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * True only when a marker bitmap exists, setMapRect has built the rectangle, and the point
     * lies inside it; getPoint() must be non-null by then, so setPoint has to have been called.
     */
    public boolean isValidLocation() {
        if (location != null && mapRect != null) {
            return mapRect.contains(getPoint().x, getPoint().y);
        } else {
            return false;
        }

    }

    public boolean isVisible() {
        return visible;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAccuracyVisible(boolean accuracyVisible) {
        this.accuracyVisible = accuracyVisible;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCompass(int resId) {
        // A negative resId selects the library's default compass drawable.
        compass = BitmapFactory.decodeResource(getContext().getResources(),
                resId < 0 ? R.drawable.ic_mylocation_compass : resId);
        // Scale factor relative to 420 dpi; the (int) casts truncate, so a 50-pixel side at 480
        // dpi gives 57.14 and becomes 57.
        final float density = getContext().getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
        float w = compass.getWidth() * density;
        float h = compass.getHeight() * density;
        Bitmap fitCompass = Bitmap.createScaledBitmap(compass, (int) w, (int) h, true);

        // When the scaled copy differs from the decoded bitmap, the decoded one is released with
        // recycle(); when they match, the decoded bitmap is kept as it is.
        if (!compass.sameAs(fitCompass)) {
            Bitmap old = compass;
            compass = fitCompass;
            old.recycle();
        }
    }

    /**
     * The caller's bitmap must be non-null, and this method recycles it when the scaled copy
     * differs, so the caller must not draw it afterwards.
     */
    public void setCompass(Bitmap compass) {
        this.compass = compass;
        final float density = getContext().getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
        float w = this.compass.getWidth() * density;
        float h = this.compass.getHeight() * density;
        Bitmap fitCompass = Bitmap.createScaledBitmap(this.compass, (int) w, (int) h, true);

        if (!this.compass.sameAs(fitCompass)) {
            Bitmap old = this.compass;
            this.compass = fitCompass;
            old.recycle();
        }
    }

    /**
     * Returns at once; the compass changes only when the download finishes, and a failed or
     * non-http URL leaves it unchanged with no listener call.
     */
    public void setCompass(String compassUrl) {
        executeTask(new CompassDownloadTask(this, getContext(), compassUrl));
    }

    public void setCompassVisible(boolean compassVisible) {
        this.compassVisible = compassVisible;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * A negative resId selects the default marker drawable; decoding, scaling and recycling work
     * as in setCompass(int).
     */
    public void setLocation(int resId) {

        // 현재위치 표시 비트맵 설정
        location = BitmapFactory.decodeResource(getContext().getResources(),
                resId < 0 ? R.drawable.ic_marker : resId);
        final float density = getContext().getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
        float w = location.getWidth() * density;
        float h = location.getHeight() * density;
        Bitmap fitLocation = Bitmap.createScaledBitmap(location, (int) w, (int) h, true);

        if (!location.sameAs(fitLocation)) {
            Bitmap old = location;
            location = fitLocation;
            old.recycle();
        }
    }

    /**
     * The same ownership rule as setCompass(Bitmap) applies: the passed bitmap may be recycled
     * here.
     */
    public void setLocation(Bitmap location) {
        this.location = location;
        final float density = getContext().getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
        float w = this.location.getWidth() * density;
        float h = this.location.getHeight() * density;
        Bitmap fitLocation = Bitmap.createScaledBitmap(this.location, (int) w, (int) h, true);

        if (!this.location.sameAs(fitLocation)) {
            Bitmap old = this.location;
            this.location = fitLocation;
            old.recycle();
        }
    }

    //현재 위치를 표시하기 위한 이미지 설정
    public void setLocation(String locationUrl) {
        // Asynchronous like setCompass(String); because mapRect depends on the marker size,
        // setMapRect needs calling again once the new marker has arrived.
        executeTask(new LocationDownloadTask(this, getContext(), locationUrl));
    }

    //현재 위치를 나타내기 위한 방향과 오차범위 표시 영역 설정
    public void setMapRect(int w, int h) {
        // Pads the w x h view on each side by half the larger of the marker and compass sizes per
        // axis, so an icon that still overlaps the view counts as valid. Example: a 1080x1920
        // view, a 60x80 marker and a 100x50 compass give offsets 50 and 40 and the rectangle (-50,
        // -40, 1130, 1960). The halves use integer division, so a 61-pixel width gives 30. With no
        // marker bitmap, the call does nothing and any earlier rectangle stays.
        if (location != null) {
            float offsetW = location.getWidth() / 2;
            float offsetH = location.getHeight() / 2;

            if (compass != null) {
                if (compass.getWidth() > location.getWidth()) {
                    offsetW = compass.getWidth() / 2;
                }

                if (compass.getHeight() > location.getHeight()) {
                    offsetH = compass.getHeight() / 2;
                }
            }

            mapRect = new RectF(-offsetW, -offsetH, w + offsetW, h + offsetH);
        }
    }

    public void setNorthern(int northern) {
        this.northern = northern;
    }

    public void setOnDownloadCompletedListener(OnDownloadCompletedListener onDownloadCompletedListener) {
        this.onDownloadCompletedListener = onDownloadCompletedListener;
    }

    /**
     * The two-float form records the coordinate flag as true, while the PointF form records false.
     */
    public void setPoint(float x, float y) {
        setPoint(x, y, true);
    }

    public void setPoint(float x, float y, boolean coord) {
        // One PointF is created on first use and reused by later calls, so a reference returned by
        // getPoint stays current.
        if (point == null) {
            point = new PointF();
        }

        point.set(x, y);
        setCoordinate(coord);
    }

    public void setPoint(PointF point) {
        // Copies the values instead of keeping the caller's PointF; a null argument throws here.
        setPoint(point.x, point.y, false);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public interface OnCompassChangedListener {
        void onCompassChanged(float bearing);
    }

    /**
     * Called on the main thread from onPostExecute after a downloaded bitmap has been stored and
     * scaled; it is not called when the download yields null.
     */
    public interface OnDownloadCompletedListener {
        void onCompassDownloadComplete();

        void onLocationDownloadComplete();
    }

    private class CompassDownloadTask extends MyLocation.BitmapDownloadTask {

        CompassDownloadTask(MyLocation locationMarker, Context context, String url) {
            super(locationMarker, context, url);
        }

        protected void onCompassLoaded(Bitmap result) {
            // Does nothing if the download returned null or the weak reference no longer holds a
            // MyLocation.
            MyLocation myLocation = this.locationRef.get();
            if (result != null && myLocation != null) {
                myLocation.compass = result;
                float density = context.getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
                float w = myLocation.compass.getWidth() * density;
                float h = myLocation.compass.getHeight() * density;
                // Uses the same densityDpi / 420 scaling as the setters, with the same truncation.
                myLocation.compass = Bitmap.createScaledBitmap(myLocation.compass, (int) w, (int) h, true);
                if (onDownloadCompletedListener != null) {
                    onDownloadCompletedListener.onCompassDownloadComplete();
                }

            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            this.onCompassLoaded(result);
        }
    }

    private class LocationDownloadTask extends MyLocation.BitmapDownloadTask {

        LocationDownloadTask(MyLocation locationMarker, Context context, String url) {
            super(locationMarker, context, url);
        }

        protected void onLocationLoaded(Bitmap result) {
            // Mirrors onCompassLoaded for the marker bitmap and reports through
            // onLocationDownloadComplete.
            MyLocation myLocation = this.locationRef.get();
            if (result != null && myLocation != null) {
                myLocation.location = result;
                float density = context.getResources().getDisplayMetrics().densityDpi / BASE_DENSITY;
                float w = myLocation.location.getWidth() * density;
                float h = myLocation.location.getHeight() * density;
                myLocation.location = Bitmap.createScaledBitmap(myLocation.location, (int) w, (int) h, true);
                if (onDownloadCompletedListener != null) {
                    onDownloadCompletedListener.onLocationDownloadComplete();
                }

            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            this.onLocationLoaded(result);
        }
    }

    private class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Read in onPostExecute; a cleared reference makes the downloaded bitmap be dropped.
         */
        protected final WeakReference<MyLocation> locationRef;
        private Context context;
        private String url;

        BitmapDownloadTask(MyLocation locationMarker, Context context, String url) {
            locationRef = new WeakReference<>(locationMarker);
            this.context = context;
            this.url = url;
        }

        protected Bitmap downloadBitmap(Void... params) {
            try {
                // Only strings starting with "http" are fetched, which covers https; a null or any
                // other string returns null without a network call.
                if (url != null && url.startsWith("http")) {
                    // The first download builds the one Picasso that all downloads share, with
                    // its HTTP disk cache in its own folder of the app cache directory and its
                    // memory cache. It uses HTTP/1.1 only, a 10 s connect timeout, 30 s read and
                    // write timeouts, and no retry after a connection failure.
                    synchronized (MyLocation.class) {
                        // Checked under the class lock because tasks run in parallel on the thread
                        // pool; without it, two first downloads could each build their own
                        // Picasso.
                        if (picasso == null) {
                            // Integer.MAX_VALUE as the byte limit leaves the disk cache
                            // effectively unbounded by size.
                            Cache httpCache = new Cache(new File(context.getCacheDir(), "mylocation-cache"), Integer.MAX_VALUE);
                            final LruCache cache = new LruCache(context);
                            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                    .cache(httpCache)
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(30, TimeUnit.SECONDS)
                                    .writeTimeout(30, TimeUnit.SECONDS)
                                    .retryOnConnectionFailure(false)
                                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                                    .build();
                            picasso = new Picasso.Builder(context)
                                    .memoryCache(cache)
                                    .downloader(new OkHttp3Downloader(okHttpClient))
                                    .indicatorsEnabled(true)
                                    .build();
                        }
                    }
                    // get() loads synchronously and blocks this worker thread until the bitmap
                    // arrives or an IOException is thrown; an IOException is logged and becomes a
                    // null result.
                    return picasso.load(url).get();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to load bitmap", e);
            }

            return null;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on the worker thread; fields are written later by each subclass's
            // onPostExecute.
            return this.downloadBitmap(params);
        }
    }

}
