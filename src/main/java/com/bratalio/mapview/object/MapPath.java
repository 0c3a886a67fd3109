package com.bratalio.mapview.object;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * A polyline drawn as a wide stroke-coloured outline with a narrower line-coloured core. Sizes
 * given as int are scaled from 420 dpi.
 */
public class MapPath {
    private static final String TAG = "MapPath";
    private static final float REFERENCE_DENSITY_DPI = 420.0f;

    private Context context;
    private ArrayList<PointF> points; // lat,lng
    private boolean coordinate;

    private Path path;
    private Paint linePaint;
    private Paint strokePaint;

    private int id;
    private String tag;
    private boolean visible;

    private float lineWidth = 10f;
    private float strokeWidth = 3f;
    private int lineColor = Color.rgb(0xff, 0x60, 0x1b);
    private int strokeColor = Color.WHITE;

    private CornerPathEffect cornerPathEffect;
    private float densityDpi;

    public MapPath(Context context, boolean coordinate) {
        setTag(TAG);
        this.context = context;
        this.coordinate = coordinate;
        this.visible = true;
        this.densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        // Corner rounding radius scales with density, e.g. 30 px at 420 dpi and 40 px at 560 dpi.
        // Both paints share this one effect.
        this.cornerPathEffect = new CornerPathEffect(((densityDpi / REFERENCE_DENSITY_DPI) * 30));
    }

    Context getContext() {
        return context;
    }

    /**
     * Add point into locations
     *
     * @param x is x point to set.
     * @param y is y point to set.
     */
    public void addPoint(float x, float y) {
        if (points == null) {
            points = new ArrayList<>();
        }
        // The list is created on the first addPoint, so getPoints returns null until a point is
        // added.
        points.add(new PointF(x, y));
    }

    /**
     * Add latlng into locations
     *
     * @param latLng is latitude and longitude to set
     */
    public void addPoint(PointF latLng) {
        if (points == null) {
            points = new ArrayList<>();
        }
        // Stores the caller's PointF itself, so later changes to that object move this point.
        points.add(latLng);
    }

    /**
     * Clear all locations
     */
    public void clearPoint() {
        // points exists only after an addPoint call; before that there is nothing to clear.
        if (this.points != null) {
            this.points.clear();
        }
    }

    /**
     * Get path identifier
     *
     * @return Id of the path
     */
    public int getId() {
        return id;
    }

    /**
     * Get MapPath line color
     *
     * @return Current color
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * Get Paint object for drawing MapPath line
     *
     * @return Line paint
     */
    public Paint getLinePaint() {
        // The paint is built once, but colour and width are reapplied on every call, so setter
        // changes show up on the next draw.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setDither(true);
            linePaint.setAntiAlias(true);
            linePaint.setFilterBitmap(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setPathEffect(cornerPathEffect);
        }
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        return linePaint;
    }

    /**
     * Get the width of MapPath line
     *
     * @return line width
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Get current Path
     *
     * @return Current path
     */
    public Path getPath() {
        return path;
    }

    /**
     * Get locations of MapPath
     *
     * @return polyline locations
     */
    public ArrayList<PointF> getPoints() {
        return points;
    }

    /**
     * Get MapPath stroke color
     *
     * @return Current stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get Paint object for drawing MapPath stroke
     *
     * @return Stroke paint
     */
    public Paint getStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setDither(true);
            strokePaint.setAntiAlias(true);
            strokePaint.setFilterBitmap(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setPathEffect(cornerPathEffect);
        }
        strokePaint.setColor(strokeColor);
        // The outline is the line width plus the stroke width on each side. With the defaults, 10
        // + 3 * 2 = 16, which leaves 3 px of outline each side when drawn under the line.
        strokePaint.setStrokeWidth(lineWidth + (strokeWidth * 2));
        return strokePaint;
    }

    /**
     * Get the width of MapPath stroke
     *
     * @return Stroke width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Get tag
     *
     * @return Object tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Get whether or not locations of MapPath are coordinate
     *
     * @return true for coordinate; false otherwise
     */
    public boolean isCoordinate() {
        return coordinate;
    }

    /**
     * Return visible status of this path.
     *
     * @return Visibility state
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Whether or not set locations of MapPath are coordinate
     *
     * @param coordinate true to set for coordinate; false to set for geographic
     */
    public void setCoordinate(boolean coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Set id for path identification
     *
     * @param id is object id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set MapPath line color
     *
     * @param lineColor is a color can be created using Color.RGB() or Color.argb()
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Set the width of MapPath line.
     *
     * @param lineWidth in float
     */
    public void setLineWidth(float lineWidth) {
        // Taken as raw pixels with no density scaling. A float literal such as 10f selects this
        // overload.
        this.lineWidth = lineWidth;
    }

    /**
     * Set the width of MapPath line
     *
     * @param lineWidth in int
     */
    public void setLineWidth(int lineWidth) {
        // Scaled from 420 dpi, e.g. 10 at 280 dpi becomes about 6.67 px. An int literal such as 10
        // selects this overload.
        this.lineWidth = (densityDpi / REFERENCE_DENSITY_DPI) * lineWidth;
    }

    /**
     * Set new path for MapPath
     *
     * @param path is a path to set
     */
    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * Set MapPath stroke color
     *
     * @param strokeColor is a color can be created using Color.RGB() or Color.argb()
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Set the width of MapPath stroke
     *
     * @param strokeWidth in float
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Set the width of MapPath stroke
     *
     * @param strokeWidth in int
     */
    public void setStrokeWidth(int strokeWidth) {
        // Scaled from 420 dpi the same way as setLineWidth(int). The float overload stores the
        // value unscaled.
        this.strokeWidth = (densityDpi / REFERENCE_DENSITY_DPI) * strokeWidth;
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
}
