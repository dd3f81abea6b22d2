/*
 * Lists certificate type names, marks the one flagged in selected with a check icon, and returns
 * the tapped name to the calling activity. The selected array is shared with the caller by
 * reference. A tap sets only the tapped index to 1 and all others to 0, then sends the name under
 * "papersType" and finishes the activity.
 */
package com.evdazo.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.flight.R;

public class PapersTypeChooseAdapter extends BaseAdapter {
	Context context;

	String[] typeNames;
	/**
	 * Parallel to typeNames, where 1 marks the current type. It must be at least as long as
	 * typeNames, because getView reads it by position.
	 */
	int[] selected;

	public PapersTypeChooseAdapter(Context context, String[] typeNames,
			int[] selected) {
		this.context = context;
		this.typeNames = typeNames;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return typeNames.length;
	}

	@Override
	public Object getItem(int position) {
		return typeNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// This reuses the cabin choice row layout. Its cabin_name text shows the type name and
		// choose_promot holds the check icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cabin_choose_item, null);
			holder = new ViewHolder();
			holder.typeName = (TextView) convertView
					.findViewById(R.id.cabin_name);
			holder.promotImage = (ImageView) convertView
					.findViewById(R.id.choose_promot);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// For example, with selected {1,0} the first type shows the chosen icon and the second the
		// plain one. Both icons are set on every bind, so recycled rows never keep a stale check.
		if (selected[position] == 1) {
			holder.promotImage.setImageResource(R.drawable.cabin_choosed);
		} else {
			holder.promotImage.setImageResource(R.drawable.choose_promot);
		}
		holder.typeName
				.setText(typeNames[position].toString());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is the row view, whose tag holds the holder stored at inflation.
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.promotImage.setImageResource(R.drawable.cabin_choosed);
				// Tapping index 0 of three leaves selected as {1,0,0} before the activity
				// finishes.
				for (int i = 0; i < selected.length; i++) {
					if (i == position) {
						selected[i] = 1;
					} else {
						selected[i] = 0;
					}
				}

			
				Intent intent = new Intent();

				String type=typeNames[position];

				// Returned under "papersType" with RESULT_OK; the context must be
				// an Activity for the cast.
				intent.putExtra("papersType", type);

				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();

			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView typeName;
		ImageView promotImage;
	}

}
