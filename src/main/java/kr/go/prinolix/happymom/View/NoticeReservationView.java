/*
 * Presents one reservation row. init inflates item_list_reservation and binds the place, person,
 * date and second date texts, plus a state label and a state icon. The text setters and getters
 * pass straight through to those TextViews, and each getter returns the current text as a String.
 * setImg_reservation_state turns a one-letter state code into a label and an icon tint. It reads
 * the color resource through the Context kept by the constructors.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;

public class NoticeReservationView extends LinearLayout {
    Context context;
    TextView txt_reservation_place, txt_reservation_person, txt_reservation_date, txt_reservation_resdate, txt_reservation_state;
    ImageView img_reservation_state;

    public NoticeReservationView(Context context) {
        super(context);
        this.context= context;
        init(context);
    }

    public NoticeReservationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context c){
        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_list_reservation,this,true);

        txt_reservation_place = findViewById(R.id.txt_reservation_place);
        txt_reservation_person = findViewById(R.id.txt_reservation_person);
        img_reservation_state = findViewById(R.id.img_reservation_state);
        txt_reservation_state = findViewById(R.id.txt_reservation_state);
        txt_reservation_date = findViewById(R.id.txt_reservation_date);
        txt_reservation_resdate = findViewById(R.id.txt_reservation_resdate);

    }

    /**
     * Converts the CharSequence currently held by the TextView into a String, so the getter
     * reflects whatever was last set on the view.
     */
    public String getTxt_reservation_place() {
        return txt_reservation_place.getText().toString();
    }

    public void setTxt_reservation_place(String text) {
        this.txt_reservation_place.setText(text);
    }

    public String getTxt_reservation_person() {
        return txt_reservation_person.getText().toString();
    }

    public void setTxt_reservation_person(String text) {
        this.txt_reservation_person.setText(text);
    }

    public String getTxt_reservation_date() {
        return txt_reservation_date.getText().toString();
    }

    public void setTxt_reservation_date(String text) {
        this.txt_reservation_date.setText(text);
    }

    public String getTxt_reservation_resdate() {
        return txt_reservation_resdate.getText().toString();
    }

    public void setTxt_reservation_resdate(String text) {
        this.txt_reservation_resdate.setText(text);
    }

    public ImageView getImg_reservation_state() {
        return img_reservation_state;
    }

    /**
     * text is a state code, not display text, and a switch on a null String throws
     * NullPointerException. The known codes A, L, O, H and C each write a Korean label and pick
     * the matching notice_reservation color. For example, "H" writes its label and selects
     * notice_reservation_H. Any other code leaves the label unchanged and falls back to the A
     * color.
     */
    public void setImg_reservation_state(String text) {
        int colorId = R.color.notice_reservation_A;
        switch (text){
            case "A":
                txt_reservation_state.setText("접수");
                colorId = R.color.notice_reservation_A;
                break;
            case "L":
                txt_reservation_state.setText("확인");
                colorId = R.color.notice_reservation_L;
                break;
            case "O":
                txt_reservation_state.setText("승인");
                colorId = R.color.notice_reservation_O;
                break;
            case "H":
                txt_reservation_state.setText("보류");
                colorId = R.color.notice_reservation_H;
                break;
            case "C":
                txt_reservation_state.setText("취소");
                colorId = R.color.notice_reservation_C;
                break;
            default:
                colorId = R.color.notice_reservation_A;
                break;
        }

        // The color id is resolved through the saved context into a single color that applies to
        // every view state. The tint is cleared to null and then set to that color.
        ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(colorId));
        img_reservation_state.setImageTintList(null);
        img_reservation_state.setImageTintList(colorStateList);
    }

}
