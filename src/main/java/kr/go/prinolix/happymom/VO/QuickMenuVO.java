package kr.go.prinolix.happymom.VO;

/**
 * 퀵메뉴 한 항목. imgid is the menu key (QuickMenuData.MENUx), also the icon's drawable name.
 */
public class QuickMenuVO {
    private String imgid;
    private String title;
    private String subTitle;

    public QuickMenuVO(String imgid, String title, String subTitle) {
        this.imgid = imgid;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getImgid() {
        return imgid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
