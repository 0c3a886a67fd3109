/*
 * Shows a list of attendance targets built from the passed data. The user can toggle one row, and
 * the send button then posts that row's idx with the beacon name and session ID to the attendance
 * URL. The constructor runs setLayout, then setData, then openDialog. setLayout assigns listView,
 * which setData needs for the adapter, and only then is the dialog shown. The row listener writes
 * the selection state in itemPosition, selectedPosition, selectedView and isSeleted, and the send
 * listener reads it. The server's reply is only logged.
 */
package kr.go.prinolix.happymom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import kr.go.prinolix.happymom.data.AppURL;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.AttendanceVO;
import kr.go.prinolix.happymom.VO.JavaScriptGson;
import kr.go.prinolix.happymom.adapter.AttendanceAdapter;

public class DlgAttendance extends Dialog {

    Context context;

    /**
     * This inner dialog is the window that is actually shown and dismissed; all views are inflated
     * into it, not into this DlgAttendance instance.
     */
    Dialog dlg = null;
    ImageButton closeButton;
    TextView sendButton;
    ListView listView;
    ArrayList<JavaScriptGson.Data> data;
    AttendanceAdapter attendanceAdapter;

    /**
     * Set on every tap, including a tap that deselects a row, so isSeleted rather than this value
     * decides whether anything is sent.
     */
    private int itemPosition;
    // -1: no item selected
    int selectedPosition = -1;
    View selectedView;
    /**
     * True while one row is chosen; the send button does nothing while it is false.
     */
    boolean isSeleted = false;
    private String beaconName;
    private String sessionID;

    public DlgAttendance(@NonNull Context context, ArrayList<JavaScriptGson.Data> data, String beaconName, String sessionID) {
        super(context);
        this.context = context;
        dlg = new Dialog(context);
        this.data = data;
        this.beaconName = beaconName;
        this.sessionID = sessionID;

        LogHelper.log("beaconName : " + beaconName);

        setLayout(); // 다이얼로그 레이아웃 설정
        setData();
        openDialog(); // 팝업창 열기
    }

    private int getItemPosition(){return itemPosition;}

    /**
     * Records the tapped row; the request sends this row's idx with the page's session.
     */
    private void setItme(int position, String sessionId) {
        this.itemPosition = position;
        this.sessionID = sessionId;
    }


    private void openDialog() {
        dlg.show();
    }

    public void closeDialog() {
        dlg.dismiss();
    }

    public void setLayout() {

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dlg_attendance, null, false);
        dlg.setContentView(mView);

        listView = mView.findViewById(R.id.listView_attendance);
        closeButton = mView.findViewById(R.id.btn_popupClose);
        sendButton = mView.findViewById(R.id.btn_attendance_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Toggles a single selection. Example: tapping row 2 with nothing chosen highlights it,
        // turns the send button colorPrimary, and sets isSeleted true and selectedPosition 2.
        // Tapping row 2 again resets its colour, gives the send button the inactive-looking
        // colour, and sets isSeleted false and selectedPosition -1. Tapping row 5 while row 2 is
        // chosen resets row 2 and leaves row 5 chosen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItme(position, sessionID);

                LogHelper.log("selectedPosition : " + selectedPosition + ", selectedView : " + selectedView);

                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.attendItemSelect));      // 색 선택 시
                sendButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                // This runs after the new row is highlighted, so on a second tap of the same row
                // this reset wins and the row ends up unhighlighted.
                if (isSeleted) {
                    selectedView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.attendItemUnSelect));      // 색 비 선택
                }
                if(selectedPosition == position){
                    sendButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.download_text_hover)); // 버튼 인식 안되게
                    isSeleted = false;
                    position = -1;
                }else{
                    isSeleted = true;
                }
                // Storing -1 after a deselect makes the next tap on that same row count as a fresh
                // selection.
                selectedPosition = position;
                selectedView = view;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isSeleted){
                    return;
                }
                // The adapter holds the rows in the same order as data, because setData adds them
                // in list order, so itemPosition indexes the tapped row.
                AttendanceVO attendanceVO = attendanceAdapter.getItem(getItemPosition());

                RequestParams params = new RequestParams();
                int pIdx = attendanceVO.getIdx();
                String idx = Integer.toString(pIdx);
                // The idx is sent as text; for example, idx 17 goes out as "17".
                params.put("pIdx", idx);

                params.put("pPlace", beaconName);
                params.put("sessionId", sessionID);

                AsyncHttpClient client = new AsyncHttpClient();
                // Neither response callback dismisses the dialog, so it stays open whatever the
                // outcome.
                client.setTimeout(5000);

                String CONNECT_URL = AppURL.MOM_ATTENDANCE;
                // The logged place comes from the beacon util's current study room title, which
                // need not equal the beaconName value posted as pPlace.
                LogHelper.log(getClass().getName(), " pIdx : " + pIdx + ", pPlace : " + HappyMomApplication.getInstance().getBeaconUtil(context).getCurrentStudyRoomTitle());

                client.post(CONNECT_URL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        LogHelper.log(getClass().getName(), " onSuccess : " + CONNECT_URL);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        LogHelper.log(getClass().getName(), " onFailure : ");
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                    }
                });
            }
        });
    }

    /**
     * Wraps each data entry as an AttendanceVO of its name and idx; an empty list gives an empty
     * list view. This must run after setLayout has assigned listView.
     */
    public void setData(){
        attendanceAdapter = new AttendanceAdapter(context);
        for(JavaScriptGson.Data item : data){
            AttendanceVO attd = new AttendanceVO(item.getName(), item.getIdx());
            attendanceAdapter.addItem(attd);
        }
        listView.setAdapter(attendanceAdapter);
    }
}
