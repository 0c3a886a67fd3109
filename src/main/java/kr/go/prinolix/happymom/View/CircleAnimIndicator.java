/*
 * Draws a row of page dots for a pager. createDotPanel rebuilds the row from a count and two
 * drawable ids and selects dot 0; selectDot then swaps images so that only the given position
 * shows the selected drawable. setItemMargin affects only dots made by a later createDotPanel, and
 * setAnimDuration only later selectDot calls, because the margin is applied when the dots are
 * built and the duration when one is selected.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 뷰페이저 페이지 표시용 점(dot) 인디케이터. One ImageView per page in a row; the selected dot shows
 * the "on" image and pops in with a scale animation.
 */
public class CircleAnimIndicator extends LinearLayout {

    private int itemMargin = 10;
    private int animDuration = 250;
    private int defaultCircle;
    private int selectCircle;
    /**
     * Starts as an empty array, so a selectDot call before createDotPanel loops over nothing
     * instead of failing.
     */
    private ImageView[] imageDot = new ImageView[0];

    public CircleAnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * dot 사이 간격(px)
     */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * 선택 애니메이션 시간(ms)
     */
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * count개의 dot을 만들고 첫 번째를 선택한다.
     */
    public void createDotPanel(int count, int defaultCircle, int selectCircle) {
        this.defaultCircle = defaultCircle;
        this.selectCircle = selectCircle;
        removeAllViews();
        imageDot = new ImageView[count];

        for (int i = 0; i < count; i++) {
            imageDot[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the margin goes on each side, so neighbouring dots end up itemMargin apart;
            // with the default of 10 that is 5 px per side and 10 px between dots.
            params.leftMargin = itemMargin / 2;
            params.rightMargin = itemMargin / 2;
            imageDot[i].setImageResource(defaultCircle);
            addView(imageDot[i], params);
        }

        selectDot(0);
    }

    /**
     * position번째 dot만 선택 상태로 바꾼다.
     */
    public void selectDot(int position) {
        // A position outside 0..count-1 matches no dot, so every dot falls back to the default
        // image and none animates.
        for (int i = 0; i < imageDot.length; i++) {
            if (i == position) {
                imageDot[i].setImageResource(selectCircle);
                // Scales the dot from half size to full size around its own centre, since both
                // pivots are 0.5 relative to the view itself.
                Animation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(animDuration);
                imageDot[i].startAnimation(anim);
            } else {
                imageDot[i].setImageResource(defaultCircle);
            }
        }
    }
}
