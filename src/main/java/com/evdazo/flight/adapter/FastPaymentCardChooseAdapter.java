/*
 * Lists card names, marks the one flagged in selected with a check icon, and returns the tapped
 * card to the calling activity. A tap rewrites selected so only the tapped index is 1, puts the
 * card under "fastCard" with RESULT_OK, and finishes the activity.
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

public class FastPaymentCardChooseAdapter extends BaseAdapter {
	Context context;

	String[] cards;
	/**
	 * Parallel to cards, where 1 marks the chosen entry. It must be at least as long as cards,
	 * since getView indexes it by position. The array is the caller's own, so the caller sees the
	 * writes made in onClick.
	 */
	int[] selected;

	public FastPaymentCardChooseAdapter(Context context, String[] Cards,
			int[] selected) {
		this.context = context;
		this.cards = Cards;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return cards.length;
	}

	@Override
	public Object getItem(int position) {
		return cards[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cabin_choose_item, null);
			holder = new ViewHolder();
			holder.cardName = (TextView) convertView
					.findViewById(R.id.cabin_name);
			holder.promotImage = (ImageView) convertView
					.findViewById(R.id.choose_promot);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// For example, with selected {0,1,0} only row 1 gets the chosen icon, and every other row
		// is reset to the plain one.
		if (selected[position] == 1) {
			holder.promotImage.setImageResource(R.drawable.cabin_choosed);
		} else {
			holder.promotImage.setImageResource(R.drawable.choose_promot);
		}
		holder.cardName
				.setText(cards[position].toString());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is the row view, whose tag is the holder stored when it was inflated.
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.promotImage.setImageResource(R.drawable.cabin_choosed);
				// Tapping row 2 of three leaves selected as {0,0,1}.
				for (int i = 0; i < selected.length; i++) {
					if (i == position) {
						selected[i] = 1;
					} else {
						selected[i] = 0;
					}
				}

			
				// The result carries only the card name, so the caller must map it back to a card
				// itself.
				Intent intent = new Intent();

					// The context must be an Activity or the cast throws.
					intent.putExtra("fastCard", cards[position]);

				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();

			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView cardName;
		ImageView promotImage;
	}

}
