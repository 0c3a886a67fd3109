/*
 * Wraps one attendance list row: the constructor inflates item_lst_attendance into this
 * LinearLayout and keeps its title TextView, which callers read or set through the accessors.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;

public class AttendanceItemView extends LinearLayout {

    Context context;
    TextView item_titletext;

    public AttendanceItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Passing this with attachToRoot true adds the inflated views as children of this row, so
     * findViewById here can find txt_item_attendance; both accessors depend on that field being
     * set.
     */
    private void init(Context c){

        context = c;
        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_attendance,this,true);
        item_titletext = findViewById(R.id.txt_item_attendance);
    }

    public TextView getItem_titletext() {
        return item_titletext;
    }

    public void setItem_titletext(String text) {
        this.item_titletext.setText(text);
    }
}
