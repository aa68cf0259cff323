/*
 * Feeds an expandable list in which each group shows a name, an icon and an arrow, and has exactly
 * one child row that holds a grid. The group name at a position is also the key into that
 * position's child maps. getChildView pulls the group's name list and id list from those maps and
 * hands both to a GridViewAdapter. The group list, both map lists and classifyImgs are read by the
 * same position, so they must line up index for index.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.view.MyGridView;

import java.util.List;
import java.util.Map;

public class ClassListAdapter extends BaseExpandableListAdapter {
	private Context context;
	LayoutInflater inflater;
	/**
	 * Every entry of childLists and childIdLists is a map looked up by the group name at the same
	 * position. For example, group 1 named "Shoes" uses childLists.get(1).get("Shoes").
	 */
	List<String> groupStrings;
	List<Map<String, List<String>>> childLists;
	List<Map<String, List<String>>> childIdLists;
	private int[] classifyImgs;
	public ClassListAdapter(Context context,List<String> groupStrings, List<Map<String, List<String>>> childLists,
			List<Map<String, List<String>>> childIdLists, int[] classifyImgs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupStrings=groupStrings;
		this.childLists=childLists;
		this.childIdLists=childIdLists;
		this.classifyImgs=classifyImgs;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole name list and ignores childPosition, since each group has a
		// single grid child.
		return childLists.get(groupPosition).get(groupStrings.get(groupPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the grid and its adapter are rebuilt each time
		// the child is shown.
		convertView=inflater.inflate(R.layout.classify_listview_child_item,
				null);
		MyGridView gb=(MyGridView) convertView.findViewById(R.id.gv);
		List<String> list=childLists.get(groupPosition).get(groupStrings.get(groupPosition));
		//访问父类的child时，获取到图片的ID列表
		List<String> listId=childIdLists.get(groupPosition).get(groupStrings.get(groupPosition));
		GridViewAdapter adapter=new GridViewAdapter(context, list, listId);
		gb.setAdapter(adapter);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group: the grid row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupStrings.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupStrings.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * Returns the drawable resource id boxed as an Integer.
	 */
	public Object getClassifyImgs(int groupPosition) {
		return classifyImgs[groupPosition];
	}

	public int getClassifyImgsCount() {
		return classifyImgs.length;
	}

	public long getClassifyImgsId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView==null){
			convertView=inflater.inflate(R.layout.classify_listview_group_item, null);
		}
		TextView groupNameTextView=(TextView) convertView.findViewById(R.id.buddy_listview_group_name);
		ImageView classifyImage = (ImageView) convertView.findViewById(R.id.buddy_listview_image);
		// classifyImgs needs at least groupStrings.size() entries, or this index goes out of
		// range.
		classifyImage.setBackgroundResource(classifyImgs[groupPosition]);
		groupNameTextView.setText(groupStrings.get(groupPosition));
		ImageView image=(ImageView) convertView.findViewById(R.id.group_listview_image);
		// Starts with the down arrow and switches to the right arrow when collapsed. Both branches
		// set the text color, so a recycled group view keeps no color from its last state.
		image.setImageResource(R.drawable.downjiantou);
		if(!isExpanded){
			image.setImageResource(R.drawable.rightjiantou);
			groupNameTextView.setTextColor(Color.rgb(56, 56, 56));
		}else{
			groupNameTextView.setTextColor(Color.rgb(68, 169, 225));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The expandable list treats the grid child as not selectable.
		return false;
	}

}
