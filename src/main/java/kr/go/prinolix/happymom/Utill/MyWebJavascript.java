/*
 * Receives messages that the web page sends through a JavaScript bridge and turns them into app
 * actions. Each message is JSON parsed into JavaScriptGson, and its action string picks a branch;
 * a message acts only when its result flag is true. The branches read or change the shared login
 * data in HappyMomApplication and drive the hosting ActMain or ActWebView, choosing by the runtime
 * type of context, so a message the current screen can't serve does nothing. accessType, set at
 * construction, decides where ActMain goes after a login.
 */
package kr.go.prinolix.happymom.Utill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import kr.go.prinolix.happymom.ActDaumMap;
import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.ActWebView;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.JavaScriptGson;
import kr.go.prinolix.happymom.dialog.DlgAttendance;
import kr.go.prinolix.happymom.fragment.FragMyMom_Donation;
import kr.go.prinolix.happymom.fragment.FragNotice;

public class MyWebJavascript {

    /**
     * Markers compared with accessType after a login; the underscores are only digit separators in
     * Java.
     */
    public static final int RESERVATION_BUTTON_ACCESS = 2182_18;
    public static final int LOGIN_BUTTON_ACCESS = 1818_18;
    public static final int MYPAGE_BUTTON_ACCESS = 8181_81;

    private static String CMD_OPEN_FINDWAY = "CMD_OPEN_FINDWAY";
    private static String CMD_AGPROGRAM = "CMD_AGPROGRAM";
    private static String CMD_TOKEN_UPDATE = "CMD_TOKEN_UPDATE";
    private static String CMD_LOGOUT = "CMD_LOGOUT";
    private static String CMD_OPEN_DONATION_STUFF = "CMD_OPEN_DONATION_STUFF";
    private static String CMD_LOGIN_NEEDED = "CMD_LOGIN_NEEDED";
    private static String CMD_RESERVATION_COMPLETE = "CMD_RESERVATION_COMPLETE";
    private static String CMD_RESERVATION_CANCEL = "CMD_RESERVATION_CANCEL";

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object, which must have one.
     */
    private final Handler handler = new Handler();
    WebView mWebView;
    Context context;
    int accessType;

    /**
     * accessType 0 matches none of the markers, so a login here only stores the data and shows the
     * login info.
     */
    public MyWebJavascript(Context context, WebView mWebView) {
        LogHelper.log("MyWebJavascript+Handler");
        this.mWebView = mWebView;
        this.context = context;
        accessType = 0;
    }

    public MyWebJavascript(Context context, WebView mWebView, int accessType) {
        LogHelper.log("MyWebJavascript+Handler");
        this.mWebView = mWebView;
        this.context = context;
        this.accessType = accessType;
    }

    /**
     * The bridge calls this method off the main thread, so all work is posted to handler instead
     * of touching views here.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        LogHelper.log("MyWebJavascript, A postMessage :::: " + message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.log("MyWebJavascript, B postMessage :::: " + message);
                GsonBuilder gson_builder = new GsonBuilder();
                // Parsing goes through JavaScriptGson's own deserializer instead of Gson's field
                // reflection.
                gson_builder.registerTypeAdapter(JavaScriptGson.class, new JavaScriptGson.JavaScriptDeserilizer());
                Gson gson = gson_builder.create();
                // Malformed JSON makes fromJson throw on the handler's thread.
                final JavaScriptGson javaScriptGson = gson.fromJson(message, JavaScriptGson.class);
                LogHelper.log(getClass().getName(), ", isResult :  +javaScriptGson.isResult()" +
                        ", getAction :  + javaScriptGson.getAction() + +" +
                        ", getmStrData : " + javaScriptGson.getStrData());

                if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_OPEN_FINDWAY)) { //찾아오시는 길
                    //찾아오시는 길 열기
                    Intent intent = new Intent(context, ActDaumMap.class);
                    context.startActivity(intent);


                } else if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_TOKEN_UPDATE)) { //로그인
                    // From ActWebView, the login data is only stored.
                    if (context instanceof ActWebView) {
                        HappyMomApplication.getInstance().setLoginData(javaScriptGson);
                    } else if (context instanceof ActMain) {
                        HappyMomApplication.getInstance().setLoginData(javaScriptGson);
                        ActMain actMain = (ActMain) context;
                        actMain.showLoginInform();


                        //로그인 버튼으로 들어와 로그인 되었을 때,
                        if (accessType == LOGIN_BUTTON_ACCESS) {
                            actMain.setTitleText("행복맘터");
                            //데이터 갱신을 위해서 다시 Main 으로 유도
                            HappyMomApplication.getInstance().setLoginData(javaScriptGson);
                            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every
                            // back stack entry, which returns to the first screen.
                            actMain.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                        if (accessType == RESERVATION_BUTTON_ACCESS) {
                            // Opens FragNotice with the reservation notice string resource id
                            // passed under "page".
                            Fragment fragment = new FragNotice();
                            Bundle bundle = new Bundle();
                            bundle.putInt("page", R.string.AppSubMenu_HappyMomNotification_Reservation);
                            fragment.setArguments(bundle);
                            actMain.checkFragment(fragment, 0);
                        }

                        if (accessType == MYPAGE_BUTTON_ACCESS) {
                            actMain.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            actMain.setTitleText("My 맘터");
                            //데이터 갱신을 위해서 다시 Main 으로 유도
                            HappyMomApplication.getInstance().setLoginData(javaScriptGson);
                        }

                    }

                } else if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_OPEN_DONATION_STUFF)) {
                    // Without an ActMain there is no fragment container to use, so the message is
                    // ignored.
                    if (!(context instanceof ActMain)) {
                        return;
                    }
                    FragMyMom_Donation donation = new FragMyMom_Donation();
                    FragmentManager fragmentManager = ((ActMain) context).getSupportFragmentManager();
                    FragmentTransaction f_Transaction = fragmentManager.beginTransaction();
                    // Adding to the back stack lets Back return from the donation screen;
                    // commitAllowingStateLoss avoids an exception if the activity's state was
                    // already saved.
                    f_Transaction.addToBackStack(null);
                    f_Transaction.replace(R.id.fragment, donation);
                    f_Transaction.commitAllowingStateLoss();

                } else if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_LOGIN_NEEDED)) { //로그인이 필요한 경우

                    if (context instanceof ActMain) {
                        ((ActMain) context).hideLoginInform();
                    }
                } else if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_LOGOUT)) { //로그아웃 시
                    // Clears the shared login data before hiding the login info.
                    HappyMomApplication.getInstance().setLoginData(null);
                    if (context instanceof ActMain) {
                        ((ActMain) context).hideLoginInform();
                    }
                } else if (javaScriptGson.isResult() && (javaScriptGson.getAction().equals(CMD_RESERVATION_CANCEL) || javaScriptGson.getAction().equals(CMD_RESERVATION_COMPLETE))) {
                    LogHelper.log("MyWebJavascript CMD_RESERVATION_CANCEL");
                    // Both completing a reservation and cancelling one close the ActWebView that
                    // hosts the page.
                    if (context instanceof ActWebView) {
                        ((ActWebView) context).finish();
                    }
                } else if (javaScriptGson.isResult() && javaScriptGson.getAction().equals(CMD_AGPROGRAM)) { //출석체크
                    if (context instanceof ActMain) {
                        ArrayList<JavaScriptGson.Data> arrData = javaScriptGson.getArrData();
                        //교육실 안에 있을 때만 출석 처리
                        if (HappyMomApplication.getInstance().getBeaconUtil(context).isStudyRoomArrive()) {

                            /*Alert창 띄우기*/
                            for (JavaScriptGson.Data item : arrData) {
                                LogHelper.log("item(index) : "
                                        + item.getIdx()
                                        + " beaconName : "
                                        + HappyMomApplication.getInstance().getBeaconUtil(context).getCurrentStudyRoomTitle()
                                        + ", sessionId : " + javaScriptGson.getSessionId()
                                );
                            }
                            // The dialog receives the items, the current study-room title and the
                            // session id from the message.
                            new DlgAttendance(context, arrData,
                                    HappyMomApplication.getInstance().getBeaconUtil(context).getCurrentStudyRoomTitle(),
                                    javaScriptGson.getSessionId()
                            );
                        } else {
                            //위치 이탈 코드
                            Toast.makeText(context, "교육실 안에서 출석확인 부탁드립니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
}
