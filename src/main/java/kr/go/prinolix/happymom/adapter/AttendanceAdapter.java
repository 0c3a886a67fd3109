/*
 * Feeds a list widget with attendance entries, one text row per entry showing its subject. Callers
 * fill the adapter with addItem or empty it with clearList, and neither of these tells the list to
 * redraw. The list widget then pulls counts, items and row views through the BaseAdapter methods,
 * and a row reuses a recycled view when one is offered.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.AttendanceVO;
import kr.go.prinolix.happymom.View.AttendanceItemView;

public class AttendanceAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; a row position is its index here, so the id from getItemId is
     * just that position.
     */
    ArrayList<AttendanceVO> items = new ArrayList<>();
    Context myContext;
    HashMap<Integer, AttendanceItemView> viewArr = new HashMap<>();

    public AttendanceAdapter(Context myContext){
        this.myContext = myContext;
    }

    public void addItem(AttendanceVO vo){
        this.items.add(vo);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AttendanceVO getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView txt_item_attendance;
        // A row is inflated only when no recycled view is offered, and its TextView is stored as
        // the tag so that a reused row skips the findViewById lookup.
        if(view == null){
            view = LayoutInflater.from(myContext).inflate(R.layout.item_lst_attendance, null);
            txt_item_attendance = view.findViewById(R.id.txt_item_attendance);
            view.setTag(txt_item_attendance);
        }
        else{
            txt_item_attendance = (TextView)view.getTag();
        }
        AttendanceVO vo = items.get(i);
        txt_item_attendance.setText(vo.getSubject());
        return view;
    }

    public AttendanceItemView getItemView(int position){
        return viewArr.get(position);
    }

    public void clearList(){
        items.clear();
    }
}
