/*
 * A panel for choosing the passengers of one booking from a grid of known passengers, with an
 * embedded form for adding or editing a passenger. Two lists hold the state: every known
 * passenger, shown by the grid, and the selected ones, shown as rows in a TableLayout. Each row is
 * followed by a divider tagged with the same Friend. Callbacks from the grid, from the form and
 * from selectPassenger update both lists and the table, then notify the Listener. setValues
 * supplies the activity and flight date, which the selection and form callbacks use.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.util.PapersTypeUtil;
import com.evdazo.flight.util.PassengerTypeUtil;
import com.evdazo.flight.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomerPassengerPickerView extends RelativeLayout implements
		OnClickListener {
	public interface LoadListener {
		void onStart();

		void onFinish();
	}

	/**
	 * Notified after the selected set may have changed; read the new state through
	 * getSelectedPassengers.
	 */
	public interface Listener {
		void onSelectedChanged();
	}

	private View mSelectPassengerLayout;
	private Button mAddNewPassengerButton;
	private CustomerPassengerPickerGridView mPassengerPickerView;
	private TableLayout mSelectedPassengersLayout;
	private CustomerAddPassengerView mAddNewPassengerView;
	private View mContentView;
	/**
	 * Handed to the grid by reference in several places, and returned live by getAllPassengers.
	 */
	private List<Friend> mAllPassengers = new ArrayList<Friend>();
	/**
	 * Order of this list is the order rows were appended to the table; entries are compared with
	 * equals for contains and remove.
	 */
	private List<Friend> mSelectedPassengers = new ArrayList<Friend>();
	/**
	 * Date against which a passenger's type, such as infant, and the duplicate checks are
	 * computed; null until setValues runs.
	 */
	private String mFlightDate;
	private Listener mListener;
	private BaseActivity mBaseActivity;

	public CustomerPassengerPickerView(Context context) {
		super(context);
		init(context);
	}

	public CustomerPassengerPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomerPassengerPickerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * initViews must run first, because initListeners and setPassengers dereference the view
	 * fields it fills.
	 */
	private void init(Context context) {
		initViews(context);
		initListeners();
		setPassengers(new ArrayList<Friend>(), true);
	}

	/**
	 * Replaces the known passengers. When clearOldSelectedPassenger is false, the earlier
	 * selection and its table rows stay, even for passengers no longer in the new list. An empty
	 * list hides the picker and opens the form in add mode instead.
	 */
	public void setPassengers(List<Friend> passengers,
			boolean clearOldSelectedPassenger) {
		mAllPassengers.clear();
		if (clearOldSelectedPassenger) {
			mSelectedPassengers.clear();
			mSelectedPassengersLayout.removeAllViews();
		}
		mAllPassengers.addAll(passengers);
		if (mAllPassengers.size() == 0) {
			// no passengers yet
			mSelectPassengerLayout.setVisibility(View.GONE);
			mAddNewPassengerView.setVisibility(View.VISIBLE);
			mAddNewPassengerView
					.addNewPassenger(mFlightDate, false, false);
		} else {
			// already has some passengers
			mSelectPassengerLayout.setVisibility(View.VISIBLE);
			mAddNewPassengerView.setVisibility(View.GONE);
		}
		mPassengerPickerView.setPassengers(mAllPassengers, true);
	}

	/**
	 * Selects from outside the grid. A passenger already selected gets no second row in the
	 * table.
	 */
	public void selectPassenger(Friend passengerInfo) {
		// The Listener is called even when the passenger was already selected.
		if (!mSelectedPassengers.contains(passengerInfo)) {
			mSelectedPassengers.add(passengerInfo);
			selectedAPassenger(passengerInfo);
		}
		// call listener
		if (mListener != null) {
			mListener.onSelectedChanged();
		}
		// update view
		if (!mPassengerPickerView.getSelectedPassengers()
				.contains(passengerInfo)) {
			mPassengerPickerView.getSelectedPassengers().add(passengerInfo);
			mPassengerPickerView.updatePassengers();
		}
	}

	private void initListeners() {
		mContentView.findViewById(R.id.add_new_passener_button)
				.setOnClickListener(this);

		mPassengerPickerView.setPassengers(mAllPassengers, false);
		mPassengerPickerView
				.setListener(new CustomerPassengerPickerGridView.Listener() {

					@Override
					public void onPassengerSelected(Friend passengerInfo) {
						// Unlike selectPassenger, a table row is appended on every call, whether
						// or not the list already held the passenger.
						LogUtil.d("passengerInfo:" + passengerInfo);
						if (!mSelectedPassengers.contains(passengerInfo)) {
							mSelectedPassengers.add(passengerInfo);
						}
						selectedAPassenger(passengerInfo);
						// call listener
						if (mListener != null) {
							mListener.onSelectedChanged();
						}
					}

					@Override
					public void onPassengerDeSelected(Friend passengerInfo) {
						// deSelectedAPassenger removes both the row and its divider, since both
						// carry this tag.
						mSelectedPassengers.remove(passengerInfo);
						deSelectedAPassenger(passengerInfo);
						// call listener
						if (mListener != null) {
							mListener.onSelectedChanged();
						}
					}

					@Override
					public void onPassengerDeleted(Friend passengerInfo) {
						mSelectedPassengers.remove(passengerInfo);
						mAllPassengers.remove(passengerInfo);
						deSelectedAPassenger(passengerInfo);

						if (mAllPassengers.size() == 0) {
							mSelectPassengerLayout.setVisibility(View.GONE);
							mAddNewPassengerView.addNewPassenger(mFlightDate,
									true, mAllPassengers.size() > 0);
						}
						if (mAddNewPassengerView.getPassengerInfo() == passengerInfo) {
							mAddNewPassengerView.addNewPassenger(mFlightDate,
									true, mAllPassengers.size() > 0);
							mAddNewPassengerView.setVisibility(View.GONE);
						}
						// call listener
						if (mListener != null) {
							mListener.onSelectedChanged();
						}
					}

					@Override
					public boolean canSelectPassenger(Friend passengerInfo) {
						boolean can = false;
						if (Util.exitsSamePassenger(mSelectedPassengers,
								passengerInfo, mFlightDate)) {
							mBaseActivity
									.showMsg(R.string.cannot_select_same_passenger);
						} else {
							// check infant name format
							int passengerType = passengerInfo
									.getPassengerType(mFlightDate);
							if (passengerType == PassengerTypeUtil.typeIdInfant
									&& !Util.isInfantNameValid(passengerInfo
											.getFriendsName())) {
								mBaseActivity
										.showMsg(R.string.infant_name_must_be_format_n);
							}
							else if (mSelectedPassengers.size() < 9) {
								can = true;
							} else {
								mBaseActivity
										.showMsg(R.string.single_bill_passengers_number_cannot_bigger_than_nine);
							}
						}
						return can;
					}
				});

		mAddNewPassengerView
				.setListener(new CustomerAddPassengerView.Listener() {

					@Override
					public void onAddNewPassenger(Friend passengerInfo) {
						// The new passenger joins the full list even when the selection is full.
						mAllPassengers.add(passengerInfo);
						// With 9 already selected, the most a single bill allows, the new
						// passenger is only listed, not selected.
						boolean select = mSelectedPassengers.size() < 9;
						if (!select) {
							mBaseActivity
									.showMsg(R.string.single_bill_passengers_number_cannot_bigger_than_nine);
						} else if (!mSelectedPassengers.contains(passengerInfo)) {
							mSelectedPassengers.add(passengerInfo);
						}
						// add this passenger to passengerPickerView
						mPassengerPickerView.setPassengers(mAllPassengers,
								false);
						if (select) {
							mPassengerPickerView.selectPassenger(passengerInfo);
						}
						mSelectPassengerLayout.setVisibility(View.VISIBLE);
						// add this passenger to view
						if (select) {
							selectedAPassenger(passengerInfo);
						}

						mSelectPassengerLayout.setVisibility(View.VISIBLE);
						mAddNewPassengerView.setVisibility(View.GONE);
						// call listener
						if (mListener != null) {
							mListener.onSelectedChanged();
						}
						Util.scrollScrollViewToSpecificView(CustomerPassengerPickerView.this);
					}

					@Override
					public void onEditDone(Friend passengerInfo) {
						mPassengerPickerView.setPassengers(mAllPassengers,
								false);
						mPassengerPickerView.selectPassenger(passengerInfo);

						updateASelectedPassenger(passengerInfo);
						mAddNewPassengerView.setVisibility(View.GONE);
						// call listener
						if (mListener != null) {
							mListener.onSelectedChanged();
						}
						Util.scrollScrollViewToSpecificView(CustomerPassengerPickerView.this);
					}

					@Override
					public void onCancle() {
						Util.scrollScrollViewToSpecificView(CustomerPassengerPickerView.this);
					}

					@Override
					public boolean canAddNewpassenger(Friend passengerInfo) {
						boolean can = true;
						if (Util.exitsSamePassenger(mAllPassengers,
								passengerInfo, mFlightDate)) {
							mBaseActivity.showMsg(R.string.exits_same_passenger);
							can = false;
						}
						return can;
					}
				});
	}

	/**
	 * The row and its divider share the tag. The instanceof check picks the inflated row over the
	 * plain divider, and the loop stops after the first refill.
	 */
	private void updateASelectedPassenger(Friend passengerInfo) {
		for (int i = mSelectedPassengersLayout.getChildCount() - 1; i >= 0; i--) {
			if (mSelectedPassengersLayout.getChildAt(i).getTag() == passengerInfo) {
				View view = mSelectedPassengersLayout.getChildAt(i);
				if (view instanceof ViewGroup) {
					fillASelectedPassengerView(view, passengerInfo);
					break;
				}
			}
		}
	}

	/**
	 * Only the first certificate is shown. If there is none, the type and number stay null.
	 * Infants show their birth date in these two fields instead.
	 */
	private void fillASelectedPassengerView(View view,
			final Friend passengerInfo) {
		((TextView) view.findViewById(R.id.name_textView))
				.setText(passengerInfo.getFriendsName());

		String papersType = null;
		String papersNumber = null;
		if (passengerInfo.getCertificateInfo() != null
				&& passengerInfo.getCertificateInfo().size() > 0) {
			int certificateCode = passengerInfo.getCertificateInfo().get(0)
					.getCertificateCode();
			papersType = PapersTypeUtil.getPaperName(certificateCode);
			papersNumber = passengerInfo.getCertificateInfo().get(0)
					.getCertificateNumber();
		}

		if (passengerInfo.getPassengerType(mFlightDate) == PassengerTypeUtil.typeIdInfant) {
			// infant show birthday;
			((TextView) view.findViewById(R.id.card_type_textView))
					.setText(getContext().getString(R.string.born_date));
			((TextView) view.findViewById(R.id.card_number_textView))
					.setText(passengerInfo.getBirthday());
		} else {
			((TextView) view.findViewById(R.id.card_type_textView))
					.setText(papersType);
			((TextView) view.findViewById(R.id.card_number_textView))
					.setText(papersNumber);
		}

		// The listener captures this instance, so the edit form opens on the object the row was
		// filled from.
		view.findViewById(R.id.edit_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mAddNewPassengerView.editPassenger(passengerInfo,
								mFlightDate, true);
					}
				});

	}

	private String getString(int resourceId) {
		return getResources().getString(resourceId);
	}

	/**
	 * Iterating from the end keeps the indices still to be visited valid after removeViewAt. Both
	 * children tagged with the passenger are removed.
	 */
	private void deSelectedAPassenger(Friend passengerInfo) {
		for (int i = mSelectedPassengersLayout.getChildCount() - 1; i >= 0; i--) {
			if (mSelectedPassengersLayout.getChildAt(i).getTag() == passengerInfo) {
				mSelectedPassengersLayout.removeViewAt(i);
			}
		}
	}

	/**
	 * Inflating with attachToRoot false and then calling addView lets the table supply the layout
	 * params. The divider gets the same tag, so deSelectedAPassenger can remove the pair.
	 */
	private void selectedAPassenger(Friend passengerInfo) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.customer_passenger_picker_selected_passenger,
				mSelectedPassengersLayout, false);
		view.setTag(passengerInfo);
		fillASelectedPassengerView(view, passengerInfo);

		mSelectedPassengersLayout.addView(view);

		View divider = new View(getContext());
		divider.setTag(passengerInfo);
		divider.setBackgroundResource(R.drawable.divider_horizontal);
		divider.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSelectedPassengersLayout.addView(divider);
	}

	private void initViews(Context context) {
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.customer_passenger_picker, this, false);
		addView(mContentView);

		mSelectPassengerLayout = mContentView
				.findViewById(R.id.select_passenger_layout);
		mAddNewPassengerButton = (Button) mContentView
				.findViewById(R.id.add_new_passener_button);
		mPassengerPickerView = (CustomerPassengerPickerGridView) mContentView
				.findViewById(R.id.passenger_picker);
		mSelectedPassengersLayout = (TableLayout) mContentView
				.findViewById(R.id.selected_passengers_tableLayout);
		mAddNewPassengerView = (CustomerAddPassengerView) findViewById(R.id.add_passenger_layout);

		// Both panels start hidden; setPassengers, called from init, decides which one shows.
		mSelectPassengerLayout.setVisibility(View.GONE);
		mAddNewPassengerView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_passener_button:
			// Opens the form in add mode; the last argument tells it whether any passenger already
			// exists.
			mAddNewPassengerView.addNewPassenger(mFlightDate, true,
					mAllPassengers.size() > 0);
			break;
		default:
			// no implement
		}
	}

	/**
	 * Must be called before the user interacts with the panel, since the selection and form
	 * callbacks call mBaseActivity.showMsg and read mFlightDate.
	 */
	public void setValues(BaseActivity baseActivity, String flightDate) {
		mBaseActivity = baseActivity;
		mAddNewPassengerView.setBaseActivity(mBaseActivity);
		mPassengerPickerView.setBaseActivity(baseActivity);

		mFlightDate = flightDate;
		mPassengerPickerView.setFlightDate(flightDate);
	}

	/**
	 * Returns the live list, so changes by the caller bypass the table and the grid.
	 */
	public List<Friend> getSelectedPassengers() {
		return mSelectedPassengers;
	}

	public List<Friend> getAllPassengers() {
		return mAllPassengers;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
}
