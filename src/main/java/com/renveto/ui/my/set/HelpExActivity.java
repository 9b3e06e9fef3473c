/*
 * Shows help topics as an expandable list. Each group shows an icon, a title and an arrow, and
 * each child opens a web page. The activity keeps at most one group open. The expand listener
 * records openPosition and collapses every other group, and the collapse listener resets
 * openPosition to -1 when the recorded group closes. getGroupView reads openPosition to choose the
 * arrow image. The inner adapter reads the helps list directly, and updateLv creates that adapter
 * on first use and only notifies it afterwards.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Help;
import com.renveto.bean.backup.HelpEx;

import java.util.ArrayList;

import x.jseven.base.WebActivity;
import x.jseven.net.ImageLoaderUtil;

public class HelpExActivity extends BaseActivity {

	private ExpandableListView exListView;

	/**
	 * Each HelpEx is one group, and its resultlist holds that group's children.
	 */
	private ArrayList<HelpEx> helps = new ArrayList<>();
	private MyAdapter myAdapter;
	/**
	 * Index of the expanded group, or -1 when no group is open.
	 */
	private int openPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help_ex);
		initView();
		req();
	}

	private void initView() {
		setTitle("返回", "帮助中心");
		exListView = findView(R.id.expandableListView);
		exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Set before collapsing the others, so their collapse callbacks do not match it
				// and leave it unchanged.
				openPosition = groupPosition;
				for (int i = 0; i < myAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						exListView.collapseGroup(i);
					}
				}
			}
		});
		exListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				if (openPosition == groupPosition) {
					// Only the group recorded as open resets the marker; collapses of other groups
					// are ignored.
					openPosition = -1;
				}
			}
		});
	}

	private void req() {
		// Each entry added here becomes one group once the adapter is attached.
		helps.add(new HelpEx());
		helps.add(new HelpEx());
		helps.add(new HelpEx());
		helps.add(new HelpEx());
	}

	protected void updateLv() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			exListView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	class MyAdapter extends BaseExpandableListAdapter {

		int[] iconRes = new int[] {};

		@Override
		public int getGroupCount() {
			return helps.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Requires each group's resultlist to be non-null; the child count is that list's
			// size.
			return helps.get(groupPosition).resultlist.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return helps.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return helps.get(groupPosition).resultlist.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which fits hasStableIds returning false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable through the list; each child row handles taps with its
			// own listener in getChildView.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, so the arrow is always rebuilt from the current
			// openPosition.
			View view = View.inflate(HelpExActivity.this, R.layout.activity_my_help_item_group, null);
			ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
			TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
			ImageView arrowIv = (ImageView) view.findViewById(R.id.arrowIv);

			HelpEx groupItem = (HelpEx) getGroup(groupPosition);

			ImageLoaderUtil.displayImage(groupItem.sorpic, logoIv);
			titleTv.setText(groupItem.sortitle);

			// The arrow image follows openPosition rather than the isExpanded argument.
			if (groupPosition == openPosition) {
				arrowIv.setImageResource(R.drawable.icon_arraw);
			} else {
				arrowIv.setImageResource(R.drawable.icon_arraw_down);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = View.inflate(HelpExActivity.this, R.layout.activity_my_help_item_child, null);
			TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
			View line = view.findViewById(R.id.line);
			final Help item = (Help) getChild(groupPosition, childPosition);
			titleTv.setText(item.getTitle());
			// Hides the divider under the last child; with three children, index 2 hides it and
			// indexes 0 and 1 show it.
			line.setVisibility(childPosition == helps.get(groupPosition).resultlist.size() - 1 ? View.GONE
					: View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the child's link in WebActivity, using the child's title as the page
					// title.
					WebActivity.launch(HelpExActivity.this, item.getTitle(), item.getLinkurl());
				}
			});
			return view;
		}
	}

}
