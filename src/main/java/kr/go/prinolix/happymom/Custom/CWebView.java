package kr.go.prinolix.happymom.Custom;

import android.content.Context;
import android.webkit.WebView;

/**
 * 팝업(새 창)용 WebView. It is shown inside an AlertDialog, so it claims to be a text editor,
 * otherwise the soft keyboard does not come up for the page's input fields there.
 */
public class CWebView extends WebView {

    public CWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
