/*
 * Lists notices as newly built rows that show the title and a line with the posting date and the
 * view count. addItem and clearList change the backing list without notifying the list widget.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.VO.NoticeItem1VO;
import kr.go.prinolix.happymom.View.NoticeItem1View;

public class NoticeItem1Adapter extends BaseAdapter {
    ArrayList<NoticeItem1VO> items = new ArrayList<NoticeItem1VO>();
    Context myContext;

    public NoticeItem1Adapter(Context myContext){
        this.myContext = myContext;
    }

    public void addItem(NoticeItem1VO vo){
        items.add(vo);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final NoticeItem1View item = new NoticeItem1View(this.myContext);
        NoticeItem1VO vo = this.items.get(i);
        item.setItem_titletext(vo.getTitle());
        // The line is built by concatenation, so a null date or hit count prints as "null". Date D
        // with 5 hits gives "게시일:D | 조회수 5".
        item.setItem_subtext("게시일:" + vo.getCreate_date() + " | 조회수 " + vo.getHit());
        return item;
    }

    public void clearList(){
        items.clear();
    }
}
