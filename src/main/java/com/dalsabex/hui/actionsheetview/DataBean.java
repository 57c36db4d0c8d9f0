package com.dalsabex.hui.actionsheetview;

import java.io.Serializable;

/**
 * One cell of a grid action sheet: an icon and its label.
 */
public class DataBean implements Serializable {

    private String name;
    private int iconRes;

    public DataBean() {
    }

    public DataBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
