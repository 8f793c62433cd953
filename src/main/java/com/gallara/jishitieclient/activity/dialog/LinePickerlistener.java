package com.gallara.jishitieclient.activity.dialog;

public interface LinePickerlistener {
    /**
     * width is the chosen width in pixels, one of 3 through 30.
     */
    void pickLine(Integer width);
}
