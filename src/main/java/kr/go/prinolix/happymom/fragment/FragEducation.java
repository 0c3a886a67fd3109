/*
 * Shows a tabbed pager that holds one page, a FragWebView loading the education program list URL,
 * managed by this fragment's child fragment manager. onCreateView sets up the action bar, the
 * hidden tab bar, the pager, the single tab and its adapter, and the bottom menu. It then picks
 * the start page from the "page" argument. Tabs and pager are kept in step both ways. A tab
 * selection moves the pager, and a pager that settles or goes idle selects the matching tab and
 * may send analytics. getWebView lets callers reach the WebView of the selected page.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;

public class FragEducation extends Fragment {

    View view;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentViewPagerAdapter adapter;


    /**
     * setTabMenu and setViewPager must run before setingItem, which adds the tab and attaches the
     * adapter to the pager they create.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_viewpager, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_MomEducation));

        setActionbar();
        setTabMenu();
        setViewPager();
        setingItem();
        setBottomMenu();
        // "page" holds a string resource id, not an index. A Bundle without that key returns 0
        // from getInt, which matches nothing in setPosition, so no tab is selected there.
        if (getArguments() != null) {
            setPosition(getArguments().getInt("page"));
        } else {
            setPosition(R.string.AppSubMenu_MomEducation_EducationProgram);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the tab for the pager's current page and sends that page's analytics again on
        // each return to this screen.
        setTabLayoutPosition(viewPager.getCurrentItem());
        if (getActivity() instanceof ActMain) {
            LogHelper.log(this.getClass().getName(), "  프레그먼트 들어 오는거니???: ");
            ((ActMain) getActivity()).setMainDrawerMenu();
        }
    }

    /**
     * Returns null when the page at the selected tab position is not a FragWebView; otherwise
     * returns that page's WebView.
     */
    public WebView getWebView() {
        if (adapter.getItem(tabLayout.getSelectedTabPosition()) != null && adapter.getItem(tabLayout.getSelectedTabPosition()) instanceof FragWebView) {
            FragWebView fragWebView = (FragWebView) adapter.getItem(tabLayout.getSelectedTabPosition());
            return fragWebView.getWebView();
        }
        return null;
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            // invalidateOptionsMenu makes the host rebuild the menu, which calls
            // onPrepareOptionsMenu below to hide item 0.
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain activity = (ActMain) getActivity();
            activity.setTitleText(getString(R.string.AppMenu_MomEducation));
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    /**
     * Item 0 is reset and hidden on every menu preparation, so it stays hidden while this screen
     * is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActMain activity = (ActMain) getActivity();

        if (R.id.action_userinform == item.getItemId()) {
            FragShareInfo replaceFragment = new FragShareInfo();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment, replaceFragment);
            transaction.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The tab bar is GONE but still used to track the selected position for getWebView and
     * setTabLayoutPosition.
     */
    private void setTabMenu() {
        tabLayout = this.view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions and pager pages share indices, so the tab position maps straight
                // to a page.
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

    /**
     * position must be a valid tab index; with the single tab added in setingItem, only 0 is.
     */
    private void setTabLayoutPosition(int position) {
        sendAlalitics(position);
        tabLayout.getTabAt(position).select();
    }

    /**
     * Only page 0 has an analytics label; other positions send nothing.
     */
    private void sendAlalitics(int position) {
        if (position == 0)
            ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_MomEducation_EducationProgram));
    }

    private void setViewPager() {
        viewPager = this.view.findViewById(R.id.viewPager);

        ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both SETTLING and IDLE trigger a sync, so one fling that settles and then stops
                // calls setTabLayoutPosition twice, each time with the pager's current item.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) setTabLayoutPosition(viewPager.getCurrentItem());

            }
        };

        viewPager.addOnPageChangeListener(viewPagerListener);
    }

    /**
     * Adds exactly one tab and one page in matching order, so tab 0 and page 0 belong together.
     * The pager is hidden only if the adapter ends up empty.
     */
    private void setingItem() {

        final TabLayout.Tab tabItem = tabLayout.newTab().setText(getString(R.string.AppSubMenu_MomEducation_EducationProgram)).setCustomView(R.layout.layout_tab_item);
        tabLayout.addTab(tabItem);

        adapter = new FragmentViewPagerAdapter(this.getChildFragmentManager());
        FragWebView fragWebView = new FragWebView();
        Bundle bundle = new Bundle();
        bundle.putString("url", AppURL.MOM_PROGRAMLIST_CURRENT);
        fragWebView.setArguments(bundle);
        adapter.setItem(fragWebView);
        viewPager.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Selects tab 0 only when page equals the education-program string id; any other value leaves
     * the selection unchanged.
     */
    public void setPosition(int page) {
        LogHelper.log(this.getClass().getName(), "  whatThe????: " + page);
        if (page == R.string.AppSubMenu_MomEducation_EducationProgram) {
            LogHelper.log(this.getClass().getName(), "  tabSelected??: " + page);
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        }
    }

    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton(null);
        }
    }
}
