/*
 * Stand-in for the context-menu library, which is not served: one item of the menu.
 */
package com.yalantis.contextmenu.lib;

public class MenuObject {

    final String title;
    int resource;
    int bgColor;
    int dividerColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
