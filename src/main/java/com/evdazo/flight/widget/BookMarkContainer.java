/*
 * Builds a vertical list inside a ScrollView from BookMark groups. Each group that has items gets
 * an optional gray heading, then rows of equal-width cells. All content is torn down and rebuilt
 * whenever the data or the heading flag changes, so setBookMarks and setShowMark can be called in
 * either order. Cell taps and scroll direction go to the single Listener, and nothing is reported
 * until setListener has been called.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdazo.flight.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动的分组列表：每个书签先显示其字母标题(可隐藏)，再把条目排成每行 COLUMN_SIZE 个的可点格子。
 * 点击格子回调 onItemClickListener(名称)，滚动时回调 onScrollUp / onScrollDown。
 */
public class BookMarkContainer extends ScrollView {

	/**
	 * 一个字母标记及其下的条目
	 */
	public static class BookMark {

		private String mark;

		private List<String> items;

		/**
		 * Starts with an empty mutable list, so getItems().add works on a new instance.
		 */
		public BookMark() {
			items = new ArrayList<String>();
		}

		/**
		 * Keeps the given list as it is, null included; a null or empty list makes showBookMarks
		 * skip the whole group.
		 */
		public BookMark(String mark, List<String> items) {
			this.mark = mark;
			this.items = items;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		/**
		 * 返回内部列表本身，可直接往里添加条目
		 */
		public List<String> getItems() {
			return items;
		}

		public void setItems(List<String> items) {
			this.items = items;
		}

		@Override
		public String toString() {
			return mark + ":" + items;
		}
	}

	public interface Listener {

		/**
		 * 内容向上滚动(手指上滑)
		 */
		void onScrollUp();

		/**
		 * 内容向下滚动(手指下滑)
		 */
		void onScrollDown();

		void onItemClickListener(String item);
	}

	/**
	 * Cells per row: showBookMarks slices items by this count, and createRow always builds exactly
	 * this many cells.
	 */
	private final int COLUMN_SIZE = 4;
	/**
	 * Row background color; it shows through the 1 px gaps between cells as divider lines.
	 */
	private final int COLOR_DIVIDER = 0xFFD5D5D5;
	private final int COLOR_MARK_BG = 0xFFEEEEEE;
	private final int COLOR_TEXT = 0xFF333333;
	private final int COLOR_ITEM_PRESSED = 0xFFFFD9A0;

	/**
	 * The only direct child of the ScrollView, which accepts just one; every heading and row view
	 * is added here.
	 */
	private LinearLayout mContentLayout;
	private List<BookMark> mBookMarks;
	private boolean mShowMark = true;
	private Listener mListener;

	public BookMarkContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BookMarkContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContentLayout = new LinearLayout(context);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 是否显示字母标题
	 */
	public void setShowMark(boolean showMark) {
		mShowMark = showMark;
		showBookMarks();
	}

	/**
	 * 显示这些书签并回到顶部，null 时清空
	 */
	public void setBookMarks(List<BookMark> bookMarks) {
		// The list is stored by reference, not copied; later edits to it only appear on the next
		// rebuild.
		mBookMarks = bookMarks;
		showBookMarks();
		// Returns to the top so an old scroll offset does not point into the new content.
		scrollTo(0, 0);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	private void showBookMarks() {
		// Removes every previous view first, so repeated calls never duplicate rows.
		mContentLayout.removeAllViews();
		if (mBookMarks == null) {
			return;
		}
		for (BookMark bookMark : mBookMarks) {
			List<String> items = bookMark.getItems();
			// 没有条目的字母不显示
			if (items == null || items.isEmpty()) {
				continue;
			}
			if (mShowMark) {
				mContentLayout.addView(createMarkView(bookMark.getMark()));
			}
			// Walks the items in slices of COLUMN_SIZE. With 10 items this gives subList(0,4),
			// (4,8) and (8,10), the last end clamped by Math.min to the list size.
			for (int i = 0; i < items.size(); i += COLUMN_SIZE) {
				mContentLayout.addView(createRow(items.subList(i,
						Math.min(i + COLUMN_SIZE, items.size()))));
			}
		}
	}

	private View createMarkView(String mark) {
		TextView markView = new TextView(getContext());
		int padding = DensityUtil.dip2px(getContext(), 10);
		markView.setPadding(padding, padding / 2, padding, padding / 2);
		markView.setBackgroundColor(COLOR_MARK_BG);
		markView.setTextColor(COLOR_TEXT);
		markView.setTextSize(16);
		markView.setText(mark);
		return markView;
	}

	/**
	 * 一行 COLUMN_SIZE 个格子，不足的用空格子补齐，格子间留1px分隔线
	 */
	private View createRow(List<String> names) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(COLOR_DIVIDER);
		// The 1 px bottom padding leaves a strip of divider color under each row.
		row.setPadding(0, 0, 0, 1);
		int height = DensityUtil.dip2px(getContext(), 40);
		for (int i = 0; i < COLUMN_SIZE; i++) {
			// Zero width with weight 1 splits the row equally among the cells, whatever their
			// text.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
			// Every cell except the first is shifted 1 px right, which exposes a vertical divider
			// line.
			if (i > 0) {
				params.leftMargin = 1;
			}
			if (i < names.size()) {
				row.addView(createItemView(names.get(i)), params);
			} else {
				View empty = new View(getContext());
				empty.setBackgroundColor(Color.WHITE);
				row.addView(empty, params);
			}
		}
		return row;
	}

	private View createItemView(final String name) {
		TextView itemView = new TextView(getContext());
		StateListDrawable background = new StateListDrawable();
		// The pressed state must be added before the empty state set, because the empty set
		// matches any state; in the reverse order the pressed color would never show.
		background.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(COLOR_ITEM_PRESSED));
		background.addState(new int[0], new ColorDrawable(Color.WHITE));
		itemView.setBackgroundDrawable(background);
		itemView.setGravity(Gravity.CENTER);
		itemView.setTextColor(COLOR_TEXT);
		itemView.setTextSize(15);
		itemView.setSingleLine(true);
		itemView.setText(name);
		// The name is captured per cell and mListener is read at click time, so a listener set
		// after the rows were built still receives clicks.
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClickListener(name);
				}
			}
		});
		return itemView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// t is the new vertical scroll offset, and a larger offset means the content moved up.
			// Equal offsets, as in a horizontal-only change, report nothing.
			if (t > oldt) {
				mListener.onScrollUp();
			} else if (t < oldt) {
				mListener.onScrollDown();
			}
		}
	}
}
