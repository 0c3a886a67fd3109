package com.bratalio.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bratalio.mapview.object.MapMarker;
import com.bratalio.mapview.object.MyLocation;

import java.util.ArrayList;

/**
 * An image map: draws the map drawable given by setMap and its MapMarkers, whose points are pixel
 * positions on that image. A tap on markers reports them through OnMarkerClickListener.
 */
public class MapView extends View {

    private Bitmap map;
    private boolean mapPending;
    private boolean centerStart;
    private boolean markerClickCenter;
    // image -> screen
    private final Matrix matrix = new Matrix();
    private final Paint mapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<MapMarker> markers = new ArrayList<>();
    private final MyLocation myLocation;
    private final int touchSlop;
    private float downX, downY;

    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myLocation = new MyLocation(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Decoded unscaled, so marker points are pixels of the image file itself. A resource that does
     * not decode leaves no map, and onMapLoadFailed follows at layout.
     */
    public void setMap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        map = BitmapFactory.decodeResource(getResources(), resId, options);
        mapPending = true;
        requestLayout();
        invalidate();
    }

    /**
     * The map starts fitted into the view and centred, instead of at its own size from the top-left.
     */
    public void setCenterStart() {
        centerStart = true;
    }

    /**
     * This view draws no my-location mark; this keeps the library's MyLocation off.
     */
    public void diableMylocation() {
        myLocation.setEnable(false);
        myLocation.setVisible(false);
    }

    public void addMarkers(ArrayList<MapMarker> mapMarkers) {
        markers.addAll(mapMarkers);
        invalidate();
    }

    /**
     * true moves the map so that the tapped marker comes to the view's centre.
     */
    public void setMarkerClickCenter(boolean markerClickCenter) {
        this.markerClickCenter = markerClickCenter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener onMapLoadedListener) {
        this.onMapLoadedListener = onMapLoadedListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mapPending || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mapPending = false;

        if (map == null) {
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoadFailed(this);
            }
            return;
        }

        matrix.reset();
        if (centerStart) {
            float scale = Math.min((float) getWidth() / map.getWidth(), (float) getHeight() / map.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - map.getWidth() * scale) / 2f, (getHeight() - map.getHeight() * scale) / 2f);
        }
        invalidate();

        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map != null) {
            canvas.drawBitmap(map, matrix, mapPaint);
        }
        for (MapMarker marker : markers) {
            if (placeMarker(marker)) {
                canvas.drawBitmap(marker.getMarker(), marker.getRect().left, marker.getRect().top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    clickMarkers(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets the marker's hit rectangle at its screen position; false when it is not drawn.
     */
    private boolean placeMarker(MapMarker marker) {
        if (!marker.isVisible() || marker.getMarker() == null || marker.getPoint() == null) {
            return false;
        }
        marker.setRect(toScreen(marker.getPoint()));
        return true;
    }

    private PointF toScreen(PointF point) {
        float[] pts = {point.x, point.y};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /**
     * Every clickable marker under the tap, in the order added: one is reported by onMarkerClick,
     * several by onMarkersClick. With markerClickCenter the last of them is moved to the centre.
     */
    private void clickMarkers(float x, float y) {
        ArrayList<MapMarker> clicked = new ArrayList<>();
        for (MapMarker marker : markers) {
            if (marker.isClickable() && placeMarker(marker) && marker.getRect().contains(x, y)) {
                clicked.add(marker);
            }
        }
        if (clicked.isEmpty()) {
            return;
        }

        if (markerClickCenter) {
            PointF point = toScreen(clicked.get(clicked.size() - 1).getPoint());
            matrix.postTranslate(getWidth() / 2f - point.x, getHeight() / 2f - point.y);
            invalidate();
        }

        if (onMarkerClickListener != null) {
            if (clicked.size() == 1) {
                onMarkerClickListener.onMarkerClick(clicked.get(0));
            } else {
                onMarkerClickListener.onMarkersClick(clicked);
            }
        }
    }

    public interface OnMapLoadedListener {
        void onMapReady(MapView mapView);

        void onMapLoadFailed(MapView mapView);
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(MapMarker marker);

        void onMarkersClick(ArrayList<MapMarker> markers);
    }
}
