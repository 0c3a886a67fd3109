/*
 * Lists navigation entries as custom rows that show a title, content text and an image. Rows are
 * recycled: a newly built row view stores itself as its own tag. A convert view handed back later
 * is cast from that tag and refilled with the current entry's values.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.Utill.LogHelper;
import kr.go.prinolix.happymom.VO.CenterNavigationListViewVO;
import kr.go.prinolix.happymom.View.CenterNavigationListView;

public class CenterNavigationListAdapter extends BaseAdapter {

    ArrayList<CenterNavigationListViewVO> items = new ArrayList<CenterNavigationListViewVO>();
    Context context;

    public CenterNavigationListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItem(CenterNavigationListViewVO vo){
        items.add(vo);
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
        CenterNavigationListView item;
        // Logs the entry title and the offered convert view on each row request. items.get(i) here
        // throws for an out-of-range position before any view work starts.
        LogHelper.log(this.getClass().getName(), "  getItems : " + items.get(i).getTxtListTitle() + ", convertView : " + view);
        CenterNavigationListViewVO vo = items.get(i);

        if(view == null){
            item = new CenterNavigationListView(context);
            item.setTag(item);
        }
        else{
            item = (CenterNavigationListView)view.getTag();
        }
        // All three fields are set on every call, so a reused row never keeps the title, text or
        // image of a previous entry.
        item.settxtListTitle(vo.getTxtListTitle());
        item.settxtContent(vo.getTxtContent());
        item.setimgCenterNavigation(vo.getImgCenterNavigation());
        return item;
    }
}
