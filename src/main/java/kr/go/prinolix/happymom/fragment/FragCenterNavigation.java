/*
 * Shows a list of centers. After the view is created it fetches a JSON document over HTTP, parses
 * it with Gson into CenterNavigationGsonVO and fills a ListView through
 * CenterNavigationListAdapter. The raw response text is kept in result and used twice: the
 * options-menu map item passes it to ActCenterNaviDaumMap, and tapping a row passes it with that
 * row's idx to FragCenterNavigation_Explain, which parses it again. The host activity must be
 * ActMain, because onCreateView casts it without a check.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActCenterNaviDaumMap;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.CenterNavigationGsonVO;
import kr.go.prinolix.happymom.VO.CenterNavigationListViewVO;
import kr.go.prinolix.happymom.adapter.CenterNavigationListAdapter;
import kr.go.prinolix.happymom.data.CenterNavigationData;

public class FragCenterNavigation extends Fragment {
    //어댑터 선언
    CenterNavigationListAdapter adapter;
    /**
     * Parsed response. It is written in the response callback and handed to setComponent, which
     * reads its entry list.
     */
    CenterNavigationGsonVO data;

    ListView listView;

    View view;

    /**
     * Raw JSON text of the last successful response, shared by the map menu item and the row click
     * handler. It keeps its initial value until a request succeeds.
     */
    String result = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_centernavigation,container,false);
        // selectBottomButton gets null rather than a button. The analytics call that follows casts
        // the activity to ActMain without the instanceof check used elsewhere.
        setBottomMenu();

        //앱별 유입 수집
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_CenterNavigation));

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        setActionbar();
        // The request is asynchronous and its callback arrives later on the main thread, so
        // initComponent below still assigns listView before setComponent reads it.
        getJsonData();
        initComponent();
    }

    //액션 바 세팅
    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            // This call is needed so the framework calls onPrepareOptionsMenu and
            // onOptionsItemSelected on this fragment. invalidateOptionsMenu then rebuilds the menu
            // at once.
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain actMain = (ActMain) getActivity();
            actMain.setTitleText(getString(R.string.AppMenu_CenterNavigation));
            actMain.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    //옵션 메뉴 화면에 출력
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Assumes the activity's menu has at least one item; item 0 is made visible and given the
        // map icon.
        menu.getItem(0).setVisible(true);
        menu.getItem(0).setIcon(R.drawable.ic_map);
    }

    //옵션 메뉴가 선택됬을때
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (R.id.action_userinform == id) {              //지도 화면으로 이동
            Intent intent = new Intent(getContext(),ActCenterNaviDaumMap.class);
            Bundle bundle = new Bundle();
            bundle.putString("value",result);
            intent.putExtras(bundle);
            // Started through the activity, so the result for REQUEST_CENTER_MAP goes to the
            // activity rather than to this fragment. The whole JSON travels under "value".
            getActivity().startActivityForResult(intent,ActMain.REQUEST_CENTER_MAP);
        }
        // Returns false even when the map item was handled, so the selection is not reported as
        // consumed here.
        return false;
    }

    private void initComponent() {
        listView = view.findViewById(R.id.lstCenterNavigation);

    }

    private void getJsonData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 5000 ms. On a timeout or HTTP error, onFailure only logs, and the list
        // stays empty.
        client.setTimeout(5000);

        client.get(getContext(), AppURL.momCenterNavigation, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    // Java guarantees UTF-8 support; the catch below is for a body that is not JSON.
                    result = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    data= gson.fromJson(result, CenterNavigationGsonVO.class);
                    // A null parse result or a missing data list leaves the list unfilled instead
                    // of failing inside setComponent.
                    if (data != null && data.getData() != null) {
                        setComponent(data);
                    }

                } catch (UnsupportedEncodingException | JsonSyntaxException e) {

                    LogHelper.log("UnsupportedEncodingException");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                LogHelper.log("CenterNavigationGsonVO onFailure");

            }

        });
    }

    /**
     * Builds a new adapter on each call with one row per entry, in response order. Each row keeps
     * its entry's idx so a click can find the same entry in the detail screen. For example,
     * clicking the second row sends that entry's idx, not the position 1.
     */
    private void setComponent( final CenterNavigationGsonVO listdata) {
        //어댑터 생성
        adapter = new CenterNavigationListAdapter(view.getContext());
        CenterNavigationData centerNavigationData = new CenterNavigationData();
        centerNavigationData.getData();

        for(int i = 0; i<listdata.getData().size(); i++){
            CenterNavigationGsonVO.Data data = listdata.getData().get(i);
            LogHelper.log(this.getClass().getName(),"  : " +  data.getTitle());
            adapter.addItem(new CenterNavigationListViewVO(data.getThumbnail(),  data.getTitle(),
                    data.getService(), data.getIdx()));
        }

        //리스너 설정
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                CenterNavigationListViewVO item = (CenterNavigationListViewVO) adapter.getItem(position);
                LogHelper.log("onItemClick : 들어온것 확인");
                if (getActivity() instanceof ActMain) {
                    FragmentTransaction fragmentTransaction = ((ActMain) getActivity()).
                            getSupportFragmentManager().beginTransaction();
                    // The detail fragment gets only idx and the whole JSON text, and finds the
                    // entry itself by matching idx.
                    Fragment frag = new FragCenterNavigation_Explain();

                    Bundle bundle = new Bundle();
                    bundle.putInt("idx", item.getIdx());
                    bundle.putString("result", result);
                    frag.setArguments(bundle);

                    // Adding to the back stack lets Back return to this list.
                    // commitAllowingStateLoss keeps the commit from throwing if the click lands
                    // after the activity has saved its state.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment, frag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }) ;
        listView.setAdapter(adapter);
    }

    //하단 버튼 이미지 설정
    private void setBottomMenu(){
        if (getActivity() instanceof ActMain) {
            ActMain actMain = (ActMain) getActivity();
            actMain.selectBottomButton(null);
        }
    }
}
