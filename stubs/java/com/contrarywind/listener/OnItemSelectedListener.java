// Replacement of library Android-PickerView wheelview 4.1.x (com.contrarywind): told when a wheel comes to rest on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    /**
     * The wheel stopped with item index in its centre.
     */
    void onItemSelected(int index);
}
