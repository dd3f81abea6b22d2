/*
 * Shows an in-place form for adding or editing a saved passenger (a Friend), checks the input by
 * passenger type and sends it to the server. The caller sets a BaseActivity through
 * setBaseActivity and optionally a Listener, then calls addNewPassenger or editPassenger. Those
 * load the field state, copy it into the widgets with fillView and pick the visible rows with
 * changeViewForPassengerTypeAndPapers. The type and papers dialogs change that state and re-pick
 * the rows. The save button runs save, which builds a Friend and, if the listener allows, posts an
 * add or update request through CustomerManager; on success the view hides and reports back
 * through the Listener.
 */
package com.evdazo.flight.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.IDCardUtil;
import com.oblenix.util.KeyboardUtil;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.SingleSelectionDialog;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.CustomerAddFriendRequest;
import com.evdazo.flight.model.CustomerAddFriendResponse;
import com.evdazo.flight.model.CustomerFriendUpdateRequest;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.util.PapersTypeUtil;
import com.evdazo.flight.util.PassengerTypeUtil;
import com.evdazo.flight.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerAddPassengerView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Decides whether save sends an add request or an update request; only addNewPassenger and
	 * editPassenger set it, so one of them must run before save.
	 */
	public enum Purpose {
		AddNew, Edit
	}

	private BaseActivity mBaseActivity;
	private Purpose mPurpose;

	/**
	 * Null after addNewPassenger until save creates one. In edit mode it is the very object passed
	 * to editPassenger, and save overwrites its fields in place before the request goes out.
	 */
	private CustomerGetFriendsResponse.Friend mPassengerInfo;

	/**
	 * Reference date for Util.getAge in checkAge and for Friend.getPassengerType in editPassenger.
	 */
	private String mFlightDate;

	private LayoutInflater mInflater;
	private View mContentView;

	private TextView mTitleTextView;
	private EditText mPassengerNameEditText;
	private Button mPassengerTypeButton;
	private Button mPapersTypeButton;
	private Button mBirthdayButton;
	private EditText mPapersNumberEditText;
	private EditText mCellphoneNumberEditText;
	private Button mCancelBtn;

	private View mPapersTypeLayout;
	private View mBornDateLayout;
	private View mPapersNumberLayout;

	/**
	 * Only changeViewForPassengerTypeAndPapers sets these. Save reads them to decide whether
	 * papers type, papers number and birthday are required or must be cleared to null.
	 */
	private boolean mHasKeyPapersType;
	private boolean mHasKeyBornDate;

	/**
	 * Form state kept apart from the widgets. The dialogs write type and birthday here directly,
	 * while name, papers number and phone are read from the text boxes only when save runs.
	 */
	private String mPassengerName;
	private Integer mPassengerType;
	private Integer mPapersType;
	private String mBirthday;
	private String mPapersNumber;
	private String mCellphoneNumber;

	private Listener mListener;

	public CustomerAddPassengerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public CustomerAddPassengerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public CustomerAddPassengerView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {

		mInflater = LayoutInflater.from(context);

		// Inflating with attachToRoot false and then adding the view lets the parent build the
		// root's layout params before it is attached.
		mContentView = mInflater.inflate(R.layout.customer_add_passenger, this, false);
		addView(mContentView);

		// initViews must run before initListeners, since the listener setup uses the button fields
		// it fills.
		initViews();

		initListeners();
	}

	private void initListeners() {
		mPassengerTypeButton.setOnClickListener(this);
		mContentView.findViewById(R.id.passenger_type_arrow_button).setOnClickListener(this);
		mPapersTypeButton.setOnClickListener(this);
		mContentView.findViewById(R.id.papers_type_arrow_button).setOnClickListener(this);
		mBirthdayButton.setOnClickListener(this);

		mContentView.findViewById(R.id.save_button).setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	private void initViews() {
		mTitleTextView = (TextView) mContentView.findViewById(R.id.title_textView);

		mPassengerNameEditText = (EditText) mContentView.findViewById(R.id.passenger_name_editText);

		mPassengerTypeButton = (Button) mContentView.findViewById(R.id.passenger_type_button);
		mPapersTypeButton = (Button) mContentView.findViewById(R.id.papers_type_button);
		mBirthdayButton = (Button) mContentView.findViewById(R.id.born_date_button);

		mPapersNumberEditText = (EditText) mContentView.findViewById(R.id.papers_number_editText);

		mCellphoneNumberEditText = (EditText) mContentView.findViewById(R.id.cellphone_number_editText);

		mPapersTypeLayout = mContentView.findViewById(R.id.papers_type_layout);
		mBornDateLayout = mContentView.findViewById(R.id.born_date_layout);
		mPapersNumberLayout = mContentView.findViewById(R.id.papers_number_layout);

		mCancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Hides the form without clearing its fields; the next addNewPassenger or editPassenger
		// call reloads them.
		case R.id.cancel_btn: {
			KeyboardUtil.hideSoftInput(mBaseActivity);

			setVisibility(View.GONE);
			if (mListener != null) {
				mListener.onCancle();
			}
			break;
		}
		case R.id.save_button: {
			// The keyboard is hidden even when save then stops on a validation message.
			KeyboardUtil.hideSoftInput(mBaseActivity);
			save();

			break;
		}
		case R.id.passenger_type_button:
		case R.id.passenger_type_arrow_button: {
			// Passenger Type
			List<String> typeNames = new ArrayList<String>();
			final PassengerTypeUtil.PassengerType[] types = PassengerTypeUtil.getTypes();
			Integer index = null;
			// Both branches build the same names; this one also looks for the index of the current
			// type.
			if (mPassengerType != null) {
				for (int i = 0; i < types.length; i++) {
					if (types[i].getId() == mPassengerType) {
						index = i;
					}
					typeNames.add(types[i].getName() + types[i].getAgeRange());
				}
			} else {
				for (int i = 0; i < types.length; i++) {
					typeNames.add(types[i].getName() + types[i].getAgeRange());
				}
			}
			// The dialog gets -1 when no type is set or the current id matches none of the listed
			// types.
			if (index == null) {
				index = -1;
			}
			SingleSelectionDialog dialog = new SingleSelectionDialog(getContext(), getContext().getString(R.string.passenger_type), typeNames, index,
					new SingleSelectionDialog.Listener() {

						@Override
						public void onItemSelected(int index, String name) {

							int newType = types[index].getId();
							// Picking the type already chosen changes nothing. A new type resets
							// the dependent fields: non-infants default to the typeIdCard papers
							// type, infants get none, and the papers number and birthday are
							// cleared because they were entered for the old type.
							if (mPassengerType == null || mPassengerType != newType) {
								mPassengerType = newType;
								mPassengerTypeButton.setText(types[index].getName());

								if (mPassengerType != PassengerTypeUtil.typeIdInfant) {
									mPapersType = PapersTypeUtil.typeIdCard.getId();
									mPapersTypeButton.setText(PapersTypeUtil.typeIdCard.getName());
								} else {
									mPapersType = null;
									mPapersTypeButton.setText(null);
								}
								mPapersNumber = null;
								mPapersNumberEditText.setText(null);

								mBirthday = null;
								mBirthdayButton.setText(null);

								changeViewForPassengerTypeAndPapers();
							}
						}
					});
			dialog.show();
			break;
		}
		case R.id.papers_type_button:
		case R.id.papers_type_arrow_button: {

			List<String> typeNames = new ArrayList<String>();
			// Only the papers allowed for the current passenger type are offered. An empty list,
			// as for an infant, is logged and no dialog appears.
			final PapersTypeUtil.PapersType[] types = getAvailablePapers();
			if (types.length == 0) {
				LogUtil.e("不应该出现的情况");
				break;
			}
			Integer index = null;
			if (mPapersType != null) {
				for (int i = 0; i < types.length; i++) {
					if (types[i].getId() == mPapersType) {
						index = i;
					}
					typeNames.add(types[i].getName());
				}
			} else {
				for (int i = 0; i < types.length; i++) {
					typeNames.add(types[i].getName());
				}
			}
			if (index == null) {
				index = -1;
			}
			SingleSelectionDialog dialog = new SingleSelectionDialog(getContext(), getContext().getString(R.string.papers_type), typeNames, index,
					new SingleSelectionDialog.Listener() {

						@Override
						public void onItemSelected(int index, String name) {

							int newType = types[index].getId();
							// Same rule as for passenger type: reselecting does nothing. A change
							// clears the number and birthday and re-picks the rows, since for a
							// child the papers type decides whether a number or a birthday is
							// asked.
							if (mPapersType == null || mPapersType != newType) {
								mPapersType = types[index].getId();
								mPapersTypeButton.setText(name);

								mPapersNumber = null;
								mPapersNumberEditText.setText(null);

								mBirthday = null;
								mBirthdayButton.setText(null);

								changeViewForPassengerTypeAndPapers();
							}
						}
					});
			dialog.show();

			break;
		}

		case R.id.born_date_button: {
			// The picker opens on the saved birthday, or on today when none is set or it fails to
			// parse as yyyy-MM-dd.
			Calendar cal = Calendar.getInstance();
			LogUtil.d("old birthday is " + mBirthday);
			if (!TextUtils.isEmpty(mBirthday)) {
				try {
					cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mBirthday));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);// 系统下标从0开始哦
			int day = cal.get(Calendar.DAY_OF_MONTH);

			new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.YEAR, year);
					cal.set(Calendar.MONTH, monthOfYear);
					cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					// Stored as yyyy-MM-dd text, the same format the picker's opening step and
					// fillView parse back.
					mBirthday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
					LogUtil.d("birthday is " + mBirthday);
					mBirthdayButton.setText(mBirthday);

				}
			}, year, month, day).show();

			break;
		}
		}

	}

	/**
	 * Every type is allowed when no passenger type or an adult is set, only typeIdCard and
	 * typeOther for a child, and an empty array for any other type.
	 */
	private PapersTypeUtil.PapersType[] getAvailablePapers() {
		PapersTypeUtil.PapersType[] types = null;

		if (mPassengerType == null) {
			types = PapersTypeUtil.getTypes();
		} else {
			switch (mPassengerType) {
				case PassengerTypeUtil.typeIdAdult:
					types = PapersTypeUtil.getTypes();
					break;
				case PassengerTypeUtil.typeIdChild:
					types = new PapersTypeUtil.PapersType[] { PapersTypeUtil.typeIdCard, PapersTypeUtil.typeOther };
					break;
				default:
					types = new PapersTypeUtil.PapersType[0];
					break;
			}
		}

		return types;
	}

	/**
	 * Adult shows papers type and number; infant shows only birthday. Child shows papers type plus
	 * the number when no papers type or typeIdIdCard is set, or the birthday for any other papers
	 * type. A passenger type outside these three leaves rows and flags as they were.
	 */
	private void changeViewForPassengerTypeAndPapers() {
		if (mPassengerType == null) {
			mPapersTypeLayout.setVisibility(View.GONE);
			mPapersNumberLayout.setVisibility(View.GONE);
			mBornDateLayout.setVisibility(View.GONE);

			mHasKeyPapersType = false;
			mHasKeyBornDate = false;
		} else {
			switch (mPassengerType) {
				case PassengerTypeUtil.typeIdAdult: {// 成人
					mPapersTypeLayout.setVisibility(View.VISIBLE);
					mPapersNumberLayout.setVisibility(View.VISIBLE);
					mBornDateLayout.setVisibility(View.GONE);

					mHasKeyPapersType = true;
					mHasKeyBornDate = false;
					break;
				}
				case PassengerTypeUtil.typeIdInfant: {// 婴儿
					mPapersTypeLayout.setVisibility(View.GONE);
					mPapersNumberLayout.setVisibility(View.GONE);
					mBornDateLayout.setVisibility(View.VISIBLE);

					mHasKeyPapersType = false;
					mHasKeyBornDate = true;
					break;
				}
				case PassengerTypeUtil.typeIdChild: {// 儿童
					mPapersTypeLayout.setVisibility(View.VISIBLE);
					mHasKeyPapersType = true;
					if (mPapersType == null || mPapersType == PapersTypeUtil.typeIdIdCard) {
						mBornDateLayout.setVisibility(View.GONE);
						mPapersNumberLayout.setVisibility(View.VISIBLE);

						mHasKeyBornDate = false;
					} else {
						mBornDateLayout.setVisibility(View.VISIBLE);
						mPapersNumberLayout.setVisibility(View.GONE);

						mHasKeyBornDate = true;
					}
					break;
				}
			}
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a message and returns. Field
	 * changes made by earlier steps stay in place.
	 */
	private void save() {
		// Reading the text boxes here overwrites whatever the setters left in these three fields.
		mPassengerName = mPassengerNameEditText.getText().toString().trim();
		mPapersNumber = mPapersNumberEditText.getText().toString().trim();
		mCellphoneNumber = mCellphoneNumberEditText.getText().toString().trim();

		if (TextUtils.isEmpty(mPassengerName)) {
			mBaseActivity.showMsg(R.string.please_input_passenger_name);
			return;
		}
		if (mPassengerType == null) {
			mBaseActivity.showMsg(R.string.please_select_passenger_type);
			return;
		}
		// Infant names must also pass Util.isInfantNameValid.
		if (mPassengerType == PassengerTypeUtil.typeIdInfant) {
			if (!Util.isInfantNameValid(mPassengerName)) {
				mBaseActivity.showMsg(R.string.infant_name_must_be_format_n);
				return;
			}
		}

		if (mHasKeyPapersType) {
			if (mPapersType == null) {
				mBaseActivity.showMsg(R.string.please_select_papers_type);
				return;
			}
		} else {
			// Clearing a hidden field keeps data left from a previous passenger type out of the
			// request.
			mPapersType = null;
		}

		if (mHasKeyBornDate) {
			if (TextUtils.isEmpty(mBirthday)) {
				mBaseActivity.showMsg(R.string.please_input_birthday_date);
				return;
			} else {
				// A birthday entered by hand must give an age that fits the passenger type.
				if (!checkAge(mBirthday)) {
					return;
				}
			}
		} else {
			mBirthday = null;
		}

		if (mHasKeyPapersType) {
			// For a child with typeIdOther papers, the birthday already checked above is sent as
			// the papers number, as its yyyy-MM-dd text.
			if (mPassengerType == PassengerTypeUtil.typeIdChild && mPapersType == PapersTypeUtil.typeIdOther) {
				mPapersNumber = mBirthday;
			}
			if (TextUtils.isEmpty(mPapersNumber)) {
				mBaseActivity.showMsg(R.string.please_input_papers_number);
				return;
			} else {
				// An ID card number must pass IDCardUtil.isValidIdCard. The birthday taken from it
				// replaces mBirthday and must pass checkAge, so a child's ID must give an age of 2
				// to 11.
				if (mPapersType != null && mPapersType == PapersTypeUtil.typeIdIdCard) {
					if (!IDCardUtil.isValidIdCard(mPapersNumber)) {
						mBaseActivity.showMsg(R.string.certificate_number_is_wrong);
						return;
					} else {
						mBirthday = IDCardUtil.getBirthday(mPapersNumber);
						if (!checkAge(mBirthday)) {
							return;
						}
					}
				}
			}
		} else {
			mPapersNumber = null;
		}

		if (mPassengerInfo == null) {
			mPassengerInfo = new CustomerGetFriendsResponse.Friend();
		}
		mPassengerInfo.setFriendsName(mPassengerName);
		mPassengerInfo.setFriendType("0");// 常规旅客
		mPassengerInfo.setBirthday(mBirthday);
		mPassengerInfo.setMobile(mCellphoneNumber);
		// The certificate list is replaced on every save and holds one entry only when a papers
		// type remains. In edit mode this drops any other certificates the friend had.
		mPassengerInfo.setCertificateInfo(new ArrayList<CustomerGetFriendsResponse.Certificate>());
		if (mPapersType != null) {
			mPassengerInfo.getCertificateInfo().add(new CustomerGetFriendsResponse.Certificate());
			mPassengerInfo.getCertificateInfo().get(0).setCertificateCode(mPapersType);
			mPassengerInfo.getCertificateInfo().get(0).setCertificateNumber(mPapersNumber);
		}

		// With no listener the request goes out directly. The listener is asked before both add
		// and update, and a false answer sends nothing and leaves the form open.
		if (mListener == null || mListener.canAddNewpassenger(mPassengerInfo)) {
			switch (mPurpose) {
				case AddNew:
					addFriendToServer(mPassengerInfo);
					break;
				case Edit:
					updateFriendToServer(mPassengerInfo);
					break;
			}
		}
	}

	/**
	 * The age from Util.getAge against mFlightDate must be 0 to 1 for an infant and 2 to 11 for a
	 * child; any other type passes. E.g. age 2 fails as an infant because it is not below 2, but
	 * passes as a child.
	 */
	private boolean checkAge(String birthday) {
		if (mPassengerType == null) {
			mBaseActivity.showMsg(R.string.please_select_passenger_type);
			return false;
		}
		int age = Util.getAge(birthday, mFlightDate);
		if (mPassengerType == PassengerTypeUtil.typeIdInfant) {
			if (age < 0) {
				mBaseActivity.showMsg("婴儿应该大于0周岁");
				return false;
			} else if (age >= 2) {
				mBaseActivity.showMsg("婴儿应该小于2周岁");
				return false;
			}
		} else if (mPassengerType == PassengerTypeUtil.typeIdChild) {
			if (age >= 12) {
				mBaseActivity.showMsg("儿童应该小于12周岁");
				return false;
			} else if (age < 2) {
				mBaseActivity.showMsg("儿童应该大于2周岁");
				return false;
			}
		}

		return true;
	}

	private void addFriendToServer(final CustomerGetFriendsResponse.Friend friend) {
		CustomerAddFriendRequest request = new CustomerAddFriendRequest();
		request.setCustomerId(Constants.customerId);
		request.setAddress(friend.getAddress());
		if (friend.getCertificateInfo() != null && friend.getCertificateInfo().size() > 0) {
			request.setCertificateCode(friend.getCertificateInfo().get(0).getCertificateCode());
			request.setCertificateNumber(friend.getCertificateInfo().get(0).getCertificateNumber());
			request.setCertificatePeriod(friend.getCertificateInfo().get(0).getCertificatePeriod());
			request.setCertificateDescription(friend.getCertificateInfo().get(0).getCertificateDescription());
		}
		request.setFriendsName(friend.getFriendsName());
		request.setFriendType(friend.getFriendType());
		request.setMobile(friend.getMobile());
		request.setOrganizId(friend.getOrganizId());
		request.setPostalCode(friend.getPostalCode());
		// This fixed period replaces the one copied from the certificate above, so it is the value
		// the request carries.
		request.setCertificatePeriod("0001-01-01");
		request.setBirthday(friend.getBirthday());

		// onStart shows the loading indicator and onFinish hides it; the handler runs onFinish
		// after either a success or a failure.
		CustomerManager.CustomerAddFriend(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			public void onStart() {
				super.onStart();
				mBaseActivity.showLoading(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mBaseActivity.hideLoading();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// Any exception while parsing or reading the reply ends in the catch below and
					// shows save_failed.
					CustomerAddFriendResponse response = JSON.parseObject(content, CustomerAddFriendResponse.class);
					if (response.isSuccess()) {
						// 保存成功
						setVisibility(View.GONE);
						// The server's reply id becomes the friend's id, so a later edit can send
						// it as the friend id.
						friend.setFriendsId(response.getReplyId());
						if (mListener != null) {
							mListener.onAddNewPassenger(friend);
						}
					} else {
						// 保存失败
						mBaseActivity.showMsg(response.getNotice());
					}
				} catch (Exception e) {
					e.printStackTrace();
					mBaseActivity.showMsg(R.string.save_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mBaseActivity.showMsg(R.string.loading_server_failure);
			}
		});
	}

	/**
	 * Sends the edited friend under its existing id. The reply is read with the add-response type,
	 * and only its success flag and notice are used.
	 */
	private void updateFriendToServer(final CustomerGetFriendsResponse.Friend friend) {
		CustomerFriendUpdateRequest request = new CustomerFriendUpdateRequest();
		request.setAddress(friend.getAddress());
		request.setBirthday(friend.getBirthday());
		if (friend.getCertificateInfo() != null && friend.getCertificateInfo().size() > 0) {
			CustomerFriendUpdateRequest.Certificate ceitificate = new CustomerFriendUpdateRequest.Certificate();
			ceitificate.setCertificateCode(friend.getCertificateInfo().get(0).getCertificateCode());
			ceitificate.setCertificateDescription(friend.getCertificateInfo().get(0).getCertificateDescription());
			ceitificate.setCertificateNumber(friend.getCertificateInfo().get(0).getCertificateNumber());
			ceitificate.setCertificatePeriod(friend.getCertificateInfo().get(0).getCertificatePeriod());
			request.setCertificate(ceitificate);
		}
		request.setCustomerId(Constants.customerId);
		request.setFriendId(friend.getFriendsId());
		request.setFriendName(friend.getFriendsName());
		request.setFriendType(friend.getFriendType());
		request.setMobile(friend.getMobile());
		request.setPostalCode(friend.getPostalCode());
		request.setBirthday(friend.getBirthday());

		CustomerManager.CustomerFriendUpdate(request, new AsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			public void onStart() {
				super.onStart();
				mBaseActivity.showLoading(R.string.please_wait);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mBaseActivity.hideLoading();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					CustomerAddFriendResponse response = JSON.parseObject(content, CustomerAddFriendResponse.class);
					if (response.isSuccess()) {
						// 保存成功
						setVisibility(View.GONE);

						if (mListener != null) {
							// The listener gets the same Friend object that was passed to
							// editPassenger, now holding the saved values.
							mListener.onEditDone(friend);
						}
					} else {
						// 保存失败
						mBaseActivity.showMsg(response.getNotice());
					}
				} catch (Exception e) {
					e.printStackTrace();
					mBaseActivity.showMsg(R.string.save_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mBaseActivity.showMsg(R.string.loading_server_failure);
			}
		});

	}


	/**
	 * Resets the form to a blank adult with typeIdIdCard papers and keeps the flight date for age
	 * checks. When cancelable is false the cancel button is INVISIBLE, so it keeps its space in
	 * the layout. If scroll is true, Util scrolls the surrounding scroll view to this view.
	 */
	public void addNewPassenger(String flightDate, boolean scroll, boolean cancelable) {

		setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
		
		mPurpose = Purpose.AddNew;
		mFlightDate = flightDate;

		mPassengerInfo = null;

		mPassengerName = null;
		mPassengerType = PassengerTypeUtil.typeIdAdult;
		mPapersType = PapersTypeUtil.typeIdIdCard;
		mPapersNumber = null;
		mBirthday = null;
		mCellphoneNumber = null;

		mTitleTextView.setText(R.string.add_new_passenger);

		fillView();
		changeViewForPassengerTypeAndPapers();

		if (scroll) {
			Util.scrollScrollViewToSpecificView(CustomerAddPassengerView.this);
		}

	}

	/**
	 * A birthday that does not parse as yyyy-MM-dd is set to null before display. A papers id that
	 * findTypeWithId does not know shows the unkown string.
	 */
	private void fillView() {
		mPassengerNameEditText.setText(mPassengerName);
		if (mPassengerType != null) {
			mPassengerTypeButton.setText(PassengerTypeUtil.getTypeName(mPassengerType));
		} else {
			mPassengerTypeButton.setText(null);
		}
		if (mPapersType != null) {
			PapersTypeUtil.PapersType papersTypeObj = PapersTypeUtil.findTypeWithId(mPapersType);
			String papersTypeName = papersTypeObj != null ? papersTypeObj.getName() : getContext().getString(R.string.unkown);
			mPapersTypeButton.setText(papersTypeName);
		} else {
			mPapersTypeButton.setText(null);
		}
		if (!TextUtils.isEmpty(mBirthday)) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				format.parse(mBirthday);
			} catch (ParseException e) {
				e.printStackTrace();
				mBirthday = null;
			}
		}
		mBirthdayButton.setText(mBirthday);
		mPapersNumberEditText.setText(mPapersNumber);
		mCellphoneNumberEditText.setText(mCellphoneNumber);
	}

	/**
	 * The passenger type comes from the friend for the given flight date, and only its first
	 * certificate is used. With no type or an infant type the papers are cleared, because those
	 * cases show no papers rows.
	 */
	public void editPassenger(CustomerGetFriendsResponse.Friend passengerInfo, String flightDate, boolean scroll) {
		LogUtil.d("passengerInfo is " + passengerInfo);
		setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(View.VISIBLE);
		
		mPurpose = Purpose.Edit;
		mFlightDate = flightDate;
		mPassengerInfo = passengerInfo;

		mPassengerName = passengerInfo.getFriendsName();
		mPassengerType = passengerInfo.getPassengerType(flightDate);
		if (passengerInfo.getCertificateInfo() != null && passengerInfo.getCertificateInfo().size() > 0) {
			mPapersType = passengerInfo.getCertificateInfo().get(0).getCertificateCode();
			mPapersNumber = passengerInfo.getCertificateInfo().get(0).getCertificateNumber();
		} else {
			mPapersType = null;
			mPapersNumber = null;
		}
		mBirthday = passengerInfo.getBirthday();
		mCellphoneNumber = passengerInfo.getMobile();

		if (mPassengerType == null) {
			mPapersType = null;
			mPapersNumber = null;
		} else {
			if (mPassengerType == PassengerTypeUtil.typeIdInfant) {
				mPapersType = null;
				mPapersNumber = null;
			}
		}

		mTitleTextView.setText(R.string.edit_passenger);

		fillView();
		changeViewForPassengerTypeAndPapers();
		
		if (scroll) {
			Util.scrollScrollViewToSpecificView(CustomerAddPassengerView.this);
		}
	}

	public String getPassengerName() {
		return mPassengerName;
	}

	/**
	 * The setters change only the stored state, not the widgets or row visibility. Save reads name
	 * and papers number from the text boxes instead.
	 */
	public void setPassengerName(String passengerName) {
		mPassengerName = passengerName;
	}

	public Integer getPassengerType() {
		return mPassengerType;
	}

	public void setPassengerType(Integer passengerType) {
		mPassengerType = passengerType;
	}

	public Integer getPapersType() {
		return mPapersType;
	}

	public void setPapersType(Integer papersType) {
		mPapersType = papersType;
	}

	public String getBornDate() {
		return mBirthday;
	}

	public void setBornDate(String bornDate) {
		mBirthday = bornDate;
	}

	public String getPapersNumber() {
		return mPapersNumber;
	}

	public void setPapersNumber(String papersNumber) {
		mPapersNumber = papersNumber;
	}

	/**
	 * Must be set before any button is used, since messages, the loading indicator and keyboard
	 * hiding all go through this activity.
	 */
	public void setBaseActivity(BaseActivity mBaseActivity) {
		this.mBaseActivity = mBaseActivity;
	}

	public static interface Listener {
		/**
		 * @param passenger
		 * @return 返回false不会写入
		 */
		public boolean canAddNewpassenger(CustomerGetFriendsResponse.Friend passenger);

		public void onAddNewPassenger(CustomerGetFriendsResponse.Friend passenger);

		public void onEditDone(CustomerGetFriendsResponse.Friend passenger);

		public void onCancle();
	}

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	/**
	 * Returns the Friend last saved or loaded, or null in add mode before any save.
	 */
	public CustomerGetFriendsResponse.Friend getPassengerInfo() {
		return mPassengerInfo;
	}
}
