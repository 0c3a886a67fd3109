/*
 * In-app browser that loads the "url" extra into a WebView with JavaScript turned on. It uses the
 * app's own client classes and a "happyMomHandler" JavaScript bridge. A non-empty "title" extra
 * replaces the header text, and the back button finishes the activity.
 */
package kr.go.prinolix.happymom;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.go.prinolix.happymom.Utill.CommonUtils;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.Utill.MyWebChromeClient;
import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.Utill.MyWebViewClient;

public class ActWebView extends AppCompatActivity {
    View view;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.act_webview);
        // The decor view is passed to MyWebViewClient along with the context.
        view = this.getWindow().getDecorView();
        WebView webview = findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        LogHelper.log("MyWebJavascript + ActWebView");
        webview.setWebViewClient(new MyWebViewClient(getApplicationContext(), view));
        webview.setWebChromeClient(new MyWebChromeClient());

        // This bridge receives the activity itself as its context, not the application context.
        MyWebJavascript myWebJavascript = new MyWebJavascript(this, webview);
        webview.addJavascriptInterface(myWebJavascript, "happyMomHandler");

        String strUrl = this.getIntent().getStringExtra("url");
        String strTitle = this.getIntent().getStringExtra("title");
        LogHelper.log(getClass().getName(), "  strUrl: " + strUrl + ", strTitle : " + strTitle);
        // An empty title leaves the layout's default header text in place.
        if (!CommonUtils.isEmpty(strTitle)) {
            LogHelper.log(getClass().getName(), ",  str Title: 빈값으로 인식하나" + strTitle);
            TextView txtTitle = findViewById(R.id.txtTitle);
            txtTitle.setText(strTitle);
        }
        webview.loadUrl(strUrl);
        setTopBar();
        // The result is set up front, so the caller receives code 418 with no data whenever this
        // screen closes, including through the back button.
        setResult(418, null);
    }

    private void setTopBar() {
        ImageView btn_actvity_back = findViewById(R.id.btn_actvity_back);
        btn_actvity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
