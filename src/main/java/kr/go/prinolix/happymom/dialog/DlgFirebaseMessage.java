/*
 * Shows a push-message popup with a title, plus optional body text, image and link button that
 * start hidden and are revealed when filled in. With the Context constructor, the builder exists
 * at once and inflateViews re-posts itself on the main thread every 100 ms until the fragment is
 * added. When the system re-creates the popup, onCreateDialog builds the builder from the activity
 * and restores title and content from the saved bundle. The views are inflated only once and set
 * on the builder, which onCreateDialog turns into the dialog.
 */
package kr.go.prinolix.happymom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class DlgFirebaseMessage extends DialogFragment {
    Context context;
    /**
     * This is null only on the no-argument path, which is how onCreateDialog tells the two
     * construction paths apart.
     */
    AlertDialog.Builder builder;
    private ImageView ivFirebaseBigImg;
    private TextView txt_basic_dialog;
    private TextView txt_basic_dialog_subtext;
    private TextView btn_cancle;
    private TextView btn_yes;
    private String content;
    private String link;
    private String title;


    // The system re-creates a shown popup with this after rotation; onCreateDialog makes the builder.
    public DlgFirebaseMessage(){
    }

    public DlgFirebaseMessage(Context context){
        this.context = context;
        builder = new AlertDialog.Builder(context);
        inflateViews();
    }

    public void inflateViews(){
        // retry until the fragment is attached
        if(!isAdded()){
            new Handler(Looper.getMainLooper()).postDelayed(() -> inflateViews(), 100);
        }else if(txt_basic_dialog == null){
            View view = getLayoutInflater().inflate(R.layout.dlg_firebasemessage, null);
            initComp(view);

            btn_cancle.setOnClickListener(v -> closeDialog());

            builder.setView(view);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(builder == null){
            context = getActivity();
            builder = new AlertDialog.Builder(context);
            if(savedInstanceState != null){
                title = savedInstanceState.getString("title");
                content = savedInstanceState.getString("content");
            }
        }
        // Attached by now: inflate here, before the retry, so the views below exist.
        inflateViews();
        // Title and content are applied here rather than in their setters, so they must be set
        // before the dialog is created. A null or empty content keeps the body hidden.
        if(title != null && !title.isEmpty()){
            txt_basic_dialog.setText(title);
        }
        if(content != null && !content.isEmpty()){
            txt_basic_dialog_subtext.setText(content);
            txt_basic_dialog_subtext.setVisibility(View.VISIBLE);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only title and content are saved; image and link are not part of the saved state.
        outState.putString("title", title);
        outState.putString("content", content);
    }

    private void initComp(View v){
        ivFirebaseBigImg = v.findViewById(R.id.ivFirebaseBigImg);
        txt_basic_dialog = v.findViewById(R.id.txt_basic_dialog);
        txt_basic_dialog_subtext = v.findViewById(R.id.txt_basic_dialog_subtext);
        btn_cancle = v.findViewById(R.id.btn_cancle);
        btn_yes = v.findViewById(R.id.btn_yes);
        // Hidden by default, so a message without body, image or link shows only the title and the
        // close button.
        ivFirebaseBigImg.setVisibility(View.GONE);
        txt_basic_dialog_subtext.setVisibility(View.GONE);
        btn_yes.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unlike setTitle and setContent, which only store a value, this touches the image view
     * directly, so the views must already be inflated.
     */
    public void setImage(String image) {
        LogHelper.log(this.getClass().getName(),"  setImage: ~~~~"+  image);
        ivFirebaseBigImg.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(image)
                .placeholder(R.drawable.common_img_bg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivFirebaseBigImg);
    }

    /**
     * The yes button appears only when a link is given; tapping it opens the link with ACTION_VIEW
     * and then dismisses the dialog.
     */
    public void setLink(final String link) {
        btn_yes.setVisibility(View.VISIBLE);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
                closeDialog();
            }
        });

    }
    
    public void closeDialog(){
        getDialog().dismiss();
    }
}
