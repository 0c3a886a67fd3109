/*
 * Shows child-care facility records in a list. Each row has the type and name, capacity, enrolment
 * and certification, hours, address and phone. setItems replaces the whole data set and refreshes
 * the list. getView recycles rows through a ViewHolder kept as the row's tag, and the holder hides
 * each block whose values are all empty.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.Utill.CommonUtils;
import kr.go.prinolix.happymom.VO.ChildHouseVO;

public class ChildHouseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The adapter's own list: setItems copies the entries into it instead of keeping the caller's
     * list, so later changes to that list don't reach the adapter.
     */
    private ArrayList<ChildHouseVO.Data> childHouses;

    public ChildHouseAdapter(Context context) {
        super();
        this.childHouses = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return childHouses.size();
    }

    /**
     * Clearing first makes repeated calls replace the data instead of appending to it, and a null
     * argument throws at addAll. notifyDataSetChanged makes the list redraw with the new contents.
     */
    public void setItems(ArrayList<ChildHouseVO.Data> items) {
        childHouses.clear();
        childHouses.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ChildHouseVO.Data getItem(int position) {
        return childHouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode, not from its position.
        return childHouses.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false gives the row layout parameters
            // suited to the list without adding the row to it.
            convertView = layoutInflater.inflate(R.layout.item_list_childhouse, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the row keeps whatever text and visibility it last
        // had.
        if (getItem(position) != null) {
            viewHolder.setTitle(getItem(position).getType(),getItem(position).getTitle());
            viewHolder.setInformation(getItem(position).getMaximumNum(),getItem(position).getCurrentNum(),getItem(position).getCertification());

            viewHolder.setOperation(getItem(position).getOperation());
            viewHolder.setAddress(getItem(position).getAddress());
            viewHolder.setPhone(getItem(position).getPhone());
        }

        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding only sets text and
     * visibility.
     */
    private class ViewHolder {
        private LinearLayout layoutTitle;
        private TextView tvType;
        private TextView tvTitle;

        private LinearLayout layoutInformation;
        private TextView tvMaximum;
        private TextView tvCurrent;
        private TextView tvCertification;

        private TextView tvOperation;
        private TextView tvAddress;
        private TextView tvPhone;

        ViewHolder(View convertView) {
            layoutTitle = convertView.findViewById(R.id.layout_title);
            layoutInformation = convertView.findViewById(R.id.layout_information);

            tvType = convertView.findViewById(R.id.tv_type);
            tvTitle = convertView.findViewById(R.id.tv_title);

            tvMaximum = convertView.findViewById(R.id.tv_maximum);
            tvCurrent = convertView.findViewById(R.id.tv_current);
            tvCertification = convertView.findViewById(R.id.tv_certification);

            tvOperation = convertView.findViewById(R.id.tv_operation);
            tvAddress = convertView.findViewById(R.id.tv_address);
            tvPhone = convertView.findViewById(R.id.tv_phone);
        }

        private void setTitle(String type,String title) {
            // The title block is hidden only when both type and title are empty. With type "X" and
            // an empty title it stays visible and shows "[X]" next to a blank name.
            layoutTitle.setVisibility(CommonUtils.isEmpty(type)&&CommonUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvType.setText(String.format(Locale.getDefault(), "[%s]", type));
            tvTitle.setText(title);
        }

        private void setInformation(int maximumNum,int currentNum, String certification) {
            // The block is hidden only when both counts are zero or below and the certification is
            // empty. For example, a maximum of 20, a current count of 0 and an empty certification
            // keep it visible, showing "정원：20" and "현원：0".
            layoutInformation.setVisibility(maximumNum<=0&&currentNum<=0&&CommonUtils.isEmpty(certification) ? View.GONE : View.VISIBLE);
            tvMaximum.setText(String.format(Locale.getDefault(), "정원：%d", maximumNum));
            tvCurrent.setText(String.format(Locale.getDefault(), "현원：%d", currentNum));
            tvCertification.setText(String.format(Locale.getDefault(), "인증여부：%s", certification));
        }

        private void setOperation(String operation) {
            tvOperation.setVisibility(CommonUtils.isEmpty(operation) ? View.GONE : View.VISIBLE);
            // The text is set even while the view is hidden, so a recycled row that later becomes
            // visible shows this entry's value.
            tvOperation.setText(String.format(Locale.getDefault(), "운영시간：%s", operation));
        }

        private void setAddress(String address) {
            tvAddress.setVisibility(CommonUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            tvAddress.setText(String.format(Locale.getDefault(), "주소：%s", address));
        }

        private void setPhone(String phone) {
            tvPhone.setVisibility(CommonUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            tvPhone.setText(String.format(Locale.getDefault(), "전화번호：%s", phone));
        }
    }

}
