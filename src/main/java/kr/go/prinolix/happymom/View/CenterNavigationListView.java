/*
 * Renders one center navigation row: init inflates item_lst_centernavigation and caches a title, a
 * subtitle and an image view, and the setters fill them. The image setter loads a URL through
 * Glide using the Context saved by either constructor. The two constructors cover creating the
 * view in code and from XML attributes.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kr.go.prinolix.happymom.R;

public class CenterNavigationListView extends LinearLayout {
    Context context;
    /**
     * txtContent is bound to the txtSubTitle id, not to an id named after the field.
     */
    TextView txtListTitle, txtContent;
    ImageView imgCenterNavigation;

    public CenterNavigationListView(Context context) {
        super(context);
        this.context= context;
        init(context);
    }

    public CenterNavigationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context c){


        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_centernavigation,this,true);
        txtListTitle = findViewById(R.id.txtListTitle);
        txtContent = findViewById(R.id.txtSubTitle);
        imgCenterNavigation = findViewById(R.id.imgCenterNavigation);

    }

    public void settxtListTitle(String text) {
        this.txtListTitle.setText(text);
    }

    public void settxtContent(String text) {
        this.txtContent.setText(text);
    }
    /**
     * Glide ties the request to the saved context and shows common_img_bg_placeholder until the
     * image arrives. The AUTOMATIC strategy chooses what to cache on disk.
     */
    public void setimgCenterNavigation(String imageUrl){

        Glide.with(context).load(imageUrl).placeholder(R.drawable.common_img_bg_placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imgCenterNavigation);

    }

}
