/*
 * Backs a swipeable image pager in which each page loads its image URL with Glide. When a link
 * array was given, tapping an image with a link opens a confirmation dialog and remembers the
 * tapped position. When the host later calls viewpagerDialogResult, the stored link is opened in a
 * browser, so that call only works after such a tap. The context must be an ActMain, because the
 * dialog is shown through its fragment manager.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.dialog.DlgBasicAlert;

public class ImageViewPagerAdapter extends PagerAdapter {
    //- 멤버변수 -------------------------------------------------------------←
    int viewPagerImageURLPosition = -1;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Parallel arrays indexed by page position. url and title stay null with the image-only
     * constructor, and then taps do nothing. viewPagerImageURLPosition holds the last tapped
     * position that passed the link checks and stays -1 until then.
     */
    String[] images, url, title;

    //- 생성자 ---------------------------------------------------------------←
    //배경 이미지만 설정
    public ImageViewPagerAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
        layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //배경 이미지와 링크 URL, 제목 설정
    public ImageViewPagerAdapter(Context context, String[] images, String[] url, String[] title) {
        this.context = context;
        this.images = images;
        this.url = url;
        this.title = title;
        layoutInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //- 오버라이드 함수 -------------------------------------------------------------←
    @Override
    public int getCount() {
        // The page count is the image count, so url and title need at least as many entries for a
        // tap to work on every page.
        return images.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) { // - 뷰객체 관계를 패턴화
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) { //뷰 페이지를 만들어내는 함수
        // The page is inflated with attachToRoot false and added to the container explicitly
        // below. The page view itself is returned as the key object, which isViewFromObject
        // compares by identity.
        View v = layoutInflater.inflate(R.layout.item_image, container, false);
        ImageView imageView = v.findViewById(R.id.imageView);

        // A placeholder shows while the image loads, and Glide chooses the disk caching to use for
        // the source.
        Glide.with(context).load(images[position])
                .placeholder(R.drawable.common_img_bg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);

        container.addView(v);

        imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) { //뷰페이지 클릭시 http URL이 존재하면 웹 브라우저 이동 여부를 묻습니다.

            if(url == null) //url데이터가 존재하지 않으면 그냥 스킵합니다.
                return;

            //URL변수가 존재하는지 체크
            String link = url[position];
            // A link only needs to contain "http" somewhere in the string; a null entry or one
            // without it makes the tap do nothing.
            if(link == null || !link.contains("http"))
                return; //URL없음
            else {   //링크 받아서 실행
                LogHelper.log("웹 브라우저로 이동하시겠습니까?");

                //몇번째 이미지를 클릭했는지 체크하고
                viewPagerImageURLPosition = position;

                //다이얼로그 팝업 띄우고 선택
                DialogFragment newFragment = new DlgBasicAlert();
                Bundle bundle = new Bundle();
                bundle.putString("str", title[position]);
                bundle.putString("subStr", "웹 브라우저로 이동하시겠습니까?");
                newFragment.setArguments(bundle);
                // The cast requires the context to be an ActMain, and any other context throws
                // ClassCastException when an image is tapped.
                newFragment.show(((ActMain)context).getSupportFragmentManager(), "dialog");
            }
        }
    });
        return v;
    }


    /**
     * Uses the position saved by the last qualifying tap. If there has been no such tap, the index
     * is still -1 and the array access throws.
     */
    public void viewpagerDialogResult(){
        //인터넷 브라우저로 이동시키기
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url[viewPagerImageURLPosition]));
        context.startActivity(mIntent);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { // 생성된 페이지를 제거함
        // Only LinearLayout and ConstraintLayout page roots are removed; a root of any other type
        // is logged and left in the container.
        if(object instanceof LinearLayout) {
            container.removeView((LinearLayout)object);
        }
        else if(object instanceof ConstraintLayout){
            container.removeView((ConstraintLayout)object);
        }
        else{
            Log.e("DebugLog", "Canot_destroyItem" + object);
        }
    }


}
