/*
 * Lists surveys fetched for this device, opens a chosen one in a web view, and refreshes its row
 * when the user comes back. onCreateView calls getJsonData, which requests the list with the
 * device's ANDROID_ID. The response sets isInitCheck, is parsed into gsonData, and setComponent
 * fills the adapter from it. Clicking a survey not yet voted remembers its row, idx and page, then
 * asks the server for its detail URL, and moveSurveyDetail opens FragWebView. On a later onResume,
 * selectItemChange reloads that page and replaces the remembered row with the server's current
 * entry.
 */
package kr.go.prinolix.happymom.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import kr.go.prinolix.happymom.VO.NoticeServeyGsonVO;
import kr.go.prinolix.happymom.VO.NoticeSurveyDetailVO;
import kr.go.prinolix.happymom.adapter.NoticeSurveyAdapter;

public class FragNoticeSurvey extends Fragment {
    private View view;
    ListView listView;
    NoticeSurveyAdapter adapter;
    String result = "";
    NoticeServeyGsonVO gsonData;
    /**
     * Becomes true once a list response has arrived; until then onResume skips the refresh,
     * because the adapter is only created in setComponent.
     */
    private boolean isInitCheck = false;
    /**
     * These three are set by the item click handler and read by selectItemChange: the clicked
     * survey idx, its row in the list, and the page index of the list response it came from.
     */
    private int changeIdx = 0;
    private int changePosition = 0;
    private int changePage = 0;

    public FragNoticeSurvey() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.frag_notice_servey, container, false);
        getJsonData();
        return view;
    }

    private void getJsonData() {

        // The ListView is looked up before the request so that setComponent can attach the adapter
        // when the response arrives.
        listView = view.findViewById(R.id.lstCenterServey);

        AsyncHttpClient client = new AsyncHttpClient();
        // Every request in this class uses the same 5000 ms timeout.
        client.setTimeout(5000);

        String uuid = "";

        // Without a context there is no ANDROID_ID and no request, so the list stays empty.
        if (getContext() != null) {
            uuid = getUUID(getContext());
            client.get(getContext(),  AppURL.momVoteList + "?empUuid=" + uuid, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        isInitCheck = true;
                        result = new String(responseBody, "UTF-8");
                        LogHelper.log("리스트뷰 지정하기" + result);
                        Gson gson = new Gson();
                        gsonData = gson.fromJson(result, NoticeServeyGsonVO.class);
                        setComponent(gsonData);
                    } catch (UnsupportedEncodingException e) {
                        LogHelper.log(  "UnsupportedEncodingException");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failure only logs: the list stays empty and isInitCheck stays false, so
                    // later resumes do not refresh.
                    LogHelper.log(  "CenterNavigationGsonVO onFailure");
                }
            });

        }
    }

    private void setComponent(NoticeServeyGsonVO gsonData) {
        ArrayList<NoticeServeyGsonVO.Data> data = gsonData.getData();


        adapter = new NoticeSurveyAdapter(view.getContext());

        // Rows are added in server order, and the click handler reads each one back through
        // adapter.getItem(position).
        for (int i = 0; i< data.size();i++){
            NoticeServeyGsonVO.Data mData = data.get(i);
            adapter.addItem(mData);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeServeyGsonVO.Data mData = (NoticeServeyGsonVO.Data) adapter.getItem(position);
                // Only surveys not yet voted open. Voted ones show a toast saying the survey was
                // already taken.
                if(!mData.getVoted()){
                    moveSurveyDetail(AppURL.momVoteDetail + "?idx=" + mData.getIdx() + "&dkey=" + getUUID(getContext()));
                    changePosition = position;
                    changeIdx = mData.getIdx();
                    changePage = gsonData.getPageIndex();
                }else {
                    Toast.makeText(getContext(),"이미 참여한 설문입니다.",Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @SuppressLint("HardwareIds")
    private String getUUID(Context context) {
        // ANDROID_ID identifies the device to the server through the empUuid or dkey parameter;
        // the SuppressLint annotation silences the lint warning about hardware ids.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public void moveSurveyDetail(String url){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.get(getContext(), url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    result = new String(responseBody, "UTF-8");
                    LogHelper.log("moveSurveyDetail : " + result);
                    Gson gson = new Gson();
                    // The detail response carries the survey page URL in data.url, which
                    // FragWebView receives under the key "url".
                    NoticeSurveyDetailVO VO = gson.fromJson(result,NoticeSurveyDetailVO.class);
                    // The transaction replaces the main container and is added to the back stack,
                    // so pressing back returns here and onResume runs again.
                    if(getActivity() instanceof ActMain){
                        FragmentTransaction trans = ((ActMain) getActivity()).getSupportFragmentManager().beginTransaction();
                        FragWebView frag =  new FragWebView();
                        Bundle bund = new Bundle();
                        bund.putString("url",VO.getData().getUrl());
                        frag.setArguments(bund);

                        trans.addToBackStack(null);
                        trans.replace(R.id.fragment,frag);
                        trans.commitAllowingStateLoss();
                    }
                } catch (UnsupportedEncodingException e) {
                    LogHelper.log(  "UnsupportedEncodingException");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogHelper.log(  "CenterNavigationGsonVO onFailure");
            }
        });
    }

    public void onResume() {
        LogHelper.log(this.getClass().getName(), ",  초기화 : " + isInitCheck);
        // The first resume comes before the list response, so nothing is fetched again; later
        // resumes refresh the last clicked survey.
        if(isInitCheck){
            LogHelper.log(this.getClass().getName(), ", 바뀌는 아이템 : " +changeIdx +", 리스트 포지션 " + changePosition+"요청 페이지" );
            selectItemChange();
        }
        super.onResume();

    }

    private void selectItemChange(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        // For example, after a click on idx 42 at row 5 from a page-2 response, page 2 is fetched
        // and the entry with idx 42 replaces row 5, stopping at that first match. If no entry
        // matches, the rows stay as they were, though the adapter is still notified.
        client.get(getContext(),AppURL.momVoteList + "?dkey=" + getUUID(getContext()) + "&pageIndex=" + changePage, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    isInitCheck = true;
                    result = new String(responseBody, "UTF-8");
                    LogHelper.log(getClass().getName(), ",  참여한 설문 갱신: " + result);
                    Gson gson = new Gson();
                    // gsonData now holds the refreshed page, so a later click records this
                    // response's page index.
                    gsonData = gson.fromJson(result, NoticeServeyGsonVO.class);
                    for(NoticeServeyGsonVO.Data adapterItem : gsonData.getData()){
                        if(adapterItem.getIdx() == changeIdx){
                            adapter.setItem(adapterItem,changePosition);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    LogHelper.log(  "UnsupportedEncodingException");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogHelper.log(  "CenterNavigationGsonVO onFailure");
            }
        });
    }


    private void setBottomMenu() {
        // Highlights the notice button in ActMain's bottom bar, and only when ActMain hosts this
        // fragment.
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton("btn_BottomNewNotice");
        }
    }


}
