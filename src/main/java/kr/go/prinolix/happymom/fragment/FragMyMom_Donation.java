/*
 * Shows a paged, searchable list of donation posts loaded from a server, and opens a detail screen
 * or a registration screen from it. onCreateView sets up the action bar, the search controls, the
 * list and the buttons, and onResume clears the list and reloads it from page 1. getItem builds a
 * GET URL from the page number and an optional search suffix, parses the JSON reply with Gson and
 * appends the items to the adapter. The scroll listener, the search button and the response
 * handler share currentIndex, isLodingPage, searching and searchstr to drive paging and search.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.MyMom_DonationGson;
import kr.go.prinolix.happymom.adapter.MyMom_DonationAdapter;

public class FragMyMom_Donation extends Fragment {
    View view;

    // 서버요청 변수
    String result;
    /**
     * Set to true only when the server reports that more pages remain. The scroll listener sets it
     * back to false before it asks for the next page, so each response allows at most one
     * next-page request.
     */
    boolean isLodingPage = false;

    // 페이징
    boolean searching = false;
    /**
     * A 1-based page number sent as pageIndex. It is reset to 1 on resume and on each new search,
     * and raised by one when the list is scrolled to the bottom.
     */
    int currentIndex = 1;

    // 아이템
    ListView listView;
    MyMom_DonationAdapter adapter;
    ArrayList itemlst;

    // 검색관련
    Spinner notice_spinner;
    ArrayAdapter arrayAdapter;
    EditText notice_textview;
    ImageButton notice_searchbutton;
    /**
     * The query suffix added after pageIndex. It stays empty until a search builds it.
     */
    String searchstr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_notice_reservation, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), "물품기부");  //GA 측정도구 호출
        LogHelper.log(" FragReservation");

        // setSearch must run before setListView, because setListView calls getItem, which reads
        // the spinner's selected entry.
        setActionbar();
        setSearch();
        setListView();
        setReservationButton();
        setBottomMenu();
        return view;
    }

    @Override
    public void onResume() {
        // Each time the fragment comes back to the foreground, for example after returning from
        // the detail or registration screen, the list is rebuilt from page 1.
        adapter.clearList();
        currentIndex = 1;
        getItem();
        super.onResume();
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ((ActMain) getActivity()).setTitleText("물품기부");
            ((ActMain) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Sets the icon of the first menu item and then hides it on this screen. This assumes the
        // menu has at least one item.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActMain mainact = (ActMain) getActivity();
        switch (item.getItemId()) {
            // This is the only item handled here. It swaps in FragShareInfo and adds the change to
            // the back stack, so Back returns to this list.
            case (R.id.action_userinform):
                Fragment currentFragment = new FragShareInfo();
                FragmentTransaction fragmentTransaction = mainact.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment, currentFragment);
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getItem() {
        notice_spinner.getSelectedItem();
        notice_textview.getText();
        String searchCondition = "";
        // Maps the first spinner entry to SUBJECT and the second to CONTENT. Any other entry
        // leaves the condition empty, which turns searching off below.
        if (notice_spinner.getSelectedItem().equals("제목")) searchCondition = "SUBJECT";
        else if (notice_spinner.getSelectedItem().equals("내용")) searchCondition = "CONTENT";

        // The suffix is rebuilt only after the search button has set searching. For example, with
        // the first entry selected and keyword abc, the page 1 URL ends in
        // ?pageIndex=1&searchCondition=SUBJECT&searchKeyword=abc. When this branch is skipped,
        // searchstr keeps its last value.
        if (!searchCondition.equals("") && searching && !notice_textview.getText().equals(""))
            searchstr = "&searchCondition=" + searchCondition + "&searchKeyword=" + notice_textview.getText();
        else searching = false;

        LogHelper.log("https://www.prinolix.go.kr/happymom/openapi/reservation/reservationList.do" + "&category=" + currentIndex + searchstr);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so requests give up after 5 seconds.
        client.setTimeout(5000);
        String strUrl = AppURL.mom_Donation + "?pageIndex=" + currentIndex + searchstr;
        LogHelper.log(getClass().getName(), ",  전송하기전 URL: " + strUrl);

        client.get(getContext(), strUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    // The response bytes are decoded as UTF-8 before Gson parses them into
                    // MyMom_DonationGson.
                    result = new String(responseBody, "UTF-8");

                    LogHelper.log(getClass().getName(), ",  result: " + result);

                    Gson gson = new Gson();
                    MyMom_DonationGson donationGson = gson.fromJson(result, MyMom_DonationGson.class);
                    // A first page starts the list over; later pages are added below it.
                    if (donationGson.getPageIndex() == 1) adapter.clearList();
                    // Appends every item on the returned page, in order, after the rows already
                    // shown.
                    for (int i = 0; i < donationGson.getData().size(); i++) {
                        adapter.addItem(donationGson.getData().get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // When more pages remain, this arms the scroll listener and sets currentIndex
                    // to the page the server returned. For example, page 2 of 5 sets isLodingPage
                    // to true and currentIndex to 2, and the next scroll to the bottom asks for
                    // page 3. On page 5 of 5 the flag stays false, so scrolling makes no further
                    // requests.
                    if (donationGson.getPageIndex() < donationGson.getTotalPageCount()) {
                        LogHelper.log(getClass().getName() + "pageIndex : " + donationGson.getPageIndex() + ", totalpage : " + donationGson.getTotalPageCount());
                        isLodingPage = true;
                        currentIndex = donationGson.getPageIndex();
                    }

                } catch (UnsupportedEncodingException e) {
                    android.util.Log.e("lstGetItem", "itemError");
                } finally {
                    android.util.Log.e("lstGetItem", "itemEnd");
                }
            }

            @Override //통신 실패
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // A failure is only logged. The list keeps its rows and isLodingPage stays false,
                // so scrolling does not retry the request.
                LogHelper.log(" AsyncHttpClientfalse" + error);
            }
        });
    }


    private void setSearch() {
        notice_spinner = view.findViewById(R.id.notice_spinner);
        notice_textview = view.findViewById(R.id.notice_textview);
        notice_searchbutton = view.findViewById(R.id.notice_searchbutton);

        List<String> spinnerItem = new ArrayList<>();
        // The two entries are added after the adapter is built, but the adapter is backed by this
        // same list, so both entries still appear.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_myspinner, spinnerItem);
        spinnerItem.add("제목");
        spinnerItem.add("내용");
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        notice_spinner.setAdapter(arrayAdapter);

        notice_searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new search: searching makes getItem build the filter suffix, and the
                // list is cleared and restarted from page 1.
                searching = true;
                adapter.clearList();
                currentIndex = 1;
                getItem();
            }
        });
    }

    private void setListView() {
        listView = view.findViewById(R.id.notice_listview);
        adapter = new MyMom_DonationAdapter(view.getContext());
        // The first fetch starts before the list is bound. The adapter already exists, so the
        // response handler can fill it.
        getItem();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, another page is known to exist, and the list
                // is not empty. For example, firstVisibleItem 5 plus visibleItemCount 5 equals
                // totalItemCount 10. isLodingPage is cleared first so that repeated onScroll calls
                // do not request the same page twice.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isLodingPage && adapter.getCount() > 0) {
                    currentIndex++;
                    isLodingPage = false;
                    getItem();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long p_id) {
                Fragment currentFragment = new FragMymom_Donation_content();
                FragmentTransaction transaction = ((ActMain) getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, currentFragment);

                // 다음화면으로 넘길 번들 객체 생성
                Bundle args = new Bundle();
                // Passes the tapped item's idx to the detail fragment under the key idx. The
                // arguments are set before the commit.
                args.putInt("idx", adapter.getItem(position).getIdx());
                // 번들 데이터를 fragment로 전달한다.
                currentFragment.setArguments(args);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    private void setReservationButton() {

        ImageView img_Button = view.findViewById(R.id.btn_reservation2);
        TextView txtview_Button = view.findViewById(R.id.btn_reservation3);

        LogHelper.log("기부버튼 세팅하기 : 기부하기");

        txtview_Button.setText("기부하기");

        // The image and the text label each open the registration fragment in the same way, with
        // the change added to the back stack.
        img_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = ((ActMain) getActivity()).getSupportFragmentManager().beginTransaction();
                Fragment frag_Donation = new FragMyMom_Donation_Regist();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, frag_Donation);
                transaction.commitAllowingStateLoss();
            }
        });

        txtview_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = ((ActMain) getActivity()).getSupportFragmentManager().beginTransaction();
                Fragment frag_Donation = new FragMyMom_Donation_Regist();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, frag_Donation);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    private void setBottomMenu() {
        // Highlights the bottom menu button only when the host activity is ActMain.
        if (getActivity() instanceof ActMain) ((ActMain) getActivity()).selectBottomButton("btn_BottomMyPage");
    }
}
