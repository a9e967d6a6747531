/*
 * Holds one menu group's label, page address and int image value, set and read through plain
 * accessors.
 */
package com.melnevio.grocera.demo2;

public class ExpandedMenuModel {
    private String iconName;
    private String iconUrl;
    private int iconImg;

    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    /**
     * When this is "NA", the group row shows "No Data Available" instead of loading a page, as
     * DrawerTest checks.
     */
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getIconImg() { return iconImg; }
    public void setIconImg(int iconImg) { this.iconImg = iconImg; }
}
