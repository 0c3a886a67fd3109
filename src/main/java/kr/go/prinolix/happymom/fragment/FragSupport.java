/*
 * Shows the birth-policy section as three swipeable web pages under matching tabs. onCreateView
 * inflates the pager layout, logs the screen to analytics, and sets up the action bar, the tab bar
 * and the pager. It then builds one tab and one FragWebView per page from the application's cached
 * main-page data, and finally selects a starting tab from the "page" argument. The tab listener
 * moves the pager, and the pager's scroll listener moves the tab back and logs which sub-page is
 * showing, so both stay on the same index. The shared fields tabLayout and viewPager must be set
 * before setingItem and setPosition run.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.MainPageGsonVO;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;

// 출산정책 (임신출산/ 의료비/ 육아정보)
public class FragSupport extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_viewpager, container, false);
        ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppMenu_HappyMomSupport));
        // Order matters: setingItem adds tabs to tabLayout and sets the adapter on viewPager, so
        // setTabMenu and setViewPager must assign those fields first.
        setActionbar();
        setTabMenu();
        setViewPager();
        setingItem();
        setBottomMenu();

        // setPosition runs after the tabs exist, because selecting a tab that was never added
        // would hand null to requireNonNull and throw. The "page" value is a string resource id,
        // not a tab index. A missing key reads as 0, which matches none of the ids.
        if (getArguments() != null) {
            int position = getArguments().getInt("page");
            setPosition(position);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the tab for the pager's current page when the fragment comes back, which also
        // sends that sub-page's analytics event again on every resume.
        int position = viewPager.getCurrentItem();
        setTabLayoutPosition(position);
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain act = (ActMain) getActivity();
            act.setTitleText("출산정책");
            act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the activity's menu has at least one item. The first item gets the person icon
        // and is then hidden, so this screen shows no top-right action.
        menu.getItem(0).setIcon(R.drawable.topmenu_person);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ActMain act = (ActMain) getActivity();
        switch (item.getItemId()) {
            // Opens FragShareInfo in the activity's R.id.fragment container. addToBackStack lets
            // Back return here, and commitAllowingStateLoss lets the commit go through even after
            // the activity has saved its state.
            case R.id.action_userinform:
                FragShareInfo shareInfo = new FragShareInfo();
                FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment, shareInfo);
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
        // Always defers to the superclass, even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }


    private void setTabMenu() {

        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab, by touch or through setPosition, moves the pager to the same
                // index.
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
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
                // Syncing on IDLE or SETTLING, rather than in onPageSelected, makes the tab follow
                // the page once a swipe has landed or is landing. Each sync also sends an
                // analytics event.
                if (ViewPager.SCROLL_STATE_IDLE == state || ViewPager.SCROLL_STATE_SETTLING == state) {
                    int position = viewPager.getCurrentItem();
                    setTabLayoutPosition(position);
                }

            }
        });
    }

    private void setingItem() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        String[] arrURL = new String[3];
        String[] arrTitle = new String[3];

        // Walks the cached main-page data and keeps the URL and name of the entries whose type
        // matches the three codes, in slots 0, 1 and 2 in that order. If a code appears twice, the
        // later entry wins; if a code is absent, that slot stays null.
        for (MainPageGsonVO.Data gsonData : HappyMomApplication.getInstance().getMainGsonData().getData()) {
            if (gsonData.getType().equals("B001")) {
                arrURL[0] = gsonData.getUrl();
                arrTitle[0] = gsonData.getName();
            } else if (gsonData.getType().equals("B007")) {
                arrURL[1] = gsonData.getUrl();
                arrTitle[1] = gsonData.getName();
            } else if (gsonData.getType().equals("B013")) {
                arrURL[2] = gsonData.getUrl();
                arrTitle[2] = gsonData.getName();
            }
        }

        // Tab i and page i are built from the same slot, so the tab index equals the pager index.
        // For example, the entry typed "B007" becomes tab 1 and the second FragWebView, which
        // loads that entry's URL.
        for (int i = 0; i < arrURL.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.layout_tab_item).setText(arrTitle[i]));
            FragWebView fragWebView = new FragWebView();
            Bundle bundle = new Bundle();
            bundle.putString("url", arrURL[i]);
            fragWebView.setArguments(bundle);
            adapter.setItem(fragWebView);
        }

        viewPager.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {

        // Each sub-menu string id maps to one tab: PregnancyAndBirth to 0, MedicalExpenses to 1
        // and Parenting to 2. Any other value leaves the current selection unchanged.
        if (position == R.string.AppSubMenu_MomSupport_PregnancyAndBirth) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        }

        if (position == R.string.AppSubMenu_MomSupport_MedicalExpenses) {
            Objects.requireNonNull(tabLayout.getTabAt(1)).select();
        }

        if (position == R.string.AppSubMenu_MomSupport_Parenting) {
            Objects.requireNonNull(tabLayout.getTabAt(2)).select();
        }
    }

    private void sendAlalitics(int position) {
        // Positions outside 0 to 2 send no event.
        switch (position) {
            case 0:
                ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppSubMenu_MomSupport_PregnancyAndBirth));
                break;
            case 1:
                ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppSubMenu_MomSupport_MedicalExpenses));
                break;
            case 2:
                ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppSubMenu_MomSupport_Parenting));
                break;
        }

    }

    private void setBottomMenu() {
        // Highlights this section's bottom-bar button, but only when the fragment is hosted by
        // ActMain.
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton("btn_BottomInform");
        }
    }
}
