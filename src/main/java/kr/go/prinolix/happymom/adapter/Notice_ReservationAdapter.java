/*
 * Adapts reservation entries for an AdapterView, pairing each entry with a page link string held
 * at the same index. addItem and clearList change both lists together. getView fills a new
 * NoticeReservationView per row with place, name, creation time, reserved slot and state.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.VO.NoticeReservationVO;
import kr.go.prinolix.happymom.View.NoticeReservationView;

/**
 * Notice Activity 중 우리동네 예약현황 페이지 Adapter
 */

public class Notice_ReservationAdapter extends BaseAdapter {

    Context myContext;

    ArrayList<NoticeReservationVO.Data> items = new ArrayList<NoticeReservationVO.Data>();
    /**
     * Parallel to items: index i in both lists belongs to one entry, and the sizes stay equal
     * because both lists change only together.
     */
    ArrayList<String> pageUrl = new ArrayList<String>();//페이지링크

    public Notice_ReservationAdapter(Context context) {
        super();

        myContext = context;
    }

    public void addItem(NoticeReservationVO.Data item, String url) {
        items.add(item);

        pageUrl.add(url);
    }

    @Override
    public int getCount() {
        return items.size(); // 데이터의 개수를 설정한다. 그래야 호출된다.
    }

    @Override
    public NoticeReservationVO.Data getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup vg) {
        NoticeReservationView itemView = new NoticeReservationView(myContext);
        NoticeReservationVO.Data item = items.get(index);


        itemView.setTxt_reservation_place(item.getPlace());
        itemView.setTxt_reservation_person(item.getName());
        itemView.setTxt_reservation_date(item.getCreate_dt());
        // Example: rstime "10:00" and retime "12:00" give "<rdate> / 10:00 ~ 12:00".
        itemView.setTxt_reservation_resdate(item.getRdate() + " / " + item.getRstime() + " ~ " + item.getRetime());
        // The raw rstatus value is passed to the view unchanged.
        itemView.setImg_reservation_state(item.getRstatus());

        return itemView;
    }


    public void clearList() {
        items.clear();
        pageUrl.clear();
    }
}
