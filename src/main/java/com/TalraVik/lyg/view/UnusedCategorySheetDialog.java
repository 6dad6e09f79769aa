/*
 * Binds the shared bottom-sheet grid to unused-item categories. It sets four columns and the
 * category title, and shows the items through an UnusedCateAdapter. A picked category goes to the
 * registered listener, and builder() still has to run before setData or show.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.UnusedCateAdapter;
import com.TalraVik.lyg.bean.UnusedCategoryBean;

import java.util.List;

/**
 * 闲置分类选择: a bottom sheet with a grid of the categories given to setData. Tapping a category
 * hands it to OnItemClick.
 */
public class UnusedCategorySheetDialog extends TypeSheetDialog<UnusedCategoryBean> {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(UnusedCategoryBean bean);
    }

    public UnusedCategorySheetDialog(Context context) {
        // Four columns, and the title resource is set on the sheet's title view when builder()
        // runs.
        super(context, R.string.view_unused_category_title, 4);
    }

    @Override
    BaseAdapter adapter(List<UnusedCategoryBean> items) {
        return new UnusedCateAdapter(context, items);
    }

    @Override
    void picked(UnusedCategoryBean bean) {
        // With no listener set, a tap only closes the sheet.
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(bean);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
