/*
 * Shows the information-sharing screen as three tabs over a ViewPager, each page a FragWebView
 * that loads a URL taken from the application's main-page data. A tap on a tab moves the pager
 * through the tab listener. When a swipe settles or stops, the pager listener selects the matching
 * tab and sends an analytics event for it, which keeps tab and page in step in both directions.
 * The optional "page" argument chooses the starting tab once everything is built.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;

// 정보공유 (임신/ 출산/ 육아)
public class FragShareInfo extends Fragment {
    // 탭 제목 (임신, 출산, 육아)
    private static final int[] TAB_TITLES = {R.string.AppSubMenu_InformationShare_Pregnancy,
            R.string.AppSubMenu_InformationShare_ChildBirth,
            R.string.AppSubMenu_InformationShare_parenting};

    ViewPager viewPager;
    TabLayout tabLayout;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_share_info, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppMenu_InformationShare));
        // Same order as FragSupport: the pager must exist before the first added tab selects itself.
        setActionbar();
        // These steps depend on each other: setTabMenu and setViewPager look up the views that
        // setingItem then fills, and setPosition can only select a tab after setingItem has added
        // the tabs.
        setTabMenu();
        setViewPager();
        setingItem();
        setBottomMenu();

        // "page" is the tab index as a String ("0", "1", "2").
        if (getArguments() != null) {
            setPosition(getArguments().getString("page"));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reselects the pager's current tab, which also sends that tab's
        // analytics event again.
        setTabLayoutPosition(viewPager.getCurrentItem());
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain act = (ActMain) getActivity();
            act.setTitleText(getString(R.string.AppMenu_InformationShare));
            act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the activity's menu holds at least one item; this screen hides that first item.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    private void setTabMenu() {
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab only moves the pager. The tab's analytics event comes later,
                // from the pager's scroll-state listener.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabLayoutPosition(int position) {
        // In TabLayout, selecting the tab that is already selected reaches only onTabReselected,
        // which is empty here. That is why this call from the pager listener does not bounce back
        // into setCurrentItem. position must be a valid tab index.
        tabLayout.getTabAt(position).select();
        sendAlalitics(position);
    }

    private void setViewPager() {
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Responds both when a swipe or a setCurrentItem call starts settling and when it
                // stops, so the tab catches up with the page before the scroll ends.
                if (ViewPager.SCROLL_STATE_IDLE == state || ViewPager.SCROLL_STATE_SETTLING == state) {
                    setTabLayoutPosition(viewPager.getCurrentItem());
                }
            }
        });
    }

    private void setingItem() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        // Three fixed slots from the main contents: 0 is B002 (임신), 1 is B003 (출산), 2 is B004 (육아).
        String[] arrURL = new String[TAB_TITLES.length];

        // getData() gives an empty list when the main data had no "data" key. In that case every
        // slot stays null and each FragWebView receives a null "url".
        for (MainPageGsonVO.Data gsonData : HappyMomApplication.getInstance().getMainGsonData().getData()) {
            // If several entries share a type, the last one read fills the slot.
            if (gsonData.getType().equals("B002")) {
                arrURL[0] = gsonData.getUrl();
            } else if (gsonData.getType().equals("B003")) {
                arrURL[1] = gsonData.getUrl();
            } else if (gsonData.getType().equals("B004")) {
                arrURL[2] = gsonData.getUrl();
            }
        }

        for (int i = 0; i < arrURL.length; i++) {
            // Each tab uses layout_tab_item as its custom view and the string TAB_TITLES[i] as its
            // text, so tab i and page i are created in the same pass.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.layout_tab_item).setText(getString(TAB_TITLES[i])));
            FragWebView fragWebView = new FragWebView();
            Bundle bundle = new Bundle();
            bundle.putString("url", arrURL[i]);
            fragWebView.setArguments(bundle);
            adapter.setItem(fragWebView);
        }

        // The adapter is set only after all three pages are added, so the first time the pager
        // asks, getCount already returns its final value of 3.
        viewPager.setAdapter(adapter);
    }

    /**
     * Takes the tab index as a String. Any other value leaves the current tab selected.
     */
    public void setPosition(String page) {
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // The argument is compared as a string, so "1" selects tab 1, while "01", " 1" or null
            // select nothing.
            if (String.valueOf(i).equals(page)) {
                Objects.requireNonNull(tabLayout.getTabAt(i)).select();
            }
        }
    }

    /**
     * position indexes TAB_TITLES, so only 0 to 2 are valid.
     */
    private void sendAlalitics(int position) {
        ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(TAB_TITLES[position]));
    }

    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton(null);
        }
    }
}
