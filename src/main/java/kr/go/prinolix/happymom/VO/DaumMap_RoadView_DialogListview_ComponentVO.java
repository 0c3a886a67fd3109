/*
 * A list row for a dialog. The constructor inflates item_list_daummap_vrroad directly into this
 * LinearLayout and caches four child views, so the fields are set before any setter can run.
 * Callers then fill the row through the setters or reach the views through the getters. The 360
 * view opens a youtu.be address built from the string passed to setItem_360vrview.
 */
package kr.go.prinolix.happymom.VO;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.go.prinolix.happymom.R;

/**
 * 다음 지도 적용 - 로드뷰 API 커스터마이징
 * 다이얼로그에 출발지 - 도착지 리스트 컴포넌트 ( VO )
 * */

public class DaumMap_RoadView_DialogListview_ComponentVO extends LinearLayout {

    ImageView item_pinpoint_img;
    TextView item_start_text;
    TextView item_end_text;
    ImageView item_360vrview;

    public DaumMap_RoadView_DialogListview_ComponentVO(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot makes the inflated views children of this row, which is
        // why the findViewById calls below search this view itself.
        inflater.inflate(R.layout.item_list_daummap_vrroad, this, true);
        item_pinpoint_img = findViewById(R.id.item_pinpoint_img);
        item_start_text = findViewById(R.id.item_start_text);
        item_end_text = findViewById(R.id.item_end_text);
        item_360vrview = findViewById(R.id.item_360vrview);

    }

    /**
     * Takes a drawable resource id, not a bitmap.
     */
    public void setItempinPointImg(int img)
    {
        item_pinpoint_img.setImageResource(img);
    }

    public void setItemStartText(String text)
    {
        item_start_text.setText(text);
    }

    public void setItemEndText(String text)
    {
        item_end_text.setText(text);
    }

    public void setItem_360vrview(final String url)
    {
        item_360vrview.setOnClickListener(null);
        item_360vrview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://youtu.be/" + url));
                // Needed because getContext() may not be an Activity, and starting an activity
                // from a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

    }

    public ImageView getItem_pinpoint_img()
    {
        return item_pinpoint_img;
    }

    public TextView getItem_start_text()
    {
        return item_start_text;
    }

    public TextView getItem_end_text()
    {
        return item_end_text;
    }

    public ImageView getItem_360vrview()
    {
        return item_360vrview;
    }


}
