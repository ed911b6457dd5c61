/*
 * Holds the settings of one swipe-menu button until SwipeMenuListView builds the button's views
 * from them through the package-private getters.
 */
package com.quavotec.code.lib.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, its background, and a title and/or an icon.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    /**
     * In pixels; used as the button's layout width and added up with the other buttons' widths to
     * give the menu's width.
     */
    private int width;
    /**
     * Left null, no text view is added to the button.
     */
    private String title;
    private int titleSize;
    private int titleColor;
    /**
     * A drawable resource id; at the default 0 no icon view is added.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getIcon() {
        return icon;
    }
}
