package com.gallara.jishitieclient.activity.dialog;

public interface Pentypelistener {
    /**
     * penType is the tapped button's position in the dialog's list, from 0 to 25.
     */
    void pickPenType(Integer penType);
}
