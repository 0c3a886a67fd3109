package kr.go.prinolix.happymom.VO;

public class MenuModelVO {
    private int drawableid;
    private String url;
    private boolean hasChildren, isGroup;
    private int imgurl;

    /**
     * Arguments go isGroup then hasChildren; both are booleans, so swapping them compiles without
     * error. This constructor leaves imgurl at 0.
     */
    public MenuModelVO(int drawableid, boolean isGroup, boolean hasChildren , String url) {
        this.drawableid = drawableid;
        this.url = url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }

    public MenuModelVO(int drawableid, boolean isGroup, boolean hasChildren , String url, int imgurl) {
        this.drawableid = drawableid;
        this.url = url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.imgurl = imgurl;
    }

    public int getDrawableid() {
        return drawableid;
    }

    public void setDrawableid(int drawableid) {
        this.drawableid = drawableid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Returns 0 when neither the five-argument constructor nor setImgurl set it.
     */
    public int getImgurl() {
        return imgurl;
    }

    public void setImgurl(int imgurl) {
        this.imgurl = imgurl;
    }
}
