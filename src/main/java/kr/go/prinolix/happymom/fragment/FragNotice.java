/*
 * Shows the notice section as four tabs over a ViewPager, where each tab index is the page at the
 * same index in the adapter. onCreateView inflates the layout and sends an analytics event through
 * ActMain. It then sets the action bar, wires the tab and pager listeners, adds the tabs and pages
 * and highlights the bottom bar button. Finally it may jump to a tab named by the "page" argument.
 * A tab tap moves the pager, and when the pager settles or stops it selects the matching tab and
 * sends that tab's analytics event, so both widgets stay on the same index.
 */
package kr.go.prinolix.happymom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.adapter.FragmentViewPagerAdapter;

public class FragNotice extends Fragment {
    View view;
    TabLayout tabLayout;
    ViewPager viewPager;

    public FragNotice() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_viewpager, container, false);
        // Analytics (Log)
        ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppMenu_InformationShare));
        setActionbar();
        setTabMenu();
        // setViewPager must run before setingItem, because adding the first tab selects it, which
        // fires onTabSelected and calls viewPager.setCurrentItem; viewPager has to be assigned by
        // then.
        setViewPager();
        setingItem();
        setBottomMenu();
        // The "page" argument holds a string resource id such as
        // R.string.AppSubMenu_HappyMomNotification_Reservation, not a tab index, and setPosition
        // maps it to an index.
        if (getArguments() != null){
            setPosition(getArguments().getInt("page"));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the tab for the pager's current page when the fragment comes back, which also
        // sends that tab's analytics event.
        setTabLayoutPosition(viewPager.getCurrentItem());
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            // invalidateOptionsMenu makes the activity rebuild its menu, so onPrepareOptionsMenu
            // below runs for this fragment.
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain act = (ActMain) getActivity();
            act.setTitleText(getString(R.string.AppMenu_HappyMomNotification));
            act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Expects the activity menu to hold at least one item; the first item gets the person icon
        // and is hidden on this screen.
        MenuItem item = menu.getItem(0);
        item.setIcon(R.drawable.topmenu_person);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ActMain act = (ActMain) getActivity();
        int id = item.getItemId();
        // The user-info action replaces the main container with FragShareInfo on the back stack,
        // and the event still goes on to the superclass handler, whose result is returned.
        if (R.id.action_userinform == id) {
            FragShareInfo frag = new FragShareInfo();
            FragmentTransaction trans = act.getSupportFragmentManager().beginTransaction();
            trans.addToBackStack(null);
            trans.replace(R.id.fragment, frag);
            trans.commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTabMenu() {
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

    private void setTabLayoutPosition(int pos) {
        // pos must be an existing tab index from 0 to 3, since getTabAt returns null otherwise;
        // with four pages the pager's current item stays in that range.
        tabLayout.getTabAt(pos).select();
        sendAlalitics(pos);
    }

    /**
     * 탭 이동 커스티마이징 하는 부분
     */
    private void setViewPager() {
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acting while settling or idle means both swipes and programmatic page changes
                // end with the matching tab selected.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                    setTabLayoutPosition(viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * 하나씩 탭 설정하는 부분
     */
    private void setingItem() {
        // Tabs are added in the same order as the pages below (notice, story, reservation,
        // question board), so index i names the same section on both sides.
        tabLayout.addTab(
                tabLayout.newTab().setText(getString(R.string.AppSubMenu_HappyMomNotification_Notification)).setCustomView(R.layout.layout_tab_item));
        tabLayout.addTab(
                tabLayout.newTab().setText(getString(R.string.AppSubMenu_HappyMomNotification_HappyMomStory)).setCustomView(R.layout.layout_tab_item)
        );
        tabLayout.addTab(
                tabLayout.newTab().setText(getString(R.string.AppSubMenu_HappyMomNotification_Reservation)).setCustomView(R.layout.layout_tab_item)
        );
        tabLayout.addTab(
                tabLayout.newTab().setText(getString(R.string.AppSubMenu_HappyMomNotification_QustionBoard)).setCustomView(R.layout.layout_tab_item)
        );
        FragmentViewPagerAdapter adpater = new FragmentViewPagerAdapter(getChildFragmentManager());
        adpater.setItem(new FragNotice_Search());
        adpater.setItem(new FragNoticeSurvey());
        adpater.setItem(new FragReservation());
        adpater.setItem(new FragNotice_QNA());
        viewPager.setAdapter(adpater);
        if (adpater.getCount() == 0)
            viewPager.setVisibility(View.GONE);
    }

    /**
     * Maps a string resource id to a tab; for example
     * AppSubMenu_HappyMomNotification_HappyMomStory sends its analytics event and selects tab 1,
     * which moves the pager through onTabSelected. Any other id leaves the selection unchanged.
     */
    public void setPosition(int TabMenu){
        if(TabMenu == R.string.AppSubMenu_HappyMomNotification_Notification) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
            ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_Notification));
        }else if (TabMenu == R.string.AppSubMenu_HappyMomNotification_HappyMomStory) {
            ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_HappyMomStory));
            Objects.requireNonNull(tabLayout.getTabAt(1)).select();
        }else if (TabMenu == R.string.AppSubMenu_HappyMomNotification_Reservation) {
            ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_Reservation));
            Objects.requireNonNull(tabLayout.getTabAt(2)).select();
        }else if (TabMenu == R.string.AppSubMenu_HappyMomNotification_QustionBoard) {
            ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_QustionBoard));
            Objects.requireNonNull(tabLayout.getTabAt(3)).select();
        }
    }

    /**
     * Sends the analytics event named after the section at this tab index; indexes outside 0 to 3
     * send nothing.
     */
    private void sendAlalitics(int position){
        switch (position){
            case 0:
                ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_Notification));
                break;
            case 1:
                ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_HappyMomStory));
                break;
            case 2:
                ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_Reservation));
                break;
            case 3:
                ((ActMain) getActivity()).SendAnalyticsBundleData(this.getClass().getName(), getString(R.string.AppSubMenu_HappyMomNotification_QustionBoard));
                break;
        }

    }

    private void setBottomMenu() {
        // Highlights the notice button in ActMain's bottom bar, and does nothing under any other
        // host activity.
        if (getActivity() instanceof ActMain) {
            ((ActMain) getActivity()).selectBottomButton("btn_BottomNewNotice");
        }
    }

}
