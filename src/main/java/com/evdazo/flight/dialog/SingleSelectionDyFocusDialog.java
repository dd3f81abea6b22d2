/*
 * Lets the user pick one of three fixed roles from a radio-style list, then confirm with the focus
 * button or leave with cancel. The title comes from the constructor and the listener from
 * setListener. A row tap only moves mSelectedIndex and refreshes the list, and nothing is reported
 * until the focus button is clicked. That button dismisses the dialog and passes the current index
 * to the listener.
 */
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.flight.R;

public class SingleSelectionDyFocusDialog extends Dialog implements View.OnClickListener{
	/**
	 * These are fixed role labels, and the index given to the listener is a position in this
	 * array, from 0 to 2.
	 */
	private String[] mItems = {"乘机人","接机人","送机人"};
	private String mTitle;
	private Listener mListener;
	/**
	 * Starts at 0, so confirming without tapping any row reports the first role.
	 */
	private int mSelectedIndex = 0;
	private TextView mTitleTextView;
	private ListView mListView;
	private MyAdapter mAdapter;
	private EditText foucsOnText;

	public SingleSelectionDyFocusDialog(Context context, String title) {
		super(context);
		init(context, title);
	}

	private void init(Context context, String title) {
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = title;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_dynamic_foucs);
		mTitleTextView = (TextView) findViewById(R.id.title_textView);
		mListView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.foucus_btn).setOnClickListener(this);
		mTitleTextView.setText(mTitle);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Can be called after construction. With a null listener, the focus button only dismisses.
	 */
	public void setListener(Listener listener){
		mListener = listener;
	}

	/**
	 * Interface definition for a callback to be invoked when the focus button is clicked.
	 * 
	 */
	public interface Listener {
		void setNegativeButton();
		void setFocusOnButton(int selectedIndex);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public String getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Ids here equal positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialog_single_selection_item, parent, false);
				ViewHolder holder = new ViewHolder().initFromView(convertView);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// Each row's text wraps the role label in a fixed prefix and suffix.
			holder.nameTextView.setText("按"+getItem(position)+"身份关注");
			// Recomputed on each bind, so recycled rows reflect the current selection.
			holder.radioButton.setSelected(mSelectedIndex == position);
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap moves the selection and redraws the list, and the dialog stays open.
					mAdapter.notifyDataSetChanged();
					mSelectedIndex = position;
				}
			});
			return convertView;
		}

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

	/**
	 * Cancel only dismisses. The focus button dismisses and then hands the current mSelectedIndex
	 * to the listener.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.foucus_btn:
			dismiss();
			if (mListener != null) {
				mListener.setFocusOnButton(mSelectedIndex);
			}
			break;
		}
	}
}
