/*
 * Shows six black sample strokes, reports the width of the tapped one to an optional listener,
 * then closes. onCreate adds one 220 by 30 pixel row per width to lines_wrap, and each row holds a
 * strip whose height is that width. onClick reads the width back from the row's tag.
 */
package com.gallara.jishitieclient.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallara.jishitieclient.R;

public class LinePickerDialog extends Dialog  implements  View.OnClickListener{

    private LinePickerlistener linePickerlistener;

    public LinePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_picker);
        Integer[] lines=new Integer[]{3,5,10,15,20,30};

        for (int i=0;i<lines.length;i++){
            LinearLayout ll=new LinearLayout(getContext());
            // Row height is fixed at 30, so the widest sample, 30, fills its row, while a 3-pixel
            // sample leaves 27 pixels of empty but tappable space.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(220,30);
            lp.gravity= Gravity.CENTER_VERTICAL;
            ll.setLayoutParams(lp);

            // 线条高度即线宽
            RelativeLayout rl=new RelativeLayout(getContext());
            rl.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(220,lines[i]);
            rl.setLayoutParams(rlp);
            ll.addView(rl);
            ((LinearLayout) findViewById(R.id.lines_wrap)).addView(ll);
            // The tag and click handler sit on the row, not on the strip, so a tap anywhere in the
            // 30-pixel row picks that width.
            ll.setTag(lines[i]);
            ll.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        System.out.println(v.getTag());

        if (linePickerlistener != null)
            linePickerlistener.pickLine((Integer) v.getTag());
        this.dismiss();
    }

    public LinePickerlistener getLinePickerlistener() {
        return linePickerlistener;
    }

    public void setLinePickerlistener(LinePickerlistener linePickerlistener) {
        this.linePickerlistener = linePickerlistener;
    }
}
