/*
 * Callback that receives the color int a ColorPickerDialog swatch was tagged with.
 */
package com.gallara.jishitieclient.activity.dialog;

public interface ColorPickerlistener {
    void pickColor(Integer colorcode);
}
