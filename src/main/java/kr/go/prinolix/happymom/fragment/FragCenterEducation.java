/*
 * Shows a five-tab education screen: a TabLayout above a ViewPager whose pages are
 * FragCenterEducation_Search fragments, each given its own category query string. onCreateView
 * builds the tabs before the pager, and the pager's listener calls back into the tab layout. The
 * two are kept in step both ways. Selecting a tab moves the pager and clears every created page's
 * search field, while pager scroll-state changes and onResume re-select the tab at the pager's
 * current item.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;

public class FragCenterEducation extends Fragment {
    View view;

    TabLayout tabLayout;
    ViewPager viewPager;

    FragmentViewPagerAdapter adapter;
    /**
     * Holds the five page fragments in tab order; they are the same instances handed to the
     * adapter.
     */
    Fragment[] fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_viewpager, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_CenterNavigationEducation));

        // Needed so the host calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment; the tabs must exist before setViewPager, because the pager listener selects
        // tabs.
        setHasOptionsMenu(true);
        setActionbar();
        setTabMenu();
        setViewPager();
        setBottomMenu();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the tab for the page the pager is showing, so the highlighted tab matches the
        // visible page when the fragment returns to the foreground.
        setTabLayoutPosition(viewPager.getCurrentItem());
    }

    private void setActionbar() {
        // The title and back-arrow changes need ActMain's methods, so they are skipped under any
        // other host activity.
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();

            ActMain activity = ((ActMain) getActivity());
            activity.setTitleText(getString(R.string.AppMenu_CenterNavigationEducation));
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the menu has at least one item; the first item gets the person icon and is then
        // hidden on this screen.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ActMain activity = (ActMain) getActivity();

        // Opens FragShareInfo in the activity's R.id.fragment container and adds it to the back
        // stack, so Back returns here; the method still returns super's result.
        if (R.id.action_userinform == item.getItemId()) {
            Fragment fragment = new FragShareInfo();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction;
            transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment, fragment);
            transaction.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     *
     * tabMenu init..
     *
     */
    private void setTabMenu() {
        tabLayout = view.findViewById(R.id.tabLayout);

        setingItem();

        if (getArguments() != null) {
            // A missing "page" key reads as 0, which matches none of the ids setPosition checks,
            // so the default tab stays selected; this runs before the tab listener is attached, so
            // it does not touch the pager, which does not exist yet.
            setPosition(getArguments().getInt("page"));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager, then clears the notice_textview search field on every page;
                // pages whose view has not been created yet are skipped.
                viewPager.setCurrentItem(tab.getPosition());

                // clear the search text of every page
                for(int i=0; i<adapter.getCount(); i++)
                {
                    View tempView = adapter.getItem(i).getView();
                    if(tempView != null) {
                        TextView text = tempView.findViewById(R.id.notice_textview);
                        text.setText("");
                    }
                }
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
        // The position comes from the pager's current item, 0 to 4, which matches the five tabs
        // added in setingItem.
        tabLayout.getTabAt(position).select();
    }

    private void setingItem() {

        // The tab order must match the cateUrls order in setViewPageData: tab i shows the page
        // built from cateUrls[i].
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.AppMenu_CenterNavigationEducation_Pregnancy_ChildBirth)).setCustomView(R.layout.layout_tab_item));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.AppMenu_CenterNavigationEducation_Parenting)).setCustomView(R.layout.layout_tab_item));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.AppMenu_CenterNavigationEducation_Teenager)).setCustomView(R.layout.layout_tab_item));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.AppMenu_CenterNavigationEducation_Reemployment)).setCustomView(R.layout.layout_tab_item));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.AppMenu_CenterNavigationEducation_ETC)).setCustomView(R.layout.layout_tab_item));

    }


    /*
     *
     * ViewPager init..
     *
     */
    private void setViewPager() {
        viewPager = view.findViewById(R.id.viewPager);
        setViewPageData();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Selecting the tab on IDLE or SETTLING keeps it in step after a swipe; for
                // example, settling on page 2 selects tab 2, and onTabSelected then sets the pager
                // to 2 again and clears the search fields.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING)
                    setTabLayoutPosition(viewPager.getCurrentItem());
            }
        });

    }

    private void setViewPageData() {

        adapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        fragments = new Fragment[5];
        // Each page appends its query string to the base address in its own requests, so index i
        // here pairs with tab i.
        String[] cateUrls = {"?cate=A", "?cate=B", "?cate=C", "?cate=D", "?cate=E"};
        Bundle bundle;
        for(int i = 0; i<cateUrls.length;i++) {
            FragCenterEducation_Search fragment = new FragCenterEducation_Search();
            bundle = new Bundle();
            bundle.putString("url", cateUrls[i]);
            fragment.setArguments(bundle);
            adapter.setItem(fragment);
            fragments[i] = fragment;
        }

        viewPager.setAdapter(adapter);

        // Hides the pager if the adapter reports no pages.
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
        }

    }

    /**
     * Maps three string resource ids to tabs 0, 1 and 2; any other value leaves the selection
     * unchanged. When called from setTabMenu, the analytics call runs a second time for the same
     * screen.
     */
    public void setPosition(int position) {
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_CenterNavigationEducation));

        if (position == R.string.AppSubMenu_HappyMomNotification_Notification) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        }

        if (position == R.string.AppSubMenu_HappyMomNotification_HappyMomStory) {
            Objects.requireNonNull(tabLayout.getTabAt(1)).select();
        }

        if (position == R.string.AppSubMenu_HappyMomNotification_QustionBoard) {
            Objects.requireNonNull(tabLayout.getTabAt(2)).select();
        }
    }

    private void setBottomMenu() {
        if (getActivity() instanceof ActMain) {
            ActMain activity = ((ActMain) getActivity());
            activity.selectBottomButton(null);

        }

    }
}
