/*
 * Supplies the callout bubble over a map marker: one text line holding the title of the point that
 * the marker's integer tag selects in the supplied map.
 */
package kr.go.prinolix.happymom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import kr.go.prinolix.happymom.R;
import kr.go.prinolix.happymom.VO.DaumMapPointVO;

import net.daum.mf.map.api.CalloutBalloonAdapter;
import net.daum.mf.map.api.MapPOIItem;

public class CenterNavigationBalloonAdapter implements CalloutBalloonAdapter {
        /**
         * The caller's map is kept by reference, so points added to it later are visible to later
         * callouts. Each marker's tag must be a key here, otherwise get returns null and getTitle
         * throws.
         */
        HashMap<Integer, DaumMapPointVO> mapPoint;
        Context context;

    public CenterNavigationBalloonAdapter( Context context, HashMap<Integer, DaumMapPointVO> mapPoint){
        this.context = context;
        this.mapPoint = mapPoint;
    }

    @Override
    public View getCalloutBalloon(MapPOIItem mapPOIItem) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_lst_simpletextview, null, false);
        TextView tv = v.findViewById(R.id.item_TextView);
        tv.setText(mapPoint.get(mapPOIItem.getTag()).getTitle());
        return v;
    }

    @Override
    public View getPressedCalloutBalloon(MapPOIItem mapPOIItem) {
        // No separate bubble is built for the pressed state.
        return null;
    }
}
