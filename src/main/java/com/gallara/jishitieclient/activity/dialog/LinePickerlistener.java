package com.gallara.jishitieclient.activity.dialog;

public interface LinePickerlistener {
    /**
     * id receives the chosen width in pixels, one of 3 through 30.
     */
    void pickLine(Integer id);
}
