/*
 * Supplies three full-screen guide images to a list-style view, one drawable per position, and
 * reuses recycled item views through a holder stored as the view's tag. Only the last position
 * shows a button, and its click asks the owning GuideActivity to move on. Every other position
 * hides that button.
 */
package com.qualario.views;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.qualario.activity.GuideActivity;

import java.io.IOException;
import java.util.zip.ZipException;

public class BeginImgFlowAdapter extends BaseAdapter
{

	/**
	 * Drawable ids in display order. getCount returns this length, so the view shows three items.
	 */
	private int advertisementList[] = new int[] { R.drawable.g_1, R.drawable.g_2, R.drawable.g_3 };

	private GuideActivity context;

	public BeginImgFlowAdapter(GuideActivity context)
	{
		this.context = context;
	}

	public int getCount()
	{
		return advertisementList.length;
	}

	public Object getItem(int index)
	{
		// No item object is exposed, so callers work with the position, which getItemId returns
		// unchanged.
		return null;
	}

	public long getItemId(int index)
	{
		return index;
	}

	@SuppressLint("InflateParams")
	public View getView(int index, View convertView, ViewGroup parent)
	{
		ViewHold viewHold;
		// A view is inflated only when none is recycled. The holder caches both child lookups, so
		// a recycled view skips findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.flow_image_item, null);
			viewHold = new ViewHold();
			viewHold.flowImg = (ImageView) convertView.findViewById(R.id.flow_item_Img);
			viewHold.nowBtn = (ImageButton) convertView.findViewById(R.id.nowBtn);
			convertView.setTag(viewHold);
		}
		// 得到holder
		else
			viewHold = (ViewHold) convertView.getTag();
		// 装载数据
		viewHold.flowImg.setImageResource(advertisementList[index]);

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});

		// Index 2 is the last entry of advertisementList. Visibility is set in both branches
		// because a recycled view may still be VISIBLE from an earlier position.
		if (index == 2)
		{
			viewHold.nowBtn.setVisibility(View.VISIBLE);
			viewHold.nowBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						// ZipException and IOException are only printed, so a failed move leaves
						// the guide on screen.
						context.toNextPage();
					} catch (ZipException e)
					{

						e.printStackTrace();
					} catch (IOException e)
					{

						e.printStackTrace();
					}
				}
			});

		} else
			viewHold.nowBtn.setVisibility(View.GONE);

		return convertView;
	}

	private final class ViewHold
	{
		public ImageView flowImg;
		public ImageButton nowBtn;
	}
}
