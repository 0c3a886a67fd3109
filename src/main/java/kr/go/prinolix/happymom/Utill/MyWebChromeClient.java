/*
 * Handles a WebView page's JavaScript dialogs and popup windows. Alerts and confirms become native
 * dialogs whose buttons complete the JsResult the page is waiting on. A window.open request gets a
 * fresh CWebView that uses this same client, so its dialogs and close requests come back here. Its
 * navigation opens the address-search popup inside a dialog and sends other web links to an
 * outside viewer. The newest popup view and its dialog are kept in fields that onCloseWindow later
 * tears down.
 */
package kr.go.prinolix.happymom.Utill;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import kr.go.prinolix.happymom.Custom.CWebView;

public class MyWebChromeClient extends WebChromeClient {
    Context context;
    /**
     * Container and main view come from the three-argument constructor; onCloseWindow removes the
     * popup from this container and makes the main view visible again.
     */
    ViewGroup viewGroup;
    WebView mWebView;
    AlertDialog dialog;
    WebView newWebView;
    /**
     * Sized in onCreateWindow and reused when the popup is first placed in its dialog.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public MyWebChromeClient() {
    }

    public MyWebChromeClient(Context context, ViewGroup viewGroup, WebView webView) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.mWebView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

        new AlertDialog.Builder(view.getContext())
                .setTitle("알림")
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogHelper.log("message : " + message);
                        result.confirm();
                    }
                })
                .create()
                .show();
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        new AlertDialog.Builder(view.getContext())
                .setTitle("알림")
                .setMessage(message)
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }

                })
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();

                    }
                })
                .create()
                .show();

        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        newWebView = new CWebView(context);
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.log(getClass().getName(), "  클릭이 되는건가 ?? : ");
            }
        });
        // Popup height is three quarters of the screen height, divided first in integer math: for
        // 2001 pixels, 2001 / 4 = 500, then 500 * 3 = 1500.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 4 * 3);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1); //화면 가운데에 위치
        // Routing the popup's own alerts and window.close() back to this client lets onCloseWindow
        // handle it.
        newWebView.setWebChromeClient(this);
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, String url) {
                // Every URL returns true, so the popup never loads a link by itself; schemes other
                // than http and https get no action.
                if (url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                    LogHelper.log(getClass().getName(), "  URL : " + url);
                    if (url.toLowerCase().contains("juso/jusopopup.jsp")) { //주소 검색 팝업만 다이얼로그 안의 새 창으로 띄운다.
                        if (newWebView.getParent() != null) { //이미 열린 주소 창 안에서의 이동
                            newWebView.loadUrl(url);
                            return true;
                        }
                        LogHelper.log(getClass().getName(), "  들어오는지 확인하기 : (url.toLowerCase().contains(juso/jusoPopup.jsp)");
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        // A fresh LinearLayout holds the popup each time, so it has no earlier
                        // children. The dismiss listener detaches the popup from it, which lets a
                        // later request attach it again.
                        ViewGroup viewGroup = new LinearLayout(context);
                        viewGroup.removeAllViews();
                        viewGroup.addView(newWebView,layoutParams);
                        dialogBuilder.setView(viewGroup);
                        dialog = dialogBuilder.create();
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 키보드가 올라오면 창 크기 조절
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            //다이얼로그가 닫히면 새 창 WebView를 부모에서 떼어낸다.
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ((ViewGroup) newWebView.getParent()).removeView(newWebView);
                            }
                        });
                        dialog.show();
                        newWebView.loadUrl(url);
                    } else {
                        // Other web links leave the app for whatever activity handles ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                }

                return true;
            }
        });
        // Handing the new view back through the transport and sending the message lets WebView
        // deliver the popup's content into it; returning true confirms that the window was
        // created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogHelper.log(getClass().getName(), "  왜안보이냐 : onCloseWindow");
        super.onCloseWindow(window);
        // Dismissing the dialog first runs its dismiss listener, which detaches the popup, before
        // the view is destroyed.
        if (newWebView != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            viewGroup.removeView(newWebView);
            mWebView.setVisibility(View.VISIBLE);
            newWebView.destroy();
        }
    }
}
