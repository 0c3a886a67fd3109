/*
 * Shows one category's paged, searchable list in a ListView and opens a detail fragment when a row
 * is tapped. The category query string comes from the "url" argument. getItem builds a GET address
 * from the base URL, the category, the page index and any search suffix, then appends the parsed
 * rows to the adapter. currentIndex, isLodingPage and searchstr carry paging and search state
 * between the scroll, button and network callbacks. init must run before setListView because the
 * first request uses cate, and setSearch must run before it because getItem reads the spinner.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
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
import kr.go.prinolix.happymom.VO.CenterEducationGsonVO;
import kr.go.prinolix.happymom.adapter.CenterEducationAdapter;

public class FragCenterEducation_Search extends Fragment {
    View view;

    ListView listView;
    CenterEducationAdapter adapter;
    ArrayList itemlst;
    Spinner notice_spinner;
    EditText notice_textview;
    ImageButton notice_searchbutton;

    ArrayAdapter arrayAdapter;

    /**
     * Set true only after a response reports more pages, and cleared before each next-page
     * request, so reaching the end of the list starts at most one request per response.
     */
    boolean isLodingPage = false;
    boolean searching = false;
    /**
     * One-based page number sent as pageIndex; a fresh list or a new search resets it to 1.
     */
    int currentIndex = 1;
    String result;
    String cate;

    /**
     * Once a search sets it, the suffix is reused for every later request, including next-page
     * loads.
     */
    String searchstr = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_notice_search, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), "상세보기");

        init();
        setSearch();
        setListView();
        setBottomMenu();
        return view;
    }

    private void init() {
        // Requires arguments to be set, as FragCenterEducation does; a missing key gives an empty
        // category.
        cate = getArguments().getString("url", "");
    }

    private void setSearch() {
        notice_spinner = view.findViewById(R.id.notice_spinner);
        notice_textview = view.findViewById(R.id.notice_textview);
        notice_searchbutton = view.findViewById(R.id.notice_searchbutton);

        // getItem compares the selected entry's text against these two labels to choose SUBJECT or
        // CONTENT, so both places must change together.
        List spinnerList = new ArrayList();
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.item_myspinner, spinnerList);
        spinnerList.add("제목");
        spinnerList.add("내용");
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notice_spinner.setAdapter(spinnerAdapter);

        notice_searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a search from page 1 on an empty list; searching tells getItem to build
                // the search suffix.
                searching = true;
                adapter.clearList();
                currentIndex = 1;
                getItem();
            }
        });

    }

    private void setListView() {
        listView = view.findViewById(R.id.notice_listview);
        adapter = new CenterEducationAdapter(view.getContext());
        // a rebuilt view (back from a detail) starts again from page 1
        currentIndex = 1;
        // Safe before setAdapter because the response arrives asynchronously and only then adds
        // rows.
        getItem();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isLodingPage && adapter.getCount() > 0) {
                    // The response replaces this with the server's pageIndex; for example, with 10
                    // rows, first visible 6 and 4 visible, 6 + 4 == 10 triggers the next page.
                    currentIndex++;
                    isLodingPage = false;
                    getItem();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CenterEducationGsonVO centerEducationGsonVO = new CenterEducationGsonVO();
                CenterEducationGsonVO.Data data = adapter.getItem(position);

                if (getActivity() instanceof ActMain) {
                    Fragment fragment = new FragCenterEducation_Search_Content();
                    Bundle bundle = new Bundle();
                    FragmentManager fragmentManager = ((ActMain) getActivity()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Passes the tapped item as a one-row response (any page it came from), along
                    // with the category and the item idx.
                    bundle.putString("result", "{\"result\":true,\"data\":[" + new Gson().toJson(data) + "]}");
                    bundle.putString("inform", cate);
                    bundle.putInt("idx", data.getIdx());
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment, fragment);
                    transaction.commitAllowingStateLoss();
                }

            }
        });
    }

    private void getItem() {
            notice_spinner.getSelectedItem();
            notice_textview.getText();
        String searchCondition = "";

        // Any other selection leaves searchCondition empty, which takes the else branch below.
        if(notice_spinner.getSelectedItem().equals("제목"))
        {
            searchCondition = "SUBJECT";
        }
        else if(notice_spinner.getSelectedItem().equals("내용"))
        {
            searchCondition = "CONTENT";
        }

        // When the conditions fail, searching is reset, but searchstr keeps its last value.
        if(!searchCondition.equals("") && searching == true && !notice_textview.getText().equals("")) {
            searchstr = "&searchCondition="+searchCondition+"&searchKeyword="+notice_textview.getText();
        }
        else
        {
            searching = false;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Five-second timeout; onFailure does nothing, so after a failure the list keeps its rows
        // and isLodingPage stays false.
        client.setTimeout(5000);
        // For example, base + "?cate=B" + "&pageIndex=2" + searchstr.
        client.get(getContext(), AppURL.momCenterEducation+cate+"&pageIndex="+currentIndex+searchstr, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Only the encoding exception is caught; a JSON parse error inside this
                    // callback is not handled here.
                    result = new String(responseBody, "UTF-8");


                    LogHelper.log(getClass().getName() + "result : " + result);
                    Gson gson = new Gson();
                    CenterEducationGsonVO centerEducationGsonVO = gson.fromJson(result, CenterEducationGsonVO.class);

                    // Rows are appended, not replaced; only the search button clears the list.
                    for (int i = 0; i < centerEducationGsonVO.getData().size(); i++) {
                        CenterEducationGsonVO.Data data = centerEducationGsonVO.getData().get(i);
                        adapter.addItem(data);
                    }
                    adapter.notifyDataSetChanged();
                    // On the last page, for example pageIndex 3 of 3, isLodingPage stays false and
                    // end-of-list scrolling stops loading.
                    if( centerEducationGsonVO.getPageIndex() <  centerEducationGsonVO.getTotalPageCount()){
                        isLodingPage = true;
                        currentIndex = centerEducationGsonVO.getPageIndex();
                    }



                } catch (UnsupportedEncodingException e) {
                    Log.e("lstGetItem", "itemError");
                } finally {
                    Log.e("lstGetItem", "itemEnd");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ActMain activity = ((ActMain) getActivity());
            // Same bottom-menu call as the parent tab screen.
            activity.selectBottomButton(null);
        }
    }

}
