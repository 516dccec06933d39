/*
 * Holds one font name string with a getter and setter.
 */
package com.va.butterfly.custom;

public class GridViewModel {

    String  font_name;

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }
}
