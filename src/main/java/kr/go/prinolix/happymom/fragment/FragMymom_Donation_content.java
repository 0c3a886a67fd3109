/*
 * Shows one donation post. onCreateView reads "idx" from the arguments and requests the post over
 * GET, and the success handler parses the JSON into data with Gson. The image pager and the text
 * views are filled only after that, by setViewPager and then setContent, because both read data. A
 * failed request is only logged, so the screen stays empty.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.DonationContentGson;
import kr.go.prinolix.happymom.View.CircleAnimIndicator;
import kr.go.prinolix.happymom.adapter.ImageViewPagerAdapter;

public class FragMymom_Donation_content extends Fragment
{
    View view;

    DonationContentGson data;
    TextView txtDonationContentTitle,txtDonationContentID, txtDonationContentRegist,txtDonationContentMemo;

    ViewPager vpDonationContentViewpager;
    private CircleAnimIndicator circleAnimIndicator;
    ImageViewPagerAdapter viewPagerAdapter;
    String[] images;
    private ArrayList<String> numberList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.frag_donation_content, container, false);

        setComp();
        // The fragment must be created with arguments; a missing "idx" key gives 0, which is then
        // used as the post number.
        getJsonData(getArguments().getInt("idx"));
        setBottomMenu();

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setComp()
    {
        txtDonationContentTitle = view.findViewById(R.id.txtDonationContentTitle);
        txtDonationContentID = view.findViewById(R.id.txtDonationContentID);
        txtDonationContentRegist = view.findViewById(R.id.txtDonationContentRegist);
        txtDonationContentMemo = view.findViewById(R.id.txtDonationContentMemo);

    }

    private void getJsonData(int idx) {

        AsyncHttpClient client = new AsyncHttpClient();
        // Requests give up after 5000 ms, that is 5 seconds.
        client.setTimeout(5000);

        // GET 방식으로 전송!
        client.get(getContext(), AppURL.mom_Donation_content + idx, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // called when response HTTP status is "200 OK"

                try {
                    String json = new String(responseBody, "UTF-8");

                    LogHelper.log(FragMymom_Donation_content.this.getClass().getName() + json);

                    // data holds the parsed post that setViewPager and setContent read below.
                    data = new Gson().fromJson(json, DonationContentGson.class);

                    setViewPager();
                    setContent();

                } catch (UnsupportedEncodingException e)
                {
                    LogHelper.log("UnsupportedEncodingException");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                LogHelper.log("onFailure");
            }
        });
    }

    /**
     * Builds one page per image path of the post and a dot panel to match. numberList gets one
     * entry per image, "0", "1" and so on, and its size sets the dot count, so three images give
     * three dots.
     */
    private void setViewPager()
    {
        vpDonationContentViewpager = view.findViewById(R.id.vpDonationContentViewpager);
        circleAnimIndicator = view.findViewById(R.id.circleAnimIndicator);
        images = new String[data.getData().getImgfile().size()];
        numberList = new ArrayList<>();

        // With exactly one image the dots are hidden, since there is nothing to swipe to.
        if(images.length == 1) //뷰페이저 인디케이터 제어
            circleAnimIndicator.setVisibility(View.GONE);

        for (int i = 0; i < images.length; i++)
        {
            images[i] = ( data.getData().getImgfile().get(i).getPathThrough());
            LogHelper.log("FragMymom_Donation_content" + images[i]);
            //보여지는 이미지 개수의 번호를 보여주는 리스트 생성코드
            numberList.add("" + i);
        }

        viewPagerAdapter = new ImageViewPagerAdapter(view.getContext(), images);
        vpDonationContentViewpager.setAdapter(viewPagerAdapter);

        // 뷰 페이저 아답타에 보여줄 이미지 개수가 없을 경우 뷰페이져를 비활성화 하기
        if(viewPagerAdapter.getCount() == 0)
            vpDonationContentViewpager.setVisibility(View.GONE);



        vpDonationContentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the highlighted dot on the page just swiped to.
                circleAnimIndicator.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // The adapter is refreshed only after a swipe settles.
                if(state == ViewPager.SCROLL_STATE_IDLE)
                {
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // 이미지 인디케이터 라이브러리
        circleAnimIndicator.setItemMargin(18);
        circleAnimIndicator.setAnimDuration(300);
        // Idle dots use indicator_non and the selected page uses indicator_on.
        circleAnimIndicator.createDotPanel(numberList.size(), R.drawable.indicator_non, R.drawable.indicator_on);
    }

    private void setContent()
    {
        // Copies the title, writer, short creation date and body of the post into the four text
        // views.
        txtDonationContentTitle.setText(data.getData().getTitle());
        txtDonationContentID.setText(data.getData().getWriter());
        txtDonationContentRegist.setText(data.getData().getCreate_short());
        txtDonationContentMemo.setText(data.getData().getContent());
    }

    private void setBottomMenu()
    {
        // Marks the notice button in ActMain's bottom bar as selected while the post is shown.
        if( getActivity() instanceof  ActMain)
        {
            ((ActMain)getActivity()).selectBottomButton("btn_BottomNewNotice");//하단바 선택
        }
    }
}
