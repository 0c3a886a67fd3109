/*
 * Mutable holder for one menu entry: a string resource id for its label, a url, group and child
 * flags, and an icon resource id, each with a getter and a setter.
 */
package kr.go.prinolix.happymom.VO;

public class MenuModelVO {
    /**
     * A resource id to resolve against the app resources, not the label text itself.
     */
    private int nameResId;
    private String url;
    /**
     * The accessors for isGroup are isGroup and setGroup, while hasChildren uses isHasChildren and
     * setHasChildren.
     */
    private boolean hasChildren, isGroup;
    private int iconResId;

    /**
     * Arguments go isGroup then hasChildren; both are booleans, so swapping them compiles without
     * error. This constructor leaves iconResId at 0.
     */
    public MenuModelVO(int nameResId, boolean isGroup, boolean hasChildren , String url) {
        this.nameResId = nameResId;
        this.url = url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }

    /**
     * Same as the four-argument form, plus the icon id.
     */
    public MenuModelVO(int nameResId, boolean isGroup, boolean hasChildren , String url, int iconResId) {
        this.nameResId = nameResId;
        this.url = url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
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
     * Returns 0 when neither the five-argument constructor nor setIconResId set it.
     */
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
