// Stand-in for the Daum map SDK's CalloutBalloonAdapter (not served): the balloon views a map asks for its POI items.
package net.daum.mf.map.api;

import android.view.View;

public interface CalloutBalloonAdapter {
    View getCalloutBalloon(MapPOIItem poiItem);

    View getPressedCalloutBalloon(MapPOIItem poiItem);
}
