/*
 * Plain mutable row model holding an image string, a title and a content text for one list row,
 * together with the entry's idx.
 */
package kr.go.prinolix.happymom.VO;

public class CenterNavigationListViewVO {
    String imgCenterNavigation;
    String txtListTitle;
    String txtContent;
    int idx;

    /**
     * Arguments come in the order image, title, content, idx; swapping any of the first three
     * still compiles because they are all strings, so call sites must keep this order.
     */
    public CenterNavigationListViewVO(String imgCenterNavigation, String txtListTitle, String txtContent, int idx) {
        this.imgCenterNavigation = imgCenterNavigation;
        this.txtListTitle = txtListTitle;
        this.txtContent = txtContent;
        this.idx = idx;
    }

    public String getImgCenterNavigation() {
        return imgCenterNavigation;
    }

    public void setImgCenterNavigation(String imgCenterNavigation) {
        this.imgCenterNavigation = imgCenterNavigation;
    }

    public String getTxtListTitle() {
        return txtListTitle;
    }

    public void setTxtListTitle(String txtListTitle) {
        this.txtListTitle = txtListTitle;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
