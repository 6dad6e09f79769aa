// Replacement of library Android-PickerView 4.1.x (com.bigkoo.pickerview): told the time the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * @param date the time on the wheels when the user confirmed
     * @param v    the view handed to TimePickerView.show(View), or null
     */
    void onTimeSelect(Date date, View v);
}
