/*
 * Shows a palette of pen and shape buttons from the pentype layout, reports the index of the
 * tapped one to an optional listener, then closes. onCreate tags each button listed in buts with
 * the entry of types at the same position. onClick passes that tag on.
 */
package com.gallara.jishitieclient.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.gallara.jishitieclient.R;

public class PentypeDialog extends Dialog implements View.OnClickListener {

    private Pentypelistener pentypelistener;
   private ImageButton button;

    public PentypeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pentype);

        Integer[] types = new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28};
        int[] buts=new int[]{R.id.pen,R.id.circle,R.id.line,R.id.Parallelogram,R.id.RightTriangle,R.id.IsocelesTriangle,R.id.Rectangle,R.id.Diamond,R.id.Trapezoid,R.id.BenHuan,R.id.Pentagon,R.id.FivePointStar,R.id.Hexagon,R.id.FieldGrid,R.id.CoordinateSystem,R.id.EnglishGrid,R.id.RectangularParallelopiped,R.id.Tetrahedron,R.id.Cylinder,R.id.Ellipsoid,R.id.TriangularPrism,R.id.Octahedron,R.id.Cone,R.id.Dihedron,R.id.parabola,R.id.parabola1};

        for(int i=0;i<buts.length;i++){
            button =(ImageButton) findViewById(buts[i]);
            button.setTag(types[i]);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (pentypelistener!=null)
            pentypelistener.pickPenType((Integer) v.getTag());
        // The dialog is dismissed on every tap, even when no listener is set.
        this.dismiss();
    }

    public Pentypelistener getpentypelistener() {
        return pentypelistener;
    }

    public void setPentypelistener(Pentypelistener pentypelistener) {
        this.pentypelistener = pentypelistener;
    }
}
