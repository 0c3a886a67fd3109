/*
 * Adapts a list of QnA entries for an AdapterView: callers fill it with addItem or empty it with
 * clearList, and getCount, getItem and getView read the same items list by position to draw
 * NoticeItem1View rows.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.VO.NoticeQnAVO;
import kr.go.prinolix.happymom.View.NoticeItem1View;

/**
 * QnA 페이지 Adapter
 * 리스트 데이터를 페이지와 연결하여 표시한다
 *
 */
public class NoticeQnAAdapter extends BaseAdapter {

    Context myContext;

    ArrayList<NoticeQnAVO.Data> items = new ArrayList<NoticeQnAVO.Data>();


    public NoticeQnAAdapter(Context context) {
        this.myContext = context;
    }

    public void addItem(NoticeQnAVO.Data item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size(); // 데이터의 개수를 설정한다. 그래야 호출된다.
    }

    @Override
    public NoticeQnAVO.Data getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup vg) {
        // A new row view is built on every call and the passed-in v is not reused, so each row
        // starts with no state from an earlier row.
        NoticeItem1View itemView = new NoticeItem1View(myContext);
        NoticeQnAVO.Data item = items.get(index);

        itemView.setItem_titletext(item.getTitle());
        // The subtext joins the short creation text and the hit count with " | ", e.g. hits 12
        // gives "게시일:<create_short> | 12".
        itemView.setItem_subtext("게시일:" + item.getCreate_short() + " | " + item.getHits());

        return itemView;
    }

    public void clearList() {
        items.clear();
    }
}
