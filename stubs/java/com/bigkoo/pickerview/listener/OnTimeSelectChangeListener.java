// Replacement of library Android-PickerView 4.1.x (com.bigkoo.pickerview): told each time a wheel of the time picker settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
