/*
 * Immutable pair of a menu label and the int id of its icon, read through the two getters.
 */
package com.excel.kgteacherapp.teach.view;

/**
 * Side-menu entry: its label and icon drawable.
 */
public class NavItem {
    private final String text;
    private final int image;

    public NavItem(String text, int image) {
        this.text = text;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }
}
