/*
 * Shows a modal grid of ten color swatches in two rows, reports the tapped color to an optional
 * listener, then closes. onCreate builds the swatches into two rows of the color_picker layout and
 * tags each one with its color int. onClick reads that tag back. The listener should be set before
 * a swatch is tapped, because a tap with no listener only dismisses the dialog.
 */
package com.gallara.jishitieclient.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallara.jishitieclient.R;

public class ColorPickerDialog extends Dialog implements  View.OnClickListener{

    private ColorPickerlistener colorPickerlistener;

    public ColorPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        LinearLayout list1=(LinearLayout) findViewById(R.id.color_list1);
        LinearLayout list2=(LinearLayout) findViewById(R.id.color_list2);

       // Each array fills one row, and its order is the left-to-right order of the swatches.
       final Integer[] color1=new Integer[]{Color.RED,Color.BLUE,Color.CYAN,Color.BLACK,Color.GRAY};
       final Integer[] color2=new Integer[]{Color.GREEN,Color.YELLOW,Color.LTGRAY,Color.MAGENTA,Color.WHITE};

        for(int i=0;i<color1.length;i++){
            RelativeLayout lay=new RelativeLayout(getContext());
            lay.setBackgroundColor(color1[i]);
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(60,60); //定义色块的宽和高
            lay.setLayoutParams(lp);
            list1.addView(lay,i);
            // The tag carries the color itself, so onClick needs no lookup. The Integer cast in
            // onClick depends on the tag being an Integer.
            lay.setTag(color1[i]);
            lay.setOnClickListener(this);

        }
        for(int i=0;i<color2.length;i++){
            RelativeLayout lay=new RelativeLayout(getContext());
            lay.setBackgroundColor(color2[i]);
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(60,60); //定义色块的宽和高
            lay.setLayoutParams(lp);
            list2.addView(lay,i);
            lay.setTag(color2[i]);
            lay.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        System.out.println(v.getTag());
        if (colorPickerlistener != null)
            colorPickerlistener.pickColor((Integer) v.getTag());
        // The dialog is dismissed on every tap, whether or not a listener is set.
        this.dismiss();
    }

    public ColorPickerlistener getColorPickerlistener() {
        return colorPickerlistener;
    }

    public void setColorPickerlistener(ColorPickerlistener colorPickerlistener) {
        this.colorPickerlistener = colorPickerlistener;
    }
}
