package com.bratalio.mapview.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratalio.mapview.R;

/**
 * A map marker that can own a second MapSnippet, drawn as a speech bubble above it. Unlike a plain
 * MapSnippet, it starts out visible.
 */
public class MapMarker extends MapSnippet {
    private static final String TAG = "MapMarker";

    private MapSnippet snippet;
    private String title;
    private boolean titleVisible;

    private OnSnippetClickListener onSnippetClickListener;

    public MapMarker(Context context) {
        super(context);
        setTag(TAG);
        setVisible(true);
    }

    /**
     * Renders the bubble layout off-screen into a bitmap. Any negative id, including the
     * Integer.MIN_VALUE sentinel, selects the default bubble background.
     */
    private Bitmap renderSnippetBitmap(String text, int snippetBgId) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_snippet, null);

        TextView snippet = view.findViewById(R.id.tv_snippet);

        if (snippetBgId < 0) {
            snippetBgId = R.drawable.ic_snippet;
        }
        snippet.setBackgroundResource(snippetBgId);
        snippet.setText(text);

        // The UNSPECIFIED specs let the view take its natural size. layout must follow measure
        // before draw, and the bitmap is sized to that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Neither hideSnippet nor toggleSnippet does anything until setSnippet has created a bubble.
     */
    void hideSnippet() {
        if (snippet != null) {
            snippet.setVisible(false);
        }
    }

    void toggleSnippet() {
        if (snippet != null) {
            snippet.setVisible(!snippet.isVisible());
        }
    }

    /**
     * get OnSnippetClickListener
     *
     * @return OnSnippetClickListener
     */
    public OnSnippetClickListener getOnSnippetClickListener() {
        return onSnippetClickListener;
    }

    /**
     * Get MapSnippet object
     *
     * @return The MapSnippet object
     */
    public MapSnippet getSnippet() {
        // Places the bubble only once, the first time it is read, one marker height above the
        // marker. For example, a marker at (100, 400) with height 60 puts the bubble at (100,
        // 340), marked as non-coordinate. Later marker moves do not reposition it.
        if (snippet != null && snippet.getPoint() == null && getMarker() != null) {
            snippet.setPoint(getPoint().x, getPoint().y - getMarker().getHeight(), false);
        }
        return snippet;
    }

    /**
     * Get title in speech bubble
     *
     * @return Title in speech bubble
     */
    public String getTitle() {
        return title;
    }

    public boolean isSnippetOpen() {
        return (snippet != null && snippet.isVisible());
    }

    /**
     * A visible title displays the title in speech bubble
     *
     * @return true for title to be displayed in speech bubble; false for title to be not displayed in speech bubble
     */
    public boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * Set OnSnippetClickListener
     *
     * @param onSnippetClickListener is a OnSnippetClickListener
     */
    public void setOnSnippetClickListener(OnSnippetClickListener onSnippetClickListener) {
        this.onSnippetClickListener = onSnippetClickListener;
    }

    /**
     * Set MapSnippet object
     *
     * @param text is a string to set
     */
    public void setSnippet(String text) {
        setSnippet(text, Integer.MIN_VALUE);
    }

    /**
     * Set MapSnippet object
     *
     * @param text         is a string to set
     * @param snippetBgId Drawable resource ID
     */
    public void setSnippet(String text, int snippetBgId) {
        // Reuses an existing bubble object and only replaces its bitmap. The bubble inherits this
        // marker's tag and is always made clickable.
        if (snippet == null) {
            snippet = new MapSnippet(getContext());
        }
        snippet.setTag(getTag());
        // setMarker(Bitmap) scales the rendered bubble again by screen density, as it does for any
        // marker bitmap.
        snippet.setMarker(renderSnippetBitmap(text, snippetBgId));
        snippet.setClickable(true);
    }

    /**
     * Set title in speech bubble
     *
     * @param title is a string to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Update the visibility of title in speech bubble
     *
     * @param titleVisible set visibility of title in speech bubble, true to be visible or false to be invisible
     */
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void snippetOpen() {
        if (snippet != null) {
            snippet.setVisible(true);
        }
    }


    /**
     * Interface definition for a callback to be invoked
     * when MapMarker object is selected.
     */
    public interface OnSnippetClickListener {
        void onSnippetClick(MapMarker marker);
    }

}
