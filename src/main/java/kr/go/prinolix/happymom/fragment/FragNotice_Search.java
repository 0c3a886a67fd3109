/*
 * Shows a paged notice list loaded as JSON from a server, with an optional subject or content
 * search. onCreateView finds the views and wires the spinner, list, search button and bottom menu.
 * onResume and the search button both reset to page 1 and call getItem, which appends the parsed
 * rows to the adapter. Reaching the list's end requests the next page, but only after a response
 * has reported that more pages remain. The fields currentIndex, isLodingPage, searching and
 * searchstr carry paging and search state between these callbacks.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.NoticeItem1VO;
import kr.go.prinolix.happymom.adapter.NoticeItem1Adapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragNotice_Search extends Fragment {

    NoticeItem1Adapter adapter;
    View view;
    Spinner notice_spinner;
    ArrayAdapter arrayAdapter;
    EditText notice_textview;
    ImageButton notice_searchbutton;
    ListView notice_listview;
    ArrayList itemlst;

    /**
     * Set true only by a response whose pageIndex is below totalPageCount, and cleared just before
     * the next request, so repeated end-of-list scroll events trigger a single load per page.
     */
    boolean isLodingPage = false;
    boolean    searching =false;
    /**
     * 1-based page number sent as pageIndex; a response overwrites it with the server's own
     * pageIndex.
     */
    int currentIndex = 1;
    String searchstr = "";



    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row is visible, e.g. first 10 + visible 5 == total 15; onScroll
            // fires often, so the isLodingPage check stops duplicate requests.
            if(firstVisibleItem + visibleItemCount == totalItemCount) {
                if (isLodingPage) {
                    LogHelper.log("onScrollStateChanged i1: " + firstVisibleItem + " ,i1: " + visibleItemCount + " ," + "i2: " + totalItemCount);
                    if (adapter.getCount() > 0) {
                        // Example: a response reporting pageIndex 2 of 5 sets currentIndex to 2,
                        // and this step asks for page 3.
                        currentIndex += 1;
                        isLodingPage = false;
                        getItem();

                    }
                }
            }
        }
    };

    /**
     * Opens the detail fragment with the tapped row's idx under "inform". The transaction replaces
     * R.id.fragment and joins the back stack, so Back returns to this list.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            NoticeItem1VO item = (NoticeItem1VO) adapter.getItem(position);
            if (getActivity() instanceof ActMain) {
                LogHelper.log("onItemClick : getActivity() instanceof Act_Main");
                Fragment fragment = new FragNotice_Search_content();
                Bundle bundle = new Bundle();
                FragmentTransaction fragmentTransaction = ((ActMain)getActivity()).getSupportFragmentManager().beginTransaction();
                bundle.putInt("inform", item.getIdx());
                fragment.setArguments(bundle);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment, fragment);
                fragmentTransaction.commitAllowingStateLoss();

            }
        }
    };

    public FragNotice_Search() {
        // Required empty public constructor
    }


    /**
     * init must run first because the setup methods below use the views it finds, and setListView
     * creates the adapter that onResume relies on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_notice_search, container, false);
        init();
        setSpinner();;
        setListView();
        setButton();
        setBottomMenu();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every return to this fragment, including coming back from a detail screen, so
        // the list is cleared and reloaded from page 1 rather than duplicated.
        adapter.clearList();
        currentIndex=1;
        getItem();
        super.onResume();
    }

    private void init(){
        notice_spinner = view.findViewById(R.id.notice_spinner);
        notice_textview = view.findViewById(R.id.notice_textview);
        notice_searchbutton = view.findViewById(R.id.notice_searchbutton);
        notice_listview = view.findViewById(R.id.notice_listview);
    }
    private void setSpinner(){
        List<String> list = new ArrayList<>();
        // This local adapter shadows the field; the labels added to list below still appear
        // because the ArrayAdapter reads from that same list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_myspinner, list);

        // getItem maps these exact labels to server conditions, so renaming them here also
        // requires changing it.
        list.add("제목");
        list.add("내용");
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notice_spinner.setAdapter(adapter);
    }
    private void setListView(){
        adapter = new NoticeItem1Adapter(view.getContext());
        notice_listview.setAdapter(adapter);
        notice_listview.setOnScrollListener(scrollListener);
        notice_listview.setOnItemClickListener(itemClickListener);
    }

    private void setButton(){

        notice_searchbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks a search as active so getItem builds the filter query; the list and page
                // are reset so results start fresh.
                searching = true;
                adapter.clearList();
                currentIndex = 1;
                getItem();
            }
        });

    }

    private void getItem(){
        notice_spinner.getSelectedItem();
        notice_textview.getText();
        String search_sp = "";
        // An unrecognised label leaves search_sp empty, which sends the request without a new
        // filter.
        if(notice_spinner.getSelectedItem().equals("제목")){
            search_sp = "SUBJECT";
        }else if (notice_spinner.getSelectedItem().equals("내용")){
            search_sp = "CONTENT";
        }

        if(!search_sp.equals("") && searching && !notice_textview.getText().equals("")) {
            String split = "&";

            // Example: SUBJECT with keyword abc gives
            // "&searchCondition=SUBJECT&searchKeyword=abc", appended after pageIndex.
            searchstr = split + "searchCondition=" + search_sp + split + "searchKeyword=" + notice_textview.getText();
        }else{
            // searchstr is not cleared here, so it keeps whatever value was last built.
            searching = false;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds.
        client.setTimeout(5000);     //타임 아웃설정
        client.get(getContext(),AppURL.mom_notice_search + "?pageIndex=" + currentIndex + searchstr, null, new AsyncHttpResponseHandler() {
                @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes,"UTF-8");
                    LogHelper.log(this.getClass().getName(), ",  " + "result: "   +  result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j= 0; j <jsonArray.length(); j++){
                        JSONObject notice = jsonArray.getJSONObject(j);
                        // title is required: getString throws JSONException when it is missing,
                        // which skips the remaining rows. The other fields fall back to defaults.
                        String title = notice.getString("title");
                        String create = notice.optString("create_short", "");
                        int hits = notice.optInt("hits", 0);
                        int idx = notice.optInt("idx", 0);
                        NoticeItem1VO item = new NoticeItem1VO(title, create, hits, idx);
                        adapter.addItem(item);
                    }

                    // Called once after the loop so the ListView redraws with every row appended
                    // by this page.
                    adapter.notifyDataSetChanged();

                    // On the last page this block is skipped, so the response does not arm another
                    // load.
                    if(jsonObject.getInt("pageIndex") < jsonObject.getInt("totalPageCount")){
                        isLodingPage = true;
                        currentIndex = jsonObject.getInt("pageIndex");
                    }
                    LogHelper.log("onScrollStateChanged itemlength : " + jsonArray.length() + ","+"totlacount : " + jsonObject.getInt("totalPageCount") + ", " + "pageIndex :" + jsonObject.getInt("pageIndex") + ", lodingtrue? : " + isLodingPage);
                    LogHelper.log("onScrollStateChanged array: " + jsonObject.toString());
                    LogHelper.log("onScrollStateChanged " + searchstr);




                } catch (UnsupportedEncodingException e) {
                    // Parse errors are only logged; rows appended before the error stay in the
                    // list.
                    LogHelper.log("UnsupportedEncodingException");
                } catch (JSONException e) {
                    LogHelper.log("JSONException");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogHelper.log("onFailure");
            }
        });
    }
    /**
     * Highlights the notice button in the host's bottom menu, but only when the host is ActMain.
     */
    private void  setBottomMenu(){
        if (getActivity() instanceof ActMain) {
            ((ActMain)getActivity()).selectBottomButton("btn_BottomNewNotice");
        }
    }

}
