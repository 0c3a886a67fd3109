/*
 * Drives a two-level menu. Groups come from the header list, and each group's children come from a
 * map keyed by the header object itself. Labels are read from string resource ids on the menu
 * entries. Group rows also get an icon and an arrow that shows whether the group has children and
 * whether it is expanded. The list and the map are kept by reference, so the caller's changes show
 * up on the next redraw.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.MenuModelVO;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuModelVO> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<MenuModelVO, List<MenuModelVO>> listDataChild;
    public ExpandableListAdapter(Context context, List<MenuModelVO> listDataHeader,
                                 HashMap<MenuModelVO, List<MenuModelVO>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }
    @Override
    public MenuModelVO getChild(int groupPosition, int childPosititon) {
        // The lookup uses the header object as the map key, so it depends on MenuModelVO's equals
        // and hashCode. It only works for groups that have a child list; getChildrenCount reports
        // 0 for the other groups, so their children are not requested.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout attributes on the XML root are not
            // applied to the row.
            convertView = infalInflater.inflate(R.layout.list_group_child, null);
        }
        // The value from getNameResId is read as a string resource and shown as the label.
        String menuName = context.getResources().getString(getChild(groupPosition,childPosition).getNameResId());
        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(menuName);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry counts as having no children instead of throwing.
        if(this.listDataChild.get(this.listDataHeader.get(groupPosition))==null){
            return 0;
        }
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }
    @Override
    public MenuModelVO getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_header, null);
        }
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);

        ImageView img = convertView.findViewById(R.id.drawer_arrow);
        String menuName = context.getResources().getString(getGroup(groupPosition).getNameResId());
        lblListHeader.setText(menuName);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first.
        // The icon is drawn in a 60 by 60 pixel box whatever its intrinsic size.
        Drawable drawable = context.getResources().getDrawable(getGroup(groupPosition).getIconResId());
        drawable.setBounds(0,0,60,60);
        lblListHeader.setCompoundDrawables(drawable,null,null,null);
        lblListHeader.setCompoundDrawablePadding(20);

        // The arrow follows the entry's own hasChildren flag, not the map. With children it points
        // down when expanded and right when collapsed; otherwise it is set transparent, so a
        // recycled row drops any old arrow.
        if(!getGroup(groupPosition).isHasChildren()){
            img.setImageResource(android.R.color.transparent);
        }else if (isExpanded){
            img.setImageResource(R.drawable.drawer_downarrow);
        }else {
            img.setImageResource(R.drawable.drawer_rightarrow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false tells the widget that the ids are positions, which can change when the data
        // changes.
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
