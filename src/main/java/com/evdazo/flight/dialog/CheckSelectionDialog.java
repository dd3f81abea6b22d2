/*
 * Shows the passengers of a flight order as a selectable list, together with the order's ticket
 * rule text and a cancel and a refund button. The constructor stores the title, the passenger
 * details and the rule text, and onCreate builds the views from them. The inner adapter toggles
 * each row's selection into a SparseBooleanArray keyed by list position. Either button dismisses
 * the dialog and then calls the listener. The selection survives dismissal, so the listener can
 * call getSelectedOrders, which maps the selected positions back to each detail's id.
 */
package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.model.FlightOrder;
import com.evdazo.flight.util.PapersTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckSelectionDialog extends Dialog implements View.OnClickListener {

	private TextView mTitleTextView;
	private String mTitle;
	private Listener mListener;
	/**
	 * Maps list position to selected state; deselecting stores false instead of removing the key,
	 * so readers must check the value and not just whether the key is present.
	 */
	private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
	private ListView mListView;
	private MyAdapter mAdapter;
	private List<FlightOrder.FlightOrderDetail> mFlightOrderDetailList;
	private TextView Rule;
	private String mOrderTicketRule;

	public CheckSelectionDialog(Context context, String title, List<FlightOrder.FlightOrderDetail> flightOrderDetail,
			String orderTicketRule) {
		super(context);
		init(context, title, flightOrderDetail, orderTicketRule);
	}

	private void init(Context context, String title, List<FlightOrder.FlightOrderDetail> flightOrderDetailList,
			String orderTicketRule) {
		// Window features must be requested before content is set, and content is set in onCreate,
		// so this runs from the constructor.
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = title;
		// The list is stored as given, and the adapter is never notified of changes, so the list
		// should be complete before the dialog is shown.
		mFlightOrderDetailList = flightOrderDetailList;
		mOrderTicketRule = orderTicketRule;
		setCanceledOnTouchOutside(true);
	}

	public void setListener(Listener listenenr) {
		mListener = listenenr;
	}

	/**
	 * Walks every stored key, keeps those whose value is true, and returns the detail ids in
	 * ascending position order; for example, entries {0:true, 2:false, 3:true} give the ids at
	 * positions 0 and 3. The result is empty when no row was tapped.
	 */
	public List<Long> getSelectedOrders() {
		List<Long> orders = new ArrayList<Long>();
		for (int i = 0, size = mSelectedPositions.size(); i < size; i++) {
			if (mSelectedPositions.valueAt(i)) {
				orders.add(mFlightOrderDetailList.get(mSelectedPositions.keyAt(i)).getId());
			}
		}
		return orders;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_selection);
		mTitleTextView = (TextView) findViewById(R.id.title_textView);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.refund_btn).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView);
		Rule = (TextView) findViewById(R.id.domestic_rule);
		// A null rule shows an empty string.
		Rule.setText(mOrderTicketRule == null ? "" : mOrderTicketRule.toString());
		mTitleTextView.setText(mTitle);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	private void getDomesticRuleData() {
	}

	/**
	 * 内部适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated against the parent without attaching, so the row's layout params come
				// from its XML.
				convertView = getLayoutInflater().inflate(R.layout.dialog_check_selection_item, parent, false);
				ViewHolder holder = new ViewHolder().initFromView(convertView);

				convertView.setTag(holder);
			}
			// The holder belongs to the view, so on a recycled view it was created for another
			// position and is rebound below.
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			final FlightOrder.FlightOrderDetail flightOrderDetail = mFlightOrderDetailList.get(position);
			holder.nameTextView.setText(flightOrderDetail.getPassengerName());
			holder.certypeTextView.setText(PapersTypeUtil.getPaperName(flightOrderDetail.getCertificateType()));
			holder.cernumTextView.setText(flightOrderDetail.getCertificateNumber());
			// Statuses 100, 101 and 102 make the row unclickable. Every row is enabled first, so a
			// recycled row is not left disabled from an earlier status. The check state is kept
			// either way.
			holder.contentView.setEnabled(true);
			switch (flightOrderDetail.getStatus()) {
			case 0:
				holder.statusTextView.setText(R.string.refund_normal);
				break;
			case 100:
				holder.statusTextView.setText(R.string.refund_applyed);
				holder.contentView.setEnabled(false);
				holder.contentView.setClickable(false);
				break;

			case 101:
				holder.statusTextView.setText(R.string.refund_refistration);
				holder.contentView.setEnabled(false);
				holder.contentView.setClickable(false);
				break;

			case 102:
				holder.statusTextView.setText(R.string.refund_failure);
				holder.contentView.setEnabled(false);
				holder.contentView.setClickable(false);
				break;

			case 103:
				holder.statusTextView.setText(R.string.refund_success);
				break;

			default:
				break;
			}
			// The check mark is read from the map and not from the recycled view, so it follows
			// the position while scrolling; a missing key means not selected.
			holder.radioButton.setSelected(mSelectedPositions.get(position, false));
			// Set again on every bind so the captured position matches the row; a click flips the
			// radio button's selected state and records the new state under that position.
			holder.contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.radioButton.isSelected()) {
						holder.radioButton.setSelected(false);
						mSelectedPositions.put(position, false);
					} else {
						holder.radioButton.setSelected(true);
						mSelectedPositions.put(position, true);
					}
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			return mFlightOrderDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFlightOrderDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView nameTextView;
			TextView certypeTextView;
			TextView cernumTextView;
			TextView statusTextView;
			View contentView;
			View radioButton;

			/**
			 * Returns itself so creating and filling the holder fit in one expression; contentView
			 * is the row root, which takes the row clicks.
			 */
			public ViewHolder initFromView(View view) {
				contentView = view;
				radioButton = view.findViewById(R.id.radioButton_dialog);
				nameTextView = (TextView) view.findViewById(R.id.passenger_name_dialog);
				certypeTextView = (TextView) view.findViewById(R.id.certi_type_dialog);
				cernumTextView = (TextView) view.findViewById(R.id.certi_number_dialog);
				statusTextView = (TextView) view.findViewById(R.id.dialog_ticket_status);
				return this;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss before calling the listener; with no listener set, a button just
		// closes the dialog.
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			if (mListener != null) {
				mListener.setNegativeButton();
			}
			break;
		case R.id.refund_btn:
			dismiss();
			if (mListener != null) {
				mListener.setRefundTicketButton();
			}
			break;
		default:
			break;
		}
	}

	/* 处理器 */
	public interface Listener {

		/**
		 * Called after the cancel button has closed the dialog.
		 */
		void setNegativeButton();

		/**
		 * Called after the refund button has closed the dialog; the selected ids are still
		 * available from getSelectedOrders.
		 */
		void setRefundTicketButton();
	}
}
