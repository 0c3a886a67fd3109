/*
 * Lets the user choose which catalog menu entry each quick-menu slot shows, and saves that choice.
 * onCreateView records an analytics event, binds the views, and reads the stored strings for slots
 * 1–3 from the "QuickMenuSetting" preferences. Each stored string is used both as a drawable
 * resource name and as a key into the QuickMenuData catalog, and the matching entries are copied
 * into saveHashMap. Tapping any of the six slot buttons opens DlgQuickMenuSelect, and a confirmed
 * pick replaces that slot's entry in saveHashMap. The save button writes the image ids of slots
 * 1–3 back to preferences and leaves the screen.
 */
package kr.go.prinolix.happymom.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.Interface.Interface_QuickDlgButton;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.QuickMenuVO;
import kr.go.prinolix.happymom.data.QuickMenuData;
import kr.go.prinolix.happymom.dialog.DlgQuickMenuSelect;

public class FragQuickMenu extends Fragment {

	View view;
	LinearLayout btn_quick1, btn_quick2, btn_quick3, btn_quick4, btn_quick5, btn_quick6;
	TextView txt_quick1, txt_quick2, txt_quick3, txt_quick4, txt_quick5, txt_quick6;
	ImageView img_quick1, img_quick2, img_quick3, img_quick4, img_quick5, img_quick6;
	ImageButton btn_setting_save;

	private SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Created anew on every slot tap, so it holds only the most recently opened dialog.
	 */
	DlgQuickMenuSelect quickDialog;
	/**
	 * Catalog from QuickMenuData. It is used to resolve the stored preference strings into
	 * entries.
	 */
	LinkedHashMap<String, QuickMenuVO> hashMap;
	/**
	 * Working selection keyed by slot name ("QuickButton1".."QuickButton6"). It is created once
	 * per fragment instance, edited by the dialog callback and read by savePreference.
	 */
	LinkedHashMap<String, QuickMenuVO> saveHashMap = new LinkedHashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view must be inflated first, because every setup method below looks up its widgets
		// through it.
		view = inflater.inflate(R.layout.frag_quickmenu, container, false);
		((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppMenu_myMenuSetting));
		setQuickMenu();
		setBottomMenu();
		setActionbar();

		return view;
	}

	private void setActionbar() {
		if (getActivity() instanceof ActMain) {
			ActMain activity = (ActMain) getActivity();
			setHasOptionsMenu(true);
			activity.setTitleText("나의메뉴설정");
			// Hides the first action-bar item on this screen.
			activity.getActionbarMenu().getItem(0).setVisible(false);
			activity.getActionbarMenu().getItem(0).setIcon(R.drawable.topmenu_person);
			activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActMain activity = (ActMain) getActivity();
		// Opens FragShareInfo in place of this fragment and adds it to the back stack so Back
		// returns here. commitAllowingStateLoss lets the commit go through even after the activity
		// state was saved.
		if(R.id.action_userinform == item.getItemId()){
			FragShareInfo frag_share = new FragShareInfo();
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.addToBackStack(null);
			transaction.replace(R.id.fragment, frag_share);
			transaction.commitAllowingStateLoss();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setQuickMenu() {
		// Assigned before setQuickButtonData reads it; savePreference later edits the same file.
		pref = getContext().getSharedPreferences("QuickMenuSetting", Context.MODE_PRIVATE);

		img_quick1 = view.findViewById(R.id.img_quick1);
		img_quick2 = view.findViewById(R.id.img_quick2);
		img_quick3 = view.findViewById(R.id.img_quick3);
		img_quick4 = view.findViewById(R.id.img_quick4);
		img_quick5 = view.findViewById(R.id.img_quick5);
		img_quick6 = view.findViewById(R.id.img_quick6);

		txt_quick1 = view.findViewById(R.id.txt_quick1);
		txt_quick2 = view.findViewById(R.id.txt_quick2);
		txt_quick3 = view.findViewById(R.id.txt_quick3);
		txt_quick4 = view.findViewById(R.id.txt_quick4);
		txt_quick5 = view.findViewById(R.id.txt_quick5);
		txt_quick6 = view.findViewById(R.id.txt_quick6);

		btn_quick1 = view.findViewById(R.id.btn_quick1);
		btn_quick2 = view.findViewById(R.id.btn_quick2);
		btn_quick3 = view.findViewById(R.id.btn_quick3);
		btn_quick4 = view.findViewById(R.id.btn_quick4);
		btn_quick5 = view.findViewById(R.id.btn_quick5);
		btn_quick6 = view.findViewById(R.id.btn_quick6);

		btn_setting_save = view.findViewById(R.id.btn_setting_save);
		btn_setting_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePreference();
			}
		});

		setQuickButtonData();
	}

	private void setQuickButtonData() {
		hashMap = new QuickMenuData().getData();

		// getIdentifier turns the stored string into a drawable resource id in this app's package.
		img_quick1.setImageResource(getActivity().getResources().getIdentifier(pref.getString("QuickButton1", ""), "drawable", getContext().getPackageName()));
		img_quick2.setImageResource(getActivity().getResources().getIdentifier(pref.getString("QuickButton2", ""), "drawable", getContext().getPackageName()));
		img_quick3.setImageResource(getActivity().getResources().getIdentifier(pref.getString("QuickButton3", ""), "drawable", getContext().getPackageName()));

		// The same stored string is the catalog key, so a saved value must be both a drawable name
		// and a catalog key.
		txt_quick1.setText(hashMap.get(pref.getString("QuickButton1", "")).getSubTitle());
		txt_quick2.setText(hashMap.get(pref.getString("QuickButton2", "")).getSubTitle());
		txt_quick3.setText(hashMap.get(pref.getString("QuickButton3", "")).getSubTitle());

		// Seeds the working map with the current slots so that saving without any change writes
		// the same values back.
		saveHashMap.put("QuickButton1", hashMap.get(pref.getString("QuickButton1", "")));
		saveHashMap.put("QuickButton2", hashMap.get(pref.getString("QuickButton2", "")));
		saveHashMap.put("QuickButton3", hashMap.get(pref.getString("QuickButton3", "")));



		//퀵메뉴 설정 버튼 리스너 설정
		btn_quick1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each listener passes its fixed slot key, which the dialog hands back on confirm.
				showDialog("QuickButton1");
			}
		});

		btn_quick2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("QuickButton2");
			}
		});

		btn_quick3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("QuickButton3");
			}
		});

		btn_quick4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("QuickButton4");
			}
		});

		btn_quick5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("QuickButton5");
			}
		});

		btn_quick6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog("QuickButton6");
			}
		});
	}

	public void showDialog(final String buttonName) {
		quickDialog = new DlgQuickMenuSelect(getContext());
		quickDialog.setDialogListener(new Interface_QuickDlgButton() {
			@Override
			public void onPositiveClicked(String menuName, String buttonName) {
				LogHelper.log("onPositiveClicked, " + menuName + ", " + buttonName);
				// Builds a fresh catalog and stores the chosen entry under the slot key, replacing
				// the previous choice.
				saveHashMap.put(buttonName, new QuickMenuData().getData().get(menuName));
				quickDialog.closeDialog();

				//테스트용 데이터 확인
				Iterator iterator = saveHashMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					LogHelper.log("QuickMenuVO data" + key + ", " + saveHashMap.get(key).getSubTitle());
				}
			}
		});
		// Hands the dialog the anchor view, the slot key and the live working map.
		quickDialog.callFunction(view, buttonName, saveHashMap);
	}

	/**
	 * Writes each slot's image id under its slot key. For example, if slot 2 was given an entry
	 * whose image id is X, "QuickButton2" becomes X, and the next open shows drawable X. apply()
	 * saves asynchronously, and onBackPressed then closes the screen.
	 */
	public void savePreference() {
		editor = pref.edit();
		editor.putString("QuickButton1", saveHashMap.get("QuickButton1").getImgid());
		editor.putString("QuickButton2", saveHashMap.get("QuickButton2").getImgid());
		editor.putString("QuickButton3", saveHashMap.get("QuickButton3").getImgid());
		editor.apply();

		getActivity().onBackPressed();
	}

	private void setBottomMenu() {
		if (getActivity() instanceof ActMain) {
			((ActMain) getActivity()).selectBottomButton(null);
		}
	}
}
