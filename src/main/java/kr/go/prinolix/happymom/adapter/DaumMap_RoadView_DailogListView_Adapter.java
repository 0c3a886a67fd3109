/*
 * Lists road-view route entries. Each row has a pin image, start and end text and a 360-degree
 * view URL, and one row's pin can be highlighted. Callers choose the highlighted row with
 * setSelectedPosition. This is separate from setItemsPoiSelect, which sets the select flag on the
 * entries themselves. Rows are recycled through a row view that stores itself as its tag.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.DaumMap_RoadView_DialogListView_VO;
import kr.go.prinolix.happymom.VO.DaumMap_RoadView_DialogListview_ComponentVO;

public class DaumMap_RoadView_DailogListView_Adapter extends BaseAdapter {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int targetPosition = -1; //poi 핀찍기용
    private ArrayList<DaumMap_RoadView_DialogListView_VO> items = new ArrayList<>();
    private Context context;

    public DaumMap_RoadView_DailogListView_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItem(DaumMap_RoadView_DialogListView_VO item){
        items.add(item);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The entry at position gets select true and every other entry gets false; a position outside
     * 0 to size-1 clears all the flags. Neither this method nor setSelectedPosition refreshes the
     * list.
     */
    public void setItemsPoiSelect(int position){
        for(int i = 0;i < items.size();i++){
            if(position == i)
                items.get(i).setSelect(true);
            else
                items.get(i).setSelect(false);
        }

    }

    public void setSelectedPosition(int position){
        targetPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaumMap_RoadView_DialogListview_ComponentVO itemView;

        if(convertView == null){
            itemView = new DaumMap_RoadView_DialogListview_ComponentVO(this.context);
            itemView.setTag(itemView);
        }
        else{
            itemView = (DaumMap_RoadView_DialogListview_ComponentVO)convertView.getTag();
        }

        itemView.setItempinPointImg(R.drawable.ic_marker_departure_type_a_large);
        itemView.setItemStartText(items.get(position).getStartText());
        itemView.setItemEndText(items.get(position).getEndText());
        itemView.setItem_360vrview(items.get(position).getUrl());
        // The pin is chosen again on every bind, so a recycled row that was highlighted goes back
        // to the plain pin. With targetPosition 2, only row 2 shows the type b marker.
        if(position == targetPosition){
            itemView.setItempinPointImg(R.drawable.ic_marker_departure_type_b_large);
        }
        else{
            itemView.setItempinPointImg(R.drawable.ic_marker_departure_type_a_large);
        }

        return itemView;
    }
}
