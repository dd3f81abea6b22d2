/*
 * A dialog with an expandable list of three groups, where exactly one group is selected at a time.
 * Group 0 lists the passengers of the supplied order, and each of the other groups holds one
 * phone-number field. Group clicks set mSelectedIndex and passenger clicks set
 * mSelectedChildIndex. Typed text lands in mobileText through the shared watcher. The confirm
 * button reads these three fields, validates them, dismisses the dialog and then passes the choice
 * to the Listener.
 */
package com.evdazo.flight.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.activity.PaymentSuccessActivity;
import com.evdazo.flight.model.FlightOrder;
import com.evdazo.flight.model.OrderInfo;

import java.util.Stack;

@SuppressLint("NewApi")
public class SingleSelectionFocusDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = SingleSelectionFocusDialog.class
			.getSimpleName();
	/**
	 * Group labels. Index 0 matches UP_PASSAGER, and indices 1 and 2 both use the OTHER_PASSAGER
	 * child type.
	 */
	private String[] mItems = { "乘机人", "接机人", "送机人" };

	private static final int UP_PASSAGER = 0;
	private static final int OTHER_PASSAGER = 1;
	private String mTitle;
	private Stack<View> mReceycledTableViews = new Stack<View>();


	private Listener mListener;

	private OrderInfo mOrderInfo;
	private MyAdapter mAdapter;
	private PaymentSuccessActivity context;

	/**
	 * Latest text typed into any phone field. Groups 1 and 2 share it because they share one
	 * watcher. It stays null until something is typed, which TextUtils.isEmpty treats as empty.
	 */
	private String mobileText;
	
	private ExpandableListView mListView;
	private SparseBooleanArray mExpandedPositions = new SparseBooleanArray();
	private TextView mTitleTextView;
	/**
	 * Selected group, starting at 0, so group 0 is expanded and marked when the list first binds.
	 */
	private int mSelectedIndex = 0;
	
	/**
	 * Selected passenger row, starting at the first passenger. It is not reset when another group
	 * is chosen.
	 */
	private int mSelectedChildIndex = 0;
	
	private TextWatcher textWatcher = new TextWatcher() {

		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
				
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			mobileText = s.toString();
		}
	};

	public SingleSelectionFocusDialog(PaymentSuccessActivity context,
			String title, OrderInfo orderInfo) {
		super(context);
		this.context = context;
		init(context, title, orderInfo);
	}

	private void init(Context context, String title, OrderInfo orderInfo) {
		Window win = getWindow();
		// requestFeature must run before any content is set. It is called here from the
		// constructor, ahead of setContentView in onCreate.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTitle = title;
		mOrderInfo = orderInfo;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_foucs);
		
		mTitleTextView = (TextView) findViewById(R.id.title_textView);
		
		mListView = (ExpandableListView) findViewById(R.id.listView);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.foucus_btn).setOnClickListener(this);
		mTitleTextView.setText(mTitle);
		// Removes the default expand arrow, so the radio views alone show the selection.
		mListView.setGroupIndicator(null);

		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

	}

	public void setListener(Listener listenenr) {
		mListener = listenenr;
	}

	private class ViewHolder {
		View contentView;
		View radioButton;
		TextView nameTextView;
		TextView certiType;
		TextView certiNumber;
		View topShadowView;
		View bottomShadowView;

		public ViewHolder initFromView(View view) {
			this.contentView = view;
			this.radioButton = view.findViewById(R.id.radioButton_dialog);
			this.nameTextView = (TextView) view
					.findViewById(R.id.passenger_name_dialog);
			this.certiType = (TextView) view
					.findViewById(R.id.certi_type_dialog);
			this.certiNumber = (TextView) view
					.findViewById(R.id.certi_number_dialog);
			this.topShadowView = view.findViewById(R.id.top_shadow_view);
			this.bottomShadowView = view.findViewById(R.id.bottom_shadow_view);
			return this;
		}
	}
	
	private class ViewGroupHolder {
		View contentView;
		View radioButton;
		TextView nameTextView;
		public ViewGroupHolder initFromView(View view) {
			contentView = view;
			radioButton = view.findViewById(R.id.radioButton);
			nameTextView = (TextView) view.findViewById(R.id.name_textView) ;
			return this;
		};
	}
	
	private class ViewMobilHolder {
		View contentView;
		EditText mobileEdit;
		public ViewMobilHolder initFromView(View view) {
			contentView = view;
			mobileEdit = (EditText) view.findViewById(R.id.mobile_phone);
			return this;
		};
	}
		private class MyAdapter extends BaseExpandableListAdapter {


			/**
			 * Only group 0 has backing model objects. The phone-field child of the other groups
			 * has none, so it returns null.
			 */
			@Override
			public Object getChild(int groupPosition, int childPosition) {

				if (groupPosition == UP_PASSAGER) {
					return mOrderInfo.getFlightOrder()
							.getFlightOrderDetailList().get(childPosition);
				}

				return null;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			@Override
			public View getChildView(final int groupPosition,
					final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {

				// Chooses the layout per group. getChildTypeCount returns 2, so a recycled
				// phone-field view is never handed to a passenger row, or the reverse.
				int type = getChildType(groupPosition, childPosition);

				switch (type) {
				case UP_PASSAGER:
					// Inflates once per recycled view and caches the holder in the tag, so later
					// binds skip findViewById.
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(
								R.layout.table_contact, null);
						ViewHolder vh = new ViewHolder()
								.initFromView(convertView);
						convertView.setTag(vh);
					}

					final ViewHolder vh = (ViewHolder) convertView.getTag();

					final FlightOrder.FlightOrderDetail fd = mOrderInfo
							.getFlightOrder().getFlightOrderDetailList()
							.get(childPosition);
					vh.nameTextView.setText((fd.getPassengerName()).toString());
					vh.certiNumber.setText((fd.getMobile()
							.toString()));

					// Passenger rows form one card. The first row shows the top shadow and the
					// last row the bottom shadow. With 3 passengers, row 0 gets the top shadow,
					// row 1 gets none and row 2 gets the bottom. A single row gets both.
					if (childPosition == 0) {
						if (getChildrenCount(groupPosition) == 1) {
							vh.topShadowView.setVisibility(View.VISIBLE);
							vh.bottomShadowView.setVisibility(View.VISIBLE);
						} else {
							vh.topShadowView.setVisibility(View.VISIBLE);
							vh.bottomShadowView.setVisibility(View.GONE);
						}
					} else if (childPosition == getChildrenCount(groupPosition) - 1) {
						vh.topShadowView.setVisibility(View.GONE);
						vh.bottomShadowView.setVisibility(View.VISIBLE);
					} else {
						vh.topShadowView.setVisibility(View.GONE);
						vh.bottomShadowView.setVisibility(View.GONE);
					}
					vh.radioButton.setSelected(mSelectedChildIndex == childPosition);
					
					
					// A passenger without a phone number is never drawn as selected, even if
					// mSelectedChildIndex points at it.
					if(TextUtils.isEmpty(fd.getMobile().toString())){
						vh.contentView.setClickable(false);
						vh.radioButton.setSelected(false);
					}else {
						vh.contentView.setClickable(true);
					}
					// The listener is set on every bind so that it captures this row's fd and
					// position, not those of the row the recycled view last showed.
					vh.contentView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Tapping a row without a number only shows a message. Otherwise it
							// selects the row and refreshes the list so the other radios clear.
							if(TextUtils.isEmpty(fd.getMobile().toString())){
								context.showMsg("该乘机人手机号码为空，无法关注");
							}else {
								mSelectedChildIndex = childPosition;
								mAdapter.notifyDataSetChanged();
							}
						}
					});
					break;
				case OTHER_PASSAGER:
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(
								R.layout.focus_mobile_edit, null);
						ViewMobilHolder mobilHolder = new ViewMobilHolder()
								.initFromView(convertView);
						convertView.setTag(mobilHolder);
					}
					ViewMobilHolder mobilHolder = (ViewMobilHolder) convertView.getTag();
					// Connects the field to the shared watcher, which copies the text into
					// mobileText after each change.
					mobilHolder.mobileEdit.addTextChangedListener(textWatcher);
					break;
				default:
					break;
				}

				return convertView;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// Group 0 has one child per order detail. Every other group has exactly one child,
				// the phone field.
				if (groupPosition == UP_PASSAGER) {
					return mOrderInfo.getFlightOrder()
							.getFlightOrderDetailList().size();
				}else {
					return 1;
				}
			}

			@Override
			public Object getGroup(int groupPosition) {
				return mItems[groupPosition];
			}

			@Override
			public int getGroupCount() {
				return mItems.length;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public View getGroupView(final int groupPosition,
					final boolean isExpanded, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.dialog_single_selection_item, null);
					ViewGroupHolder holder = new ViewGroupHolder().initFromView(convertView);
					convertView.setTag(holder);
				}

				final ViewGroupHolder holder = (ViewGroupHolder) convertView.getTag();
				holder.nameTextView.setText("按" + mItems[groupPosition]
						+ "身份关注");
				// The radio marks the selected group, and expandGroup on every bind keeps that
				// group open.
				holder.radioButton.setSelected(mSelectedIndex == groupPosition);
				mListView.expandGroup(mSelectedIndex);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking an open group only collapses it and keeps it selected. Clicking
						// a closed one collapses the previous selection, then expands and selects
						// the new group. For example, with group 0 selected, clicking group 2
						// collapses 0, expands 2 and sets mSelectedIndex to 2.
						if (isExpanded)
							mListView.collapseGroup(groupPosition);
						else {
							if(mSelectedIndex != -1)
								mListView.collapseGroup(mSelectedIndex);
							mListView.expandGroup(groupPosition);
							mSelectedIndex = groupPosition;
						}
						mAdapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}

			@Override
			public boolean hasStableIds() {
				// IDs are the group and child positions themselves, which stay stable because the
				// group list is fixed.
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}

			@Override
			public int getChildTypeCount() {
				return 2;
			}

			@Override
			public int getChildType(int groupPosition, int childPosition) {
				return groupPosition == UP_PASSAGER ? UP_PASSAGER
						: OTHER_PASSAGER;
			}

		}
	/**
	 * Receives the chosen group index, the passenger detail (null unless group 0 was chosen) and
	 * the typed number (empty for group 0).
	 */
	public static interface Listener {

		public void setFocusOnButton(int position, FlightOrder.FlightOrderDetail fd, String nummer);

		public void setNegativeButton();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.foucus_btn:
			// Without a listener the confirm button does nothing and the dialog stays open.
			if (mListener != null) {
				String item = mItems[mSelectedIndex];
				String number = "";
				FlightOrder.FlightOrderDetail fd = null;
				// Group 0 takes the selected passenger. Any other group takes the typed number
				// instead.
				if (mSelectedIndex == UP_PASSAGER) {
					fd = mOrderInfo.getFlightOrder().getFlightOrderDetailList().get(mSelectedChildIndex);
				}else {
					number = mobileText;
				}
				
				// Rejects a non-passenger choice with nothing typed, and a passenger whose phone
				// number is empty. In both cases it shows a message and keeps the dialog open.
				if(fd == null && TextUtils.isEmpty(number)){
					context.showMsg("请输入手机号码，否则无法关注！");
					return;
				}else {
					if(fd != null && TextUtils.isEmpty(fd.getMobile())) {
						context.showMsg("该乘机人的手机号码为空，无法关注！");
						return;
					}							
				}
				// The dialog is dismissed before the listener runs, so the callback sees it
				// already closed.
				dismiss();
				mListener.setFocusOnButton(mSelectedIndex, fd, number);
			}
			break;

		default:
			break;
		}
	}
}
