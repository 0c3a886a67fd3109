/*
 * Builds a title-and-subtitle row by inflating item_lst_notice1 into itself, which is the same
 * layout NoticeItem1View uses, and exposes setters for its two texts.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;

public class CenterEducationView extends LinearLayout {

    TextView item_titletext, item_subtext;

    public CenterEducationView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both TextView fields are looked up only after the layout is attached to this view, and each
     * setter depends on these ids being present in that layout.
     */
    private void init(Context c){


        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_notice1,this,true);
        item_titletext = findViewById(R.id.item_titletext);
        item_subtext = findViewById(R.id.item_subtext);

    }

    public void setItem_titletext(String text) {
        this.item_titletext.setText(text);
    }

    public void setItem_subtext(String text) {
        this.item_subtext.setText(text);
    }
}
