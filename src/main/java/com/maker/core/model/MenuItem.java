package com.maker.core.model;

/**
 * One row of the home drawer: its title and icon.
 */
public class MenuItem {
    public String title;
    public int iconRes;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
