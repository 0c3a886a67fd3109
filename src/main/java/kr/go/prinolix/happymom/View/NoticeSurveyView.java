/*
 * Shows a survey list row with a title, a subtitle and a vote icon, all inflated from
 * item_lst_noticesurvey. The icon is not loaded through Glide; it is chosen by drawable resource
 * name at run time and resolved with the Context stored by the constructor.
 */
package kr.go.prinolix.happymom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class NoticeSurveyView extends LinearLayout {
    Context context;
    TextView txtListTitle, txtContent;
    ImageView btn_voteimg;



    public NoticeSurveyView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NoticeSurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context c){

        LayoutInflater inf = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.item_lst_noticesurvey,this,true);
        txtListTitle =  findViewById(R.id.txtListTitle);
        // txtContent is bound to the txtSubTitle id.
        txtContent =  findViewById(R.id.txtSubTitle);
        btn_voteimg = findViewById(R.id.btn_voteimg);

    }
    public void settxtListTitle(String text) {
        this.txtListTitle.setText(text);
    }
    public void settxtContent(String text) {
        this.txtContent.setText(text);
    }
    /**
     * resource must be a drawable name in this app's package, not a URL. getIdentifier looks it up
     * by name and type and returns 0 when no such drawable exists, and that id goes straight to
     * the image view. The name is logged before the lookup.
     */
    public void setbtn_voteimg(String resource){
        LogHelper.log("setbtn_voteimg : "+resource);
        int id = context.getResources().getIdentifier(resource,"drawable",context.getPackageName());
        btn_voteimg.setImageResource(id);
    }

}
