package kr.go.prinolix.happymom.Utill;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.google.gson.Gson;

import kr.go.prinolix.happymom.ActDaumMap;
import kr.go.prinolix.happymom.HappyMomApplication;
import kr.go.prinolix.happymom.VO.DaumMapGsonVO;

/**
 * 교육실 비콘 (BLE) 감지. 블루투스가 켜져 있는 동안 스캔하고, pvrRouteData.json 의 room cmap ble 주소가
 * 보이면 그 교육실 안에 있는 것으로 본다. 마지막으로 본 뒤 ARRIVE_TIMEOUT 이 지나면 교육실 밖이다.
 */
public class BeaconUtil {
    private static final long ARRIVE_TIMEOUT = 60 * 1000;

    private final Context context;
    private final DaumMapGsonVO.Room room;
    private String currentStudyRoomTitle;
    private long lastSeenTime;

    public BeaconUtil(Context context) {
        this.context = context;
        DaumMapGsonVO mapData = new Gson().fromJson(ActDaumMap.getAssetString(context, "pvrRouteData.json"), DaumMapGsonVO.class);
        room = mapData == null ? null : mapData.getRoom();

        // 블루투스를 켜고 끌 때 스캔도 따라간다.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                    startScan();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        startScan();
    }

    private void startScan() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        try {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        } catch (SecurityException e) {
            LogHelper.log("BeaconUtil startScan : " + e.getMessage());
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (room == null) {
                return;
            }
            String address = result.getDevice().getAddress();
            for (DaumMapGsonVO.CMap cMap : room.getCMap()) {
                for (String ble : cMap.getBle()) {
                    if (ble.equalsIgnoreCase(address)) {
                        arrive(cMap.getTitle());
                        return;
                    }
                }
            }
        }
    };

    private void arrive(String title) {
        boolean isNewArrival = !isStudyRoomArrive() || !title.equals(currentStudyRoomTitle);
        currentStudyRoomTitle = title;
        lastSeenTime = SystemClock.elapsedRealtime();

        if (isNewArrival && HappyMomApplication.getInstance().isBeaconArrivalAlarm()) {
            NotificationHelper.sendNotification(context, "행복맘터", title + "에 도착하였습니다.", title);
        }
    }

    // 교육실 안에 있는지
    public boolean isStudyRoomArrive() {
        return currentStudyRoomTitle != null && SystemClock.elapsedRealtime() - lastSeenTime < ARRIVE_TIMEOUT;
    }

    public String getCurrentStudyRoomTitle() {
        return currentStudyRoomTitle;
    }
}
