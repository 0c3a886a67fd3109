/*
 * Shows the question board as an endless list. The search bar of the shared layout is hidden and
 * page 1 is requested at start. Each time the last row comes into view, the next page is requested
 * and its rows are appended. isLodingPage lets only one scroll-triggered request run at a time and
 * stops paging after the last page. Tapping a row opens FragNotice_QNA_Content for that question
 * on the back stack.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import kr.go.prinolix.happymom.VO.NoticeQnAVO;
import kr.go.prinolix.happymom.adapter.NoticeQnAAdapter;

/**
 * 공지사항 > 질문 게시판
 */
public class FragNotice_QNA extends Fragment{

    View view;

    ListView listView;

    ArrayList itemlst;
    ArrayAdapter arrayAdapter;
    NoticeQnAAdapter adapter;

    /**
     * True only after a response whose pageIndex is below totalPageCount. onScroll clears it
     * before each request, and a failed request leaves it false, which stops further loading.
     */
    boolean isLodingPage = false;
    boolean searching = false;
    /**
     * Page number for the next request: it starts at 1 and is replaced by the server's pageIndex
     * after each response that has more pages.
     */
    int currentIndex = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_notice_search, container, false);
        setListView();
        setBottomMenu();
        return view;
    }

    private void setListView(){

        listView = view.findViewById(R.id.notice_listview);
        LinearLayout search = view.findViewById(R.id.layout_notice_search);
        search.setVisibility(View.GONE);
        // The adapter exists before getItem runs so the response can append to it; getItem only
        // starts the request, so the adapter is attached before any rows arrive.
        adapter = new NoticeQnAAdapter(view.getContext());
        // a rebuilt view (back from a detail) starts again from page 1
        currentIndex = 1;
        getItem();

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the last row is visible
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isLodingPage && adapter.getCount() > 0) {
                    // The getCount() check keeps an empty list, where 0 + 0 == 0, from firing a
                    // request. For example, if page 2 of 3 has arrived, the flag is true and
                    // currentIndex is 2; reaching the bottom makes currentIndex 3 and clears the
                    // flag until page 3 answers.
                    currentIndex++;
                    isLodingPage = false;
                    getItem();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeQnAVO.Data mData  = adapter.getItem(position);

                if(getActivity() instanceof ActMain){
                    FragmentTransaction trans = ((ActMain)getActivity()).getSupportFragmentManager().beginTransaction();

                    FragNotice_QNA_Content frag = new FragNotice_QNA_Content();
                    Bundle bund = new Bundle();
                    // The detail screen identifies the question only by its idx, passed under the
                    // key "idx".
                    bund.putInt("idx",mData.getIdx());
                    frag.setArguments(bund);
                    trans.addToBackStack(null);
                    trans.replace(R.id.fragment,frag);
                    trans.commitAllowingStateLoss();

                }
            }
        });

    }

    private void getItem(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);



        String strUrl = AppURL.mom_notice_qna + "?pageIndex=" + currentIndex;


        client.get(getContext(), strUrl, null, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    LogHelper.log(this.getClass().getName() + "result : " + result);

                    Gson gson = new Gson();
                    NoticeQnAVO VO = gson.fromJson(result,NoticeQnAVO.class  );

                    // New rows go after the existing ones, so earlier pages keep their positions.
                    for(int i = 0; i < VO.getData().size(); i++){
                        adapter.addItem(VO.getData().get(i));
                    }
                    adapter.notifyDataSetChanged();

                    // For example, pageIndex 3 with totalPageCount 3 leaves the flag false, so no
                    // more pages are requested.
                    if(VO.getPageIndex() < VO.getTotalPageCount()) {
                        isLodingPage = true;
                        currentIndex = VO.getPageIndex();
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e("AsyncHttpClient","HttpError");
                } finally {
                    // Logged after every successful response, whether or not decoding worked.
                    Log.e("AsyncHttpClient","HttpEnd");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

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
