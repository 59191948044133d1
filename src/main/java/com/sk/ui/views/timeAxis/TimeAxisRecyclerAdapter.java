/*
 * Shows a list of maps as rows inflated from sk_time_axis_item. Colours and sizes are fixed at
 * construction and set once per holder when it is created. Binding then sets only the two texts,
 * so recycled holders keep their style. The list is kept by reference, so its owner's changes show
 * after a notify call.
 */
package com.sk.ui.views.timeAxis;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sk.cfw.chenksoft.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the time axis: each shows the "ItemTitle" and "ItemContent" of its map, in the given
 * colours and sizes (sp). The list is shared with SKTimeAxis, which refills it in place.
 */
public class TimeAxisRecyclerAdapter extends RecyclerView.Adapter<TimeAxisRecyclerAdapter.ViewHolder> {

	private final Context context;
	/**
	 * The values under both keys are cast to String when bound, so a value of another type throws
	 * ClassCastException there.
	 */
	private final ArrayList<HashMap<String, Object>> listItem;
	private final int clrTitle, clrContent;
	private final float fTitleSize, fContentSize;

	public TimeAxisRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> listItem, int clrTitle, int clrContent, float fTitleSize, float fContentSize) {
		this.context = context;
		this.listItem = listItem;
		this.clrTitle = clrTitle;
		this.clrContent = clrContent;
		this.fTitleSize = fTitleSize;
		this.fContentSize = fContentSize;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView title, content;

		ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_time_axis_title);
			content = (TextView) itemView.findViewById(R.id.tv_time_axis_content);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sk_time_axis_item, parent, false));
		holder.title.setTextColor(clrTitle);
		// The sizes are in sp, as setTextSize(float) takes them.
		holder.title.setTextSize(fTitleSize);
		holder.content.setTextColor(clrContent);
		holder.content.setTextSize(fContentSize);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.title.setText((String) listItem.get(position).get("ItemTitle"));
		holder.content.setText((String) listItem.get(position).get("ItemContent"));
	}

	@Override
	public int getItemCount() {
		// The count is read from the shared list each time, so refills must be followed by a
		// notify before the view asks again.
		return listItem.size();
	}
}
