/*
 * Shows education program entries in a list. Each row is a notice-style view with the center name
 * in brackets above the title, then the application and operating date ranges. Entries come in
 * through addItem and clearList, and neither of these refreshes the list.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.VO.CenterEducationGsonVO;
import kr.go.prinolix.happymom.View.NoticeItem1View;

public class CenterEducationAdapter extends BaseAdapter {
    ArrayList<CenterEducationGsonVO.Data>items = new ArrayList<>();
    Context myContext;

    public CenterEducationAdapter(Context myContext){
        this.myContext = myContext;
    }

    public void addItem(CenterEducationGsonVO.Data vo){
        items.add(vo);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CenterEducationGsonVO.Data getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is built on every call and any recycled view is ignored. With center "A"
        // and title "B", the heading becomes "[A]" and "B" on two lines.
        final NoticeItem1View item = new NoticeItem1View(this.myContext);
        CenterEducationGsonVO.Data data = items.get(i);
        //[센터명] 제목
        item.setItem_titletext(String.format("[%s]\r\n%s",data.getCenter(), data.getTitle()));
        //접수기간, 운영기간
        item.setItem_subtext(String.format("접수기간 : %s ~ %s\r\n운영기간 : %s ~ %s"
                ,data.getSjdate(), data.getEjdate(),data.getSdate(),data.getEdate()));
        return item;
    }

    public void clearList(){
        items.clear();
    }
}
