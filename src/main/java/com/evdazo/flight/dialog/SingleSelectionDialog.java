package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.flight.R;

import java.util.List;

/**
 * Shows a list of strings as single-choice rows under a title, marking the row at the given
 * starting index. init stores the constructor arguments, and onCreate fills the title and attaches
 * an adapter that reads the stored list directly. Tapping a row marks its indicator, dismisses the
 * dialog and reports that row's index and text to the listener, so the first tap settles the
 * choice.
 */
public class SingleSelectionDialog extends Dialog {
	private String mTitle;
	private Listener mListener;
	/**
	 * This is the row marked at the start. A value outside 0 to size minus 1, such as -1, marks no
	 * row.
	 */
	private int mSelectedIndex;
	private TextView mTitleTextView;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * The list is held by reference, and a null list gives an empty list view because getCount
	 * returns 0.
	 */
	private List<String> mItems;

	public SingleSelectionDialog(Context context, String title, List<String> items, int selectedIndex, Listener listener) {
		super(context);
		init(context, title, items, selectedIndex, listener);
	}

	private void init(Context context, String title, List<String> items, int selectedIndex, Listener listener) {
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = title;
		mItems = items;
		mListener = listener;
		mSelectedIndex = selectedIndex;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_selection);
		mTitleTextView = (TextView) findViewById(R.id.title_textView);
		mListView = (ListView) findViewById(R.id.listView);
		mTitleTextView.setText(mTitle);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Interface definition for a callback to be invoked when a text is selected.
	 * 
	 */
	public interface Listener {
		void onItemSelected(int index, String item);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids do not tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated and given a ViewHolder only when convertView is null; reused rows
			// keep their holder in the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialog_single_selection_item, parent, false);
				ViewHolder holder = new ViewHolder().initFromView(convertView);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			final String item = getItem(position);
			holder.nameTextView.setText(item);
			// This is set on every bind, so a recycled row does not keep the mark of the row it
			// showed before. With selectedIndex 2, only position 2 is marked.
			holder.radioButton.setSelected(mSelectedIndex == position);
			// A new listener is attached on each bind so it captures this position and item rather
			// than those from the row's earlier use.
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.radioButton.setSelected(true);
					dismiss();
					if (mListener != null)
						mListener.onItemSelected(position, item);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's subviews, so findViewById runs only once for each inflated row.
		 */
		private class ViewHolder {
			View contentView;
			View radioButton;
			TextView nameTextView;

			public ViewHolder initFromView(View view) {
				contentView = view;
				radioButton = view.findViewById(R.id.radioButton);
				nameTextView = (TextView) view.findViewById(R.id.name_textView);
				return this;
			}
		}
	}
}
