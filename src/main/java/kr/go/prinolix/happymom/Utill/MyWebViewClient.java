/*
 * Steers page loads in the app's WebViews. It shows the optional progress bar while a page loads,
 * sends tel: links to the dialer, and redirects the site's program-list pages to
 * AppURL.MOM_PROGRAMLIST_CURRENT. After certain pages finish, it injects jQuery that hides site
 * navigation and other areas. Every finished page is also asked to run goPopupApi.
 */
package kr.go.prinolix.happymom.Utill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.R;

public class MyWebViewClient extends WebViewClient {
    private Context context;
    /**
     * Only the two-argument constructor sets this; every use checks it for null.
     */
    private ProgressBar progressBar;

    public MyWebViewClient(Context context) {
        this.context = context;
    }

    public MyWebViewClient(Context context, View view) {
        this.context = context;
        this.progressBar = view.findViewById(R.id.webViewProgressBar);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogHelper.log("shouldOverrideUrlLoading : " + url);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        //전화번호 링크는 다이얼러로 연다.
        if (url.startsWith("tel:")) {
            Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            tel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // ActWebView gives its application context
            context.startActivity(tel);
            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);
            return true;
        }
        // && binds tighter than ||, so a 501/list.do URL needs the prinolix.go.kr host, while any
        // URL containing prog/petition/79/list.do matches whatever its host.
        if (url.toLowerCase().contains("prinolix.go.kr") && url.toLowerCase().contains("prog/petition/501/list.do") || url.toLowerCase().contains("prog/petition/79/list.do")) {
            LogHelper.log(getClass().getName(), "  왜안들어 오는데??? : " + url);
            // Returning true after loading the other page stops the original request.
            view.loadUrl(AppURL.MOM_PROGRAMLIST_CURRENT);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogHelper.log("onPageStarted : " + url);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPageFinished(WebView view, String url) {
        LogHelper.log(getClass().getName(), "  onPageFinished : " + url);
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);

        //세종시 프로그램신청/로그인 페이지의 불필요한 영역을 숨긴다.
        if (url.toLowerCase().contains("prinolix.go.kr") && url.toLowerCase().contains("prog/petition/501/list.do") ||
                url.toLowerCase().contains("prog/petition/79/list.do") || url.toLowerCase().contains("prog/petition/501/write.do")
                || url.toLowerCase().contains("kor/login.do")
        ) {
            // The script calls $, so it only works on pages that provide jQuery. The same
            // precedence rule applies, so the 79 list, the 501 write form and the login page match
            // on any host.
            String jsString = "$('#top_layout').css('display','none');" +
                    "$('#location').css('display','none');" +
                    "$('#tab_moType1').css('display','none');" +
                    "$('div.ui.ui-login__etc').css('display','none');" +
                    "$('div.certification__inner').css('display','none');" +
                    "$('div.content-info.clearfix').css('display','none');" +
                    "$('#foot_layout').css('display','none');" +
                    "$('div.contents_wrap').css('padding-top','5%');";
            view.loadUrl("javascript:" + jsString);

        }

        // Runs on every finished page, whether or not it matched above.
        view.loadUrl("javascript:goPopupApi()");
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogHelper.log("checkURL request : " + request.getUrl());
        return super.shouldOverrideUrlLoading(view, request);

    }
}
