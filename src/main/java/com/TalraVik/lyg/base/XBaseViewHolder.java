package com.TalraVik.lyg.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Holder kept on a list row's convertView by SetXBaseAdapter. Views are looked up once per row and
 * cached by id.
 */
public class XBaseViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public XBaseViewHolder(View convertView) {
        this.mConvertView = convertView;
        convertView.setTag(this);
    }

    /**
     * The view with this id inside the row, cast to the caller's type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
