/*
 * Shows a paged list of reservations from a JSON service, with a place/name search, endless
 * scrolling and a reservation button that opens a web view. onCreateView sets up the search
 * widgets before the list, because setListView fires the first getItem, which reads the spinner
 * and text field. getItem builds the query from currentIndex and searchstr, fetches it
 * asynchronously, parses it with Gson into NoticeReservationVO and appends the rows to the
 * adapter. The scroll listener and the search button drive later pages through the shared
 * isLodingPage, searching and currentIndex fields.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.ActWebView;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.NoticeReservationVO;
import kr.go.prinolix.happymom.adapter.Notice_ReservationAdapter;

public class FragReservation extends Fragment {

	View view;
	ListView listView;
	Notice_ReservationAdapter adapter;
	/**
	 * Raw body of the last successful response.
	 */
	String result;

	Spinner notice_spinner;
	ImageButton notice_searchbutton;
	EditText notice_textview;
	ArrayAdapter arrayAdapter;
	ArrayList itemlst;

	/**
	 * True only while the server reports pages beyond the current one. The scroll listener clears
	 * it before fetching, so each page is requested once.
	 */
	boolean isLodingPage = false;
	/**
	 * Set by the search button; getItem clears it when no condition applies or encoding fails.
	 */
	boolean searching = false;

	/**
	 * 1-based page number sent as pageIndex.
	 */
	int currentIndex = 1;
	/**
	 * Query suffix appended to every request, so later pages keep the same search.
	 */
	String searchstr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_notice_reservation, container, false);
		LogHelper.log(" FragReservation");
		setActionbar();
		setSearch();
		setListView();
		setBottomMenu();

		return view;
	}

	private void setActionbar() {
		if (getActivity() instanceof ActMain) {
			setHasOptionsMenu(true);
			// Forces the menu to be rebuilt so that onPrepareOptionsMenu below runs for this
			// fragment.
			getActivity().invalidateOptionsMenu();
			((ActMain) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.getItem(0).setIcon(R.drawable.topmenu_person);
		menu.getItem(0).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActMain activity = (ActMain) getActivity();
		if(R.id.action_userinform == item.getItemId()){
			FragShareInfo frag_share = new FragShareInfo();
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.addToBackStack(null);
			transaction.replace(R.id.fragment, frag_share);
			transaction.commitAllowingStateLoss();
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogHelper.log(getClass().getName(), ",  로그인 결과 확인해야하는디 : " + requestCode);
		if (getActivity() instanceof ActMain) {
			// 418 is the request code used by the reservation buttons. On return from that web
			// view the activity's login info is shown, whatever the resultCode.
			if (requestCode == 418) {
				((ActMain) getActivity()).showLoginInform();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getItem() {
		// 요청에 액션과 파라메터를 추가해서 URL 생성

		String searchSpinner = "";

		{
			String spinnerstr = String.valueOf(notice_spinner.getSelectedItem());
			String textview = String.valueOf(notice_textview.getText());

			// Maps the spinner label to the server's condition value. Both spinner entries match,
			// so searchSpinner is empty only for an unknown label.
			if(notice_spinner.getSelectedItem().equals("장소")) {
				searchSpinner = "PLACE";
			} else if(notice_spinner.getSelectedItem().equals("이름")) {
				searchSpinner = "NAME";
			}

			if(!searchSpinner.equals("") && searching && !notice_textview.getText().equals("")) {
				try {
					// The keyword is URL-encoded as UTF-8. For example, NAME with "a b" gives
					// "&searchCondition=NAME&searchKeyword=a+b".
					searchstr = "&searchCondition="+searchSpinner+"&searchKeyword="+URLEncoder.encode(notice_textview.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException encodEx) {
					searching = false;
				}
			} else {
				searching = false;
			}
		}

		LogHelper.log("https://www.prinolix.go.kr/happymom/openapi/reservation/reservationList.do&category="+currentIndex+searchstr);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		// For page 2 of that search, the request is momReservation +
		// "?pageIndex=2&searchCondition=NAME&searchKeyword=a+b". The request times out after 5000
		// ms.
		client.get(getContext(), AppURL.momReservation + "?pageIndex="+currentIndex+searchstr, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{

					result = new String(responseBody, "UTF-8");
					LogHelper.log(" AsyncHttpClient" + result);
					NoticeReservationVO reservationVO = new Gson().fromJson(result, NoticeReservationVO.class);
					// A null result or missing data leaves the list and the button untouched.
					if (reservationVO == null || reservationVO.getData() == null) {
						return;
					}
						for (int i = 0; i < reservationVO.getData().size(); i++){
							adapter.addItem(reservationVO.getData().get(i), reservationVO.getUrl());
						}
						adapter.notifyDataSetChanged();
						// For example, page 2 of 5 enables loading and syncs currentIndex to 2. On
						// the last page isLodingPage stays false, so scrolling requests nothing
						// more.
						if(reservationVO.getPageIndex() < reservationVO.getTotalPageCount()){
							isLodingPage = true;
							currentIndex =  reservationVO.getPageIndex();
						}

					//예약버튼 세틍하기
					setReservationButton(reservationVO.getUrl());
				}catch (UnsupportedEncodingException | JsonSyntaxException encodEx){
					Log.e("lstGetItem", "itemError");
				} finally {
					Log.e("lstGetItem", "itemEnd");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only logs; the list and the paging fields are left as they were.
				LogHelper.log(" AsyncHttpClientfalse" + error);
			}
		} );
	}

	private void setSearch() {
		notice_spinner = view.findViewById(R.id.notice_spinner);
		notice_textview = view . findViewById(R.id.notice_textview);
		notice_searchbutton = view.findViewById(R.id.notice_searchbutton);

		List spinnerlist = new ArrayList();
		// This local adapter shadows the list adapter field, which is why the search listener
		// names FragReservation.this.adapter.
		ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_myspinner, spinnerlist);

		spinnerlist.add("장소");
		spinnerlist.add("이름");
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		notice_spinner.setAdapter(adapter);

		notice_searchbutton.setOnClickListener(new View.OnClickListener() {
			//검색버튼 탭했을때
			@Override
			public void onClick(View v) {
				// A new search empties the list and restarts from page 1 before fetching.
				searching = true;
				FragReservation.this.adapter.clearList();
				currentIndex = 1;

				getItem();
			}
		});

	}

	private void setListView() {
		listView = view.findViewById(R.id.notice_listview);
		adapter = new Notice_ReservationAdapter(view.getContext());
		// The request is asynchronous, and the adapter object already exists, so results land in
		// it after setAdapter has run. A rebuilt view starts again from page 1.
		currentIndex = 1;
		getItem();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and more pages exist. The getCount check
				// skips the empty case, where 0 + 0 == 0 would also match.
				if(((firstVisibleItem+visibleItemCount) == totalItemCount) && isLodingPage == true){
					if(adapter.getCount()>0){
						currentIndex = currentIndex+1;
						// Cleared before the request so that repeated onScroll calls at the bottom
						// do not send duplicate fetches.
						isLodingPage = false;
						getItem();
					}
				}
			}
		});
	}

	/**
	 * Runs after each successful page and rebinds both buttons to the latest url. The icon and the
	 * label each open ActWebView with request code 418, which onActivityResult checks.
	 */
	private void setReservationButton(final String url) {
		RelativeLayout btn_reservation = view.findViewById(R.id.btn_reservation);
		ImageView btn_reservation2 = view.findViewById(R.id.btn_reservation2);
		TextView btn_reservation3 = view.findViewById(R.id.btn_reservation3);

		LogHelper.log("에약버튼 세팅하기 : 대관예약"+url);
		btn_reservation3.setText("예약하기");

		btn_reservation2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "대관예약");
				startActivityForResult(intent, 418);
			}
		});

		btn_reservation3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "대관예약");
				startActivityForResult(intent, 418);
			}
		});
	}

	private void setBottomMenu() {
		if (getActivity() instanceof ActMain) {
			((ActMain) getActivity()).selectBottomButton(null);
		}
	}
}
