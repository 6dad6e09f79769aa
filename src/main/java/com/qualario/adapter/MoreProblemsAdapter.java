/*
 * Gives a list view one row per question, showing only the question's title; the list must be
 * non-null, since its size is read with no check.
 */
package com.qualario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.bean.entity.QuestionList;

import java.util.List;

/**
 * Lists the common questions by their titles.
 */
public class MoreProblemsAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionList> list;

	public MoreProblemsAdapter(Context context, List<QuestionList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given, but the title view is looked up again on
		// every bind, because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.more_problems_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.question_title);
		title.setText(list.get(position).getQuestionTitle());
		return convertView;
	}
}
