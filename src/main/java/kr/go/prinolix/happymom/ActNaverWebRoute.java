/*
 * Builds a route-page URL for the m.map.naver.com mobile map from start and end coordinates and
 * names passed in the launching Intent, and loads it into a WebView. onCreate inflates the web
 * view layout, makes the back button finish the screen, and then builds and loads the page. The
 * WebView runs JavaScript, uses the app's own client classes, and exposes a JavaScript bridge
 * under the name "happyMomHandler".
 */
package kr.go.prinolix.happymom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.Utill.MyWebChromeClient;
import kr.go.prinolix.happymom.Utill.MyWebJavascript;
import kr.go.prinolix.happymom.Utill.MyWebViewClient;

public class ActNaverWebRoute extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        setTopActionBar();
        showNaverWebView();
    }

    private void setTopActionBar() {
        ImageView btn_actvity_back = findViewById(R.id.btn_actvity_back);
        btn_actvity_back.setOnClickListener(view -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showNaverWebView() {
        WebView webview = findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebViewClient(getApplicationContext()));
        webview.setWebChromeClient(new MyWebChromeClient());

        MyWebJavascript myWebJavascript = new MyWebJavascript(getApplicationContext(), webview);
        webview.addJavascriptInterface(myWebJavascript, "happyMomHandler");

        // A missing coordinate extra defaults to 0, so an absent value is sent as 0 rather than
        // causing an error.
        double sLat = getIntent().getDoubleExtra("sLat", 0);
        double sLon = getIntent().getDoubleExtra("sLon", 0);

        double eLat = getIntent().getDoubleExtra("eLat", 0);
        double eLon = getIntent().getDoubleExtra("eLon", 0);

        LogHelper.log("뭐냐이거진짜" + sLat + ", " + sLon + "," + eLat + ", " + eLon);

        String sName = getIntent().getStringExtra("sName");
        String eName = getIntent().getStringExtra("eName");
        RequestParams requestParams = new RequestParams();
        requestParams.put("menu", "route");
        requestParams.put("showMap", true);
        requestParams.put("pathType", 0);
        requestParams.put("sname", sName);
        requestParams.put("ename", eName);
        // The route page takes x as longitude and y as latitude, so sLon goes to sx and sLat goes
        // to sy. Swapping them would put the points in the wrong place.
        requestParams.put("sx", sLon);
        requestParams.put("sy", sLat);
        requestParams.put("ex", eLon);
        requestParams.put("ey", eLat);
        // RequestParams.toString() turns the parameters into an encoded query string, which is
        // added after the "?".
        String URL = String.format(Locale.KOREA, "%s?%s", "https://m.map.naver.com/route.nhn", requestParams.toString());

        // The title reads "start → end". If a name extra is missing, String.format prints "null"
        // in its place.
        setTitle(String.format(Locale.getDefault(), "%s → %s", sName, eName));

        webview.loadUrl(URL);
    }

}
