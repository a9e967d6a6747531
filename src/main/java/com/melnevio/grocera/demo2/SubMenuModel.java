/*
 * Holds a submenu entry's name and URL as two strings, with plain accessors and no checks or
 * defaults.
 */
package com.melnevio.grocera.demo2;

public class SubMenuModel {
    private String submenu_name;
    private String submenu_url;

    public String getSubmenu_name() { return submenu_name; }
    public void setSubmenu_name(String submenu_name) { this.submenu_name = submenu_name; }
    public String getSubmenu_url() { return submenu_url; }
    public void setSubmenu_url(String submenu_url) { this.submenu_url = submenu_url; }
}
