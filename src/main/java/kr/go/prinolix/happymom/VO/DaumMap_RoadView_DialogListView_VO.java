/*
 * Mutable row model for a selectable dialog list entry, holding start and end texts, a url, a
 * poiID and a selected flag.
 */
package kr.go.prinolix.happymom.VO;

public class DaumMap_RoadView_DialogListView_VO {
    String startText;
    String endText;
    int poiID;
    String url;
    boolean isSelect;

    /**
     * Parameter order differs from the field order: poiID and isSelect come first, then startText,
     * endText and url, so call sites must follow this order.
     */
    public DaumMap_RoadView_DialogListView_VO(int poiID, boolean isSelect, String startText, String endText, String url) {
        this.poiID = poiID;
        this.isSelect = isSelect;
        this.startText = startText;
        this.endText = endText;
        this.url = url;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPoiID() {
        return poiID;
    }

    public void setPoiID(int poiID) {
        this.poiID = poiID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
