/*
 * Shows saved one-key orders. Each row summarises the passengers with their certificate short
 * names, the contact person and phone, the insurance price and the post address, and offers
 * modify, order and delete actions. The order list is shared by reference with the caller. Modify
 * and order hand the row's order back to OneKeyOrderActivity. Delete first asks for confirmation,
 * then removes the order from storage through OneKeyOrderManager and from the list, and refreshes
 * the list.
 */
package com.evdazo.flight.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.OneKeyOrderActivity;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.model.OneKeyOrder;
import com.evdazo.flight.util.OneKeyOrderManager;
import com.evdazo.flight.util.PapersTypeUtil;
import com.evdazo.flight.util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class OneKeyOrderAdapter extends BaseAdapter {

	/**
	 * The initial empty list is replaced by the constructor argument, and getCount treats a null
	 * list as zero rows.
	 */
	private List<OneKeyOrder> mOrderList = new ArrayList<OneKeyOrder>();
	private OneKeyOrderActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * Flight being booked. Its arrival datetime is passed when choosing each passenger's
	 * certificate short name.
	 */
	private FlightSearchResponse.DeomestcFlight mFlight;

	public OneKeyOrderAdapter(OneKeyOrderActivity context, List<OneKeyOrder> orderList,
			FlightSearchResponse.DeomestcFlight flight) {
		this.mContext = context;
		this.mOrderList = orderList;
		this.mFlight = flight;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mOrderList != null ? mOrderList.size() : 0;
	}

	@Override
	public OneKeyOrder getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder constructor does all the view lookups once per inflated row. Recycled rows
		// reuse it from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_onekey_order_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		final OneKeyOrder order = getItem(position);
		String passenger = null;
		String contactPerson = null;
		String contactPhone = null;
		String insurancePrice = null;
		String postAddress = null;
		// Passengers are joined with full-width punctuation. For example, two passengers A and B
		// with short names X and Y give "A（X），B（Y）", and a null or empty list gives an empty
		// string.
		StringBuilder passengerBuilder = new StringBuilder();
		if (order.getPassengerList() != null) {
			for (int i = 0; i < order.getPassengerList().size(); i++) {
				if (i != 0) {
					passengerBuilder.append("，");
				}
				CustomerGetFriendsResponse.Friend passengerInfo = order.getPassengerList().get(i);
				passengerBuilder.append(passengerInfo.getFriendsName() + "（"
						+ PapersTypeUtil.getCertificateShortName(passengerInfo, mFlight.getDstDateTime())
						+ "）");
			}
		}
		passenger = passengerBuilder.toString();
		// Without a contact person, both name and phone stay null and later display as the
		// not_have text.
		if (order.getContackPerson() != null) {
			contactPerson = order.getContackPerson().getFriendsName();
			contactPhone = order.getContackPerson().getMobile();
		}
		if (order.isWithInsurance()) {
			// The insurance price shown is the order form's fixed one, not taken from the order.
			insurancePrice = mContext.getString(R.string.onekey_order_insurance_price, PriceUtil
					.getPriceString(CreateOrderActivity.INSURANCE_PRICE));
		}
		if (order.getPostAddress() != null) {
			postAddress = order.getPostAddress().getAddress();
		}
		// The passenger text is not passed through getContentString, so an order with no
		// passengers shows a blank line, not the not_have text.
		viewHolder.passengerTextView.setText(passenger);
		viewHolder.contactPersonTextView.setText(mContext.getString(R.string.label_contact_person)
				+ getContentString(contactPerson));
		viewHolder.contactPhoneTextView.setText(mContext.getString(R.string.label_contact_phone)
				+ getContentString(contactPhone));
		viewHolder.insuracePriceTextView.setText(mContext.getString(R.string.label_insurance)
				+ getContentString(insurancePrice));
		viewHolder.postAddressTextView.setText(mContext.getString(R.string.label_address)
				+ getContentString(postAddress));
		// Only the last row shows its bottom line. With three orders, rows 0 and 1 hide it and row
		// 2 shows it.
		if (position < (getCount() - 1)) {
			viewHolder.bottomLineView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.bottomLineView.setVisibility(View.VISIBLE);
		}
		// The listeners are reassigned on every bind so a recycled row acts on the order now
		// shown, not on the one it held before.
		viewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.modifyOneKeyOrder(order);
			}
		});

		viewHolder.orderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.order(order);
			}
		});
		// Row numbers shown to the user start at 1.
		viewHolder.tvNumber.setText(String.valueOf(position + 1));

		viewHolder.ibtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogDelete(order);
			}
		});
		return convertView;
	}

	/**
	 * Confirms before deleting. Cancel does nothing, while confirm removes the order from storage,
	 * then from mOrderList, then calls notifyDataSetChanged so the rows and their numbering are
	 * rebuilt.
	 */
	private void showDialogDelete(final OneKeyOrder order) {
		MessageDialog dialog = new MessageDialog(mContext);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage(R.string.are_you_sure_to_cancel_this_onekey_order);
		dialog.setPositiveButton(R.string.confirm, new MessageDialog.Listener() {

			@Override
			public void onClickListener(MessageDialog dialog) {
				OneKeyOrderManager manager = new OneKeyOrderManager(mContext);
				manager.delete(order);
				mOrderList.remove(order);
				OneKeyOrderAdapter.this.notifyDataSetChanged();
			}
		});

		dialog.setNegativeButton(R.string.cancel, new MessageDialog.Listener() {

			@Override
			public void onClickListener(MessageDialog dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * Null or empty content is replaced by the not_have string, so each label always has text
	 * after it.
	 */
	private String getContentString(String content) {
		return TextUtils.isEmpty(content) ? mContext.getString(R.string.not_have) : content;
	}

	private class ViewHolder {
		public ViewHolder(View view) {
			this.topLineView = view.findViewById(R.id.top_line_View);
			this.bottomLineView = view.findViewById(R.id.bottom_line_view);
			this.tvNumber = (TextView) view.findViewById(R.id.tv_number);
			this.ibtnDelete = (ImageButton) view.findViewById(R.id.ibtn_delete);
			this.passengerTextView = (TextView) view.findViewById(R.id.passenger_textView);
			this.contactPersonTextView = (TextView) view.findViewById(R.id.contact_person_textView);
			this.contactPhoneTextView = (TextView) view.findViewById(R.id.contact_phone_textView);
			this.insuracePriceTextView = (TextView) view.findViewById(R.id.insurance_price_textView);
			this.postAddressTextView = (TextView) view.findViewById(R.id.post_address_textView);
			this.modifyButton = view.findViewById(R.id.modify_button);
			this.orderButton = view.findViewById(R.id.order_button);
		}

		View topLineView;
		View bottomLineView;
		TextView passengerTextView;
		TextView contactPersonTextView;
		TextView contactPhoneTextView;
		TextView insuracePriceTextView;
		TextView postAddressTextView;
		View modifyButton;
		View orderButton;
		TextView tvNumber;
		ImageButton ibtnDelete;
	}

}
