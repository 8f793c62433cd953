/*
 * Shows a short, centered toast built from the toast layout. The last toast is kept in a static
 * field so that CancelToast can hide it.
 */
package com.gallara.jishitieclient.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallara.jishitieclient.R;

public class  ShowBox {

    /**
     * This field is replaced on every ShowToast call, so CancelToast reaches only the most recent
     * toast, and earlier toasts run their full duration.
     */
    static Toast  toast;
    @SuppressLint("InflateParams")
    public static void ShowToast(Context context, String Msg){

        View mytoast=LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView msg=(TextView) mytoast.findViewById(R.id.toastmsg);
        msg.setText(Msg);

        toast=new Toast(context);
        toast.setView(mytoast);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity (Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 5);
        toast.show();
    }

    public static void CancelToast(){
        if (toast!=null) {
            toast.cancel();
        }
    }

}
