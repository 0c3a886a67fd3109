/*
 * Displays one donation entry. init inflates item_lst_donation and binds the title, subtitle, body
 * text, image and state button, and the setters fill them. The image is fetched by Glide with the
 * Context saved in the constructor. The state button and image view are handed out through getters
 * so callers can work on them directly.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class MyMomDonationVIew extends LinearLayout {
    Context context;

    TextView item_titletext;
    TextView item_subtext;
    Button btnDonationState;
    ImageView img_donation;
    /**
     * item_subTitle maps to the itemSubTitleText id and is separate from item_subtext, which maps
     * to item_subtext.
     */
    TextView item_subTitle;


    public MyMomDonationVIew(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public MyMomDonationVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    private void init(Context c){

        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_donation,this,true);

        item_titletext =  findViewById(R.id.item_titletext);
        item_subTitle = findViewById(R.id.itemSubTitleText);
        item_subtext =  findViewById(R.id.item_subtext);
        img_donation = findViewById(R.id.img_donation);
        btnDonationState = findViewById(R.id.btnDonationState);
    }

    public void setItem_titletext(String text) {
        this.item_titletext.setText(text);
    }

    public void setItem_subtext(String text) {
        this.item_subtext.setText(text);
    }

    public void  setItem_subTitle(String text){
        this.item_subTitle.setText(text);
    }
    /**
     * resource is logged and then passed to Glide as the load model. common_img_bg_placeholder
     * shows while the image loads, and the AUTOMATIC strategy decides what is cached on disk.
     */
    public void setImg_donation(String resource){
        LogHelper.log("setbtn_voteimg : "+resource);
        Glide.with(context).load(resource)
                .placeholder(R.drawable.common_img_bg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(img_donation);

    }

    public Button getBtnDonationState() {
        return btnDonationState;
    }

    /**
     * Only the field is reassigned. The button inflated in init stays in the layout, and later
     * getBtnDonationState calls return the button passed here.
     */
    public void setBtnDonationState(Button btnDonationState) {
        this.btnDonationState = btnDonationState;
    }

    public ImageView getImgDonation() {
        return img_donation;
    }
}
