/*
 * Inflates the test-page layout and prepares the action bar for it. It sets the back arrow as the
 * home indicator, hides the first menu item, and lets the user-info item open FragShareInfo on the
 * back stack.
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

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;

public class FragTestPage extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_testpage, container, false);
        setActionbar();

        return view;
    }


    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain act = (ActMain) getActivity();
            // Writes a log line here instead of setting a title, so the action bar keeps whatever
            // title the previous screen set.
            LogHelper.log("act.setTitleText(\"센터안내\"); 왜 안나오니");
            act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the menu has at least one item. That item gets the map icon but is hidden at
        // once.
        menu.getItem(0).setIcon(R.drawable.ic_map);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ActMain act = (ActMain) getActivity();
        switch (item.getItemId()) {
            // Replaces the activity's R.id.fragment container with FragShareInfo and keeps this
            // page on the back stack, so Back returns to it.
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
        return super.onOptionsItemSelected(item);
    }

}
