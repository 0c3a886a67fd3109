/*
 * Hosts one WebView that loads the URL passed in its "url" argument; FragSupport uses it for each
 * of its tab pages. onCreateView only inflates the layout. onViewCreated finds the WebView,
 * installs the app's view client, chrome client and JavaScript bridge, adjusts the settings, then
 * clears history and cache and loads the URL. changeWebView, backWebView and getWebView let the
 * host drive the same WebView once the view exists.
 */
package kr.go.prinolix.happymom.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.Utill.MyWebChromeClient;
import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.Utill.MyWebViewClient;

public class FragWebView extends Fragment {

    View view;
    WebView mWebView;
    String strUrl;
    ViewGroup viewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionbar();
        this.view = view;
        viewGroup = view.findViewById(R.id.root);
        mWebView = view.findViewById(R.id.webView);

        // accessType defaults to 0 when there are no arguments or no such key, and is passed on to
        // the JavaScript bridge.
        int accessType = getArguments() == null ? 0 : getArguments().getInt("accessType", 0);
        LogHelper.log(getClass().getName(), "  교육 페이지 체크하기 들어가나???: ");

        mWebView.setWebViewClient(new MyWebViewClient(getContext(), view));
        mWebView.setWebChromeClient(new MyWebChromeClient(getContext(), viewGroup, mWebView));
        // Page scripts reach MyWebJavascript through the global name happyMomHandler.
        mWebView.addJavascriptInterface(new MyWebJavascript(getActivity(), mWebView, accessType), "happyMomHandler");

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Prefixes "/Android/" to the platform's default user agent string, so requests from this
        // WebView carry that marker.
        mWebView.getSettings().setUserAgentString("/Android/" + mWebView.getSettings().getUserAgentString());
        // Multiple windows plus automatic window opening allow scripts to call window.open, and
        // the new window is then handled through the chrome client.
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Without arguments, the WebView is set up but nothing is loaded.
        if (getArguments() == null) {
            return;
        }
        // Clears history and the cache, including disk files because of true, so each creation
        // starts fresh. Back inside the WebView then cannot reach pages from an earlier load.
        mWebView.clearHistory();

        mWebView.clearCache(true);

        // A missing "url" becomes an empty string, so the equals checks in checkAlaliticksURL
        // never run on null.
        strUrl = getArguments().getString("url", "");
        checkAlaliticksURL(strUrl);

        mWebView.loadUrl(strUrl);
    }


    private void checkAlaliticksURL(String url) {

        // Only the two listed URLs send an analytics event; any other URL loads without one.
        if (url.equals(AppURL.mom_MyMom)) {
                ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), getString(R.string.AppMenu_MyMomPlace));
        } else if (url.equals(AppURL.mom_LogIn)) {
                ((ActMain) getActivity()).SendAnalyticsBundleData(getClass().getName(), "로그인");
        }


    }

    public WebView getNewWebView(ViewGroup root) {
        // Builds a detached WebView that fills its parent, with scripts and multiple windows
        // enabled and a plain WebChromeClient. root only supplies the context, so the caller must
        // add the view to a parent itself.
        WebView newWebView = new WebView(root.getContext());
        newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        newWebView.setWebChromeClient(new WebChromeClient());

        return newWebView;
    }

    private void setActionbar() {
        if (getActivity() instanceof ActMain) {
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            ActMain act = (ActMain) getActivity();
            act.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp); //왼쪽 화살표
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

        ActMain act = (ActMain) getActivity();
        switch (item.getItemId()) {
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

    // 탭 웹뷰 변경
    public void changeWebView(String url) {
        // Needs onViewCreated to have run first; before that, mWebView is null.
        mWebView.loadUrl(url);
    }

    public void backWebView() {
        // Does nothing if the view has not been created yet.
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public WebView getWebView() {
        // Returns null until onViewCreated has run.
        return mWebView;
    }
}
