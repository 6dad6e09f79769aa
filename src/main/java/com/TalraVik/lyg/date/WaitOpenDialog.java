/*
 * Shows a single image centered in a dialog, which closes on a tap on the image or outside it. The
 * constructor builds the dialog and show displays it.
 */
package com.TalraVik.lyg.date;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.TalraVik.lyg.R;

public class WaitOpenDialog {

    /**
     * Built once in the constructor, so show can be called again on the same instance after it has
     * been cancelled.
     */
    private Dialog                    dialog;

    public WaitOpenDialog(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.jingqingqidai);
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(imageView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    public void show() {
        dialog.show();
    }
}
