package com.bratalio.mapview.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.bratalio.mapview.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * A bitmap drawn at a map point, plus the hit rectangle used for taps. New instances start
 * invisible, not selected and not clickable.
 */
public class MapSnippet {
    private static final String TAG = "MapSnippet";
    private static final float REFERENCE_DENSITY_DPI = 420.0f;
    // One Picasso for every download: one dispatcher, one memory cache and one disk cache.
    private static Picasso picasso;

    private Context context;

    private int id;
    private String tag;
    private Bitmap marker;
    private RectF rect;
    private PointF point; // lat,lng
    private boolean center;
    private boolean coordinate;

    private boolean visible;
    private boolean selected;
    private boolean clickable;
    private OnDownloadCompletedListener onDownloadCompletedListener;

    MapSnippet(Context context) {
        setTag(TAG);
        this.context = context;
    }

    private Bitmap renderTextBitmap(String text, int resLayout, int resIdTextView) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resLayout, null);
        // If the inflated layout lacks the TextView, the layout is still rendered, just without
        // the text.
        if (view != null) {

            TextView textView = view.findViewById(resIdTextView);
            if (textView != null) {
                textView.setText(text);
            }

            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            return bitmap;
        }
        return null;
    }

    private void executeTask(AsyncTask<Void, Void, ?> task) {
        // On API 11 and above, runs on the shared thread pool, looked up by reflection. The return
        // prevents a second execution, and any reflection failure falls back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Get the default thread pool executor
                Executor executor = (Executor) AsyncTask.class.getField("THREAD_POOL_EXECUTOR").get(null);

                // Execute the task with it
                AsyncTask.class.getMethod("executeOnExecutor", Executor.class, Object[].class)
                        .invoke(task, executor, null);
                return;

            } catch (Exception e) {
                // The replacement method wasn't found or failed.
                // Fall back to single threaded execution
                Log.i(TAG, "Failed to execute AsyncTask on thread pool executor, falling back to single threaded " +
                        "executor", e);
            }
        }

        // Pre-HONEYCOMB or fallback
        task.execute();
    }

    private void setCoordinate(boolean coordinate) {
        this.coordinate = coordinate;
    }

    Context getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    /**
     * Get the marker bitmap for drawing on canvas
     *
     * @return Marker bitmap
     */
    public Bitmap getMarker() {
        return marker;
    }

    /**
     * Get on download completed listener
     *
     * @return onDownloadCompletedListener
     */
    public OnDownloadCompletedListener getOnDownloadCompletedListener() {
        return onDownloadCompletedListener;
    }

    /**
     * Get point of marker
     *
     * @return The location of the marker
     */
    public PointF getPoint() {
        return point;
    }

    /**
     * Get rectangle object to check intersect.
     *
     * @return The rectangle of the marker
     */
    public RectF getRect() {
        return rect;
    }

    /**
     * Get tag
     *
     * @return Object tag
     */
    public String getTag() {
        return tag;
    }

    public boolean isCenter() {
        return center;
    }

    /**
     * Return the GPS coordinate mode of the marker
     *
     * @return whether if the GPS coordinate of the marker is true, false otherwise
     */
    public boolean isCoordinate() {
        return coordinate;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Return whether if the MapMarker is selected
     *
     * @return true for selected; false otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Return visible status of this marker.
     *
     * @return Visibility state
     */
    public boolean isVisible() {
        return visible;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    /**
     * Update the clickable attribute of the marker
     *
     * @param clickable true to make the marker clickable; false to make the marker not clickable
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Set marker identifier for object identification
     *
     * @param id is object id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The default marker image will be used
     */
    public void setMarker() {
        setMarker(Integer.MIN_VALUE);
    }

    /**
     * The marker image is set from a drawable resource; a negative id uses the default marker
     *
     * @param markerResId drawable id
     */
    public void setMarker(int markerResId) {
        // Any negative id, including the Integer.MIN_VALUE sentinel from setMarker(), selects the
        // default marker drawable.
        if (markerResId < 0) {
            markerResId = R.drawable.ic_marker;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), markerResId);
        float densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        // Scales from 420 dpi. For example, a 100x120 bitmap at 280 dpi becomes 66x80, because the
        // sizes are truncated to int.
        float ratio = densityDpi / REFERENCE_DENSITY_DPI;
        float newWidth = bitmap.getWidth() * ratio;
        float newHeight = bitmap.getHeight() * ratio;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
        // The source is recycled only when scaling produced a different bitmap. When they match,
        // the source itself is kept and stays usable.
        if (!bitmap.sameAs(scaled)) {
            Bitmap recycledMarker = bitmap;
            bitmap = scaled;
            recycledMarker.recycle();
        }
        this.marker = bitmap;
    }

    public void setMarker(int resLayout, int resIdTextview, String text) {
        setMarker(renderTextBitmap(text, resLayout, resIdTextview));
    }

    public void setMarker(Bitmap bmMarker) {
        Bitmap bitmap = bmMarker;
        float densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        float ratio = densityDpi / REFERENCE_DENSITY_DPI;
        float newWidth = bitmap.getWidth() * ratio;
        float newHeight = bitmap.getHeight() * ratio;
        // When scaling yields a different bitmap, the bitmap passed in is recycled, so callers
        // must not use it after this call.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
        if (!bitmap.sameAs(scaled)) {
            Bitmap recycledMarker = bitmap;
            bitmap = scaled;
            recycledMarker.recycle();
        }
        this.marker = bitmap;
    }

    /**
     * The marker image is downloaded from network; only urls starting with "http" are loaded
     *
     * @param imageUrl loadable url of image
     */
    public void setMarker(String imageUrl) {
        // Loads asynchronously. The marker keeps its previous bitmap, or null, until the download
        // finishes. Failed loads leave it unchanged and do not notify the listener.
        executeTask(new BitmapDownloadTask(this, getContext(), imageUrl));
    }

    /**
     * When download process is finished, the executed method is called
     *
     * @param onDownloadCompletedListener onDownloadCompletedListener
     */
    public void setOnDownloadCompletedListener(
            OnDownloadCompletedListener onDownloadCompletedListener) {
        this.onDownloadCompletedListener = onDownloadCompletedListener;
    }

    /**
     * Set latitude and longitude for marker position
     *
     * @param lat in float
     * @param lng in float
     */
    public void setPoint(float lat, float lng) {
        setPoint(lat, lng, true);
    }

    public void setPoint(float lat, float lng, boolean coordinate) {
        // Reuses one PointF for this object, so a PointF passed in is copied rather than kept.
        if (this.point == null) {
            this.point = new PointF();
        }
        this.point.set(lat, lng);
        setCoordinate(coordinate);
    }

    /**
     * Set PointF object for marker position
     *
     * @param point A PointF object
     */
    public void setPoint(PointF point) {
        // A PointF is always treated as non-coordinate; the float overload without a flag defaults
        // to coordinate.
        setPoint(point.x, point.y, false);
    }

    /**
     * Set rect of marker
     *
     * @param point is location of marker
     */
    public void setRect(PointF point) {
        if (point != null && marker != null) {
            if (rect == null) {
                rect = new RectF();
            }

            // Centre mode centres the rect on the point; otherwise the point is the bottom centre.
            // For example, a 40x60 marker at (100, 200) gives (80, 140, 120, 200). getWidth() / 2
            // is integer division, so a width of 41 uses 20.
            if (center) {
                rect.set((point.x - marker.getWidth() / 2), (point.y - marker.getHeight() / 2),
                        (point.x + marker.getWidth() / 2), (point.y + marker.getHeight() / 2));
            } else {
                rect.set((point.x - marker.getWidth() / 2), (point.y - marker.getHeight()),
                        (point.x + marker.getWidth() / 2), point.y);
            }
        }
    }

    /**
     * Stacks this bitmap above the given marker's rect, so that marker's rect must already be set.
     * For example, with marker rect height 60, this bitmap 80x50 and point (100, 200), non-centre
     * mode gives (60, 90, 140, 140).
     */
    public void setRect(MapMarker mapMarker, PointF point) {
        if (point != null && marker != null) {
            if (rect == null) {
                rect = new RectF();
            }

            if (mapMarker.isCenter()) {
                rect.set((point.x - marker.getWidth() / 2),
                        (point.y - (mapMarker.getRect().height() / 2) - marker.getHeight()),
                        (point.x + marker.getWidth() / 2),
                        (point.y - (mapMarker.getRect().height() / 2)));
            } else {
                rect.set((point.x - marker.getWidth() / 2),
                        (point.y - mapMarker.getRect().height() - marker.getHeight()),
                        (point.x + marker.getWidth() / 2),
                        (point.y - mapMarker.getRect().height()));
            }
        }
    }

    /**
     * Set selected status
     *
     * @param selected to be set in boolean
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set tag for object identification
     *
     * @param tag is a string to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set visible status
     *
     * @param visible visibility to be set in boolean
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * ASyntask for downloading bitmap with Picasso then send the downloaded bitmap to map
     */
    private class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * A weak reference, so the result is dropped if the snippet is collected before the
         * download ends.
         */
        private final WeakReference<MapSnippet> snippetRef;
        private Context context;
        private String url;

        BitmapDownloadTask(MapSnippet snippet, Context context, String url) {
            snippetRef = new WeakReference<MapSnippet>(snippet);
            this.context = context;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Only URLs beginning with "http", which includes "https", are fetched. Anything
                // else, including null, gives no bitmap.
                if (url == null || !url.startsWith("http")) {
                    return null;
                }

                synchronized (MapSnippet.class) {
                    if (picasso == null) {
                        Cache cache = new Cache(new File(context.getCacheDir(), "mapsnippet-cache"), Integer.MAX_VALUE);
                        LruCache picassoCache = new LruCache(context);
                        // Fails fast: a 10 s connect timeout, 30 s read and write timeouts, no retry on
                        // connection failure, and HTTP/1.1 only.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .cache(cache)
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(false)
                                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                                .build();
                        picasso = new Picasso.Builder(context)
                                .memoryCache(picassoCache)
                                .downloader(new OkHttp3Downloader(client))
                                .indicatorsEnabled(true)
                                .build();
                    }
                }
                // Picasso's get() blocks, which is why it runs here in doInBackground and not on
                // the main thread.
                return picasso.load(url).get();

            } catch (IOException e) {
                Log.e(TAG, "Failed to load bitmap", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the marker bitmap is swapped and the listener notified
            // there.
            onBitmapLoaded(result);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            final MapSnippet mapSnippet = snippetRef.get();
            if (bitmap != null && mapSnippet != null) {
                mapSnippet.marker = bitmap;
                float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
                // Downloaded bitmaps get the same 420 dpi scaling as resource markers.
                float ratio = densityDpi / REFERENCE_DENSITY_DPI;
                float newWidth = mapSnippet.marker.getWidth() * ratio;
                float newHeight = mapSnippet.marker.getHeight() * ratio;
                mapSnippet.marker = Bitmap.createScaledBitmap(mapSnippet.marker, (int) newWidth, (int) newHeight,
                        true);
                if (onDownloadCompletedListener != null) {
                    onDownloadCompletedListener.onDownloadComplete();
                }
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked
     * when a downloading is completed.
     */
    public interface OnDownloadCompletedListener {
        void onDownloadComplete();
    }
}
