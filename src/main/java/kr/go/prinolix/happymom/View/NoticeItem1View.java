/*
 * Shows a notice as a title line and a subtitle line, inflating item_lst_notice1 into this
 * LinearLayout and binding its two TextViews for the setters.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;

public class NoticeItem1View extends LinearLayout {

    TextView item_titletext, item_subtext;

    public NoticeItem1View(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with this as root and attachToRoot true makes the layout's views children of this
     * row, which lets the findViewById calls that follow resolve them.
     */
    private void init(Context c){


        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_notice1,this,true);
        item_titletext = findViewById(R.id.item_titletext);
        item_subtext = findViewById(R.id.item_subtext);

    }

    public void setItem_titletext(String title) {
        this.item_titletext.setText(title);
    }

    public void setItem_subtext(String text) {
        this.item_subtext.setText(text);
    }
}
