/*
 * A hidden form view for entering a recipient name, phone, address and optional postcode, which
 * the host opens in add mode with addNewAddress or in edit mode with editAddress. A click on save
 * trims and checks the fields, then dispatches on the current purpose to add or edit. When the
 * save row is selected, these send the contact to the server through CustomerManager; otherwise
 * the result only goes to the Listener. A successful save or delete hides the form and then
 * notifies the Listener, while a failure shows a message and leaves the form open. setBaseActivity
 * must be called before any click, because keyboard hiding, dialogs, loading and messages all go
 * through that activity.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.KeyboardUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.BaseResponse;
import com.evdazo.flight.model.CustomerAddFriendRequest;
import com.evdazo.flight.model.CustomerAddFriendResponse;
import com.evdazo.flight.model.CustomerDelFriendRequest;
import com.evdazo.flight.model.CustomerFriendUpdateRequest;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.util.Util;

import java.util.regex.Pattern;

public class CustomerAddPostAddressView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Called once the form has finished an action. onAdd gets a newly built Friend, onEdit gets
	 * the same object passed to editAddress (already changed in place), and onDelete gets the
	 * object that was being edited.
	 */
	public interface Listener {
		public void onAdd(CustomerGetFriendsResponse.Friend address);

		public void onEdit(CustomerGetFriendsResponse.Friend address);

		public void onDelete(CustomerGetFriendsResponse.Friend address);
	}

	/**
	 * Set by addNewAddress or editAddress and read by save() to choose between add() and edit().
	 */
	private enum Purpose {
		add, edit
	}

	private View mContentView;
	private EditText mNameEditText;
	private EditText mPhoneEditText;
	private EditText mAddressEditText;
	private EditText mPostcodeEditText;
	/**
	 * A plain View whose selected state acts as the save-to-server flag. Clicks on save_layout
	 * toggle it, and every open resets it to selected.
	 */
	private View mSaveCheckBox;
	private BaseActivity mBaseActivity;
	private Listener mListener;
	private Purpose purpose;
	/**
	 * Null in add mode. In edit mode it is the caller's own object, which edit() changes directly,
	 * so the caller sees the new values even when the server call later fails.
	 */
	private CustomerGetFriendsResponse.Friend postAddress;
	private Button btnSave;
	private Button btnCancel;
	private Button btnDelete;
	/**
	 * Hidden in edit mode for contacts that already have a server id, so those are always sent as
	 * updates while the flag stays selected.
	 */
	private View layoutSave;

	public CustomerAddPostAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomerAddPostAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomerAddPostAddressView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		initViews();
		initListeners();
	}

	private void initViews() {
		// Starts hidden and only becomes visible through addNewAddress or editAddress.
		setVisibility(GONE);
		// Inflated with attachToRoot false and then added explicitly, so the layout's root params
		// are resolved against this RelativeLayout.
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_add_post_address, this, false);
		addView(mContentView);
		mNameEditText = (EditText) mContentView.findViewById(R.id.name_editText);
		mPhoneEditText = (EditText) mContentView.findViewById(R.id.phone_editText);
		mAddressEditText = (EditText) mContentView.findViewById(R.id.address_editText);
		mPostcodeEditText = (EditText) mContentView.findViewById(R.id.postcode_editText);
		mSaveCheckBox = mContentView.findViewById(R.id.save_checkbox);
		mSaveCheckBox.setSelected(true);
		btnSave = (Button) mContentView.findViewById(R.id.btn_save);
		btnCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
		btnDelete = (Button) mContentView.findViewById(R.id.btn_delete);
		layoutSave = mContentView.findViewById(R.id.save_layout);

	}

	private void initListeners() {
		// This is the same view as layoutSave, so a tap anywhere on the row toggles the save flag.
		mContentView.findViewById(R.id.save_layout).setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	/**
	 * Resets the form to empty for a new contact and clears postAddress. cancelAble decides
	 * whether the user can close the form without saving. scroll moves the enclosing scroll view
	 * to this form.
	 */
	public void addNewAddress(boolean scroll, boolean cancelAble) {
		postAddress = null;
		purpose = Purpose.add;
		setVisibility(VISIBLE);
		// 底部隐藏删除按钮
		btnDelete.setVisibility(View.GONE);
		layoutSave.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(cancelAble ? View.VISIBLE : View.GONE);

		mSaveCheckBox.setSelected(true);
		mNameEditText.setText(null);
		mPhoneEditText.setText(null);
		mAddressEditText.setText(null);
		mPostcodeEditText.setText(null);

		if (scroll) {
			Util.scrollScrollViewToSpecificView(this);
		}
	}

	/**
	 * address must be non-null; its fields fill the form. A friendsId of 0 marks a contact that
	 * exists only on the client, so the save row is shown to let the user push it to the server.
	 */
	public void editAddress(CustomerGetFriendsResponse.Friend address) {
		postAddress = address;
		purpose = Purpose.edit;
		setVisibility(VISIBLE);
		btnCancel.setVisibility(VISIBLE);
		// 底部显示删除按钮
		btnDelete.setVisibility(View.VISIBLE);
		// 已保存到服务端的联系人不显示保存选项
		if (address.getFriendsId() != 0) {
			layoutSave.setVisibility(View.GONE);
		} else {
			layoutSave.setVisibility(View.VISIBLE);

		}
		mSaveCheckBox.setSelected(true);
		mNameEditText.setText(postAddress.getFriendsName());
		mPhoneEditText.setText(postAddress.getMobile());
		mAddressEditText.setText(postAddress.getAddress());
		mPostcodeEditText.setText(postAddress.getPostalCode());

		Util.scrollScrollViewToSpecificView(this);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Each button first hides the soft keyboard through mBaseActivity, which therefore must
	 * already be set.
	 */
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_delete:
			KeyboardUtil.hideSoftInput(mBaseActivity);
			// 确认删除
			showConfirmDeleteDialog(postAddress);
			break;
		case R.id.btn_cancel:
			KeyboardUtil.hideSoftInput(mBaseActivity);
			setVisibility(GONE);
			break;
		case R.id.btn_save:
			KeyboardUtil.hideSoftInput(mBaseActivity);
			save();
			break;
		case R.id.save_layout:
			mSaveCheckBox.setSelected(!mSaveCheckBox.isSelected());
			break;

		}
	}

	/**
	 * The delete only runs from the positive button; the negative listener does nothing itself.
	 */
	private void showConfirmDeleteDialog(CustomerGetFriendsResponse.Friend friend) {
		MessageDialog dialog = new MessageDialog(mBaseActivity);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage(R.string.are_you_sure_to_delete_this_post_address);
		dialog.setPositiveButton(R.string.confirm, new MessageDialog.Listener() {
			public void onClickListener(MessageDialog dialog) {
				deleteAddress(friend);
			}
		});
		dialog.setNegativeButton(R.string.cancel, new MessageDialog.Listener() {
			public void onClickListener(MessageDialog dialog) {

			}
		});
		dialog.show();
	}

	/**
	 * A contact with friendsId 0 was never stored on the server, so it is only hidden and
	 * reported. Otherwise a delete request is sent, and the listener hears of it only after the
	 * server reports success.
	 */
	private void deleteAddress(final CustomerGetFriendsResponse.Friend friend) {
		if (friend.getFriendsId() == 0) {// 先增加还没有保存,未提交到服务器的联系人,再删除
			setVisibility(GONE);
			if (mListener != null) {
				mListener.onDelete(friend);
			}
		} else {
			CustomerDelFriendRequest request = new CustomerDelFriendRequest();
			request.setCustomerId(Constants.customerId);
			request.setFriendId(friend.getFriendsId());
			CustomerManager.CustomerDelFriend(request, new AsyncHttpResponseHandler() {
				public void onStart() {
					super.onStart();
					mBaseActivity.showLoading(R.string.please_wait);
				}

				public void onFinish() {
					super.onFinish();
					mBaseActivity.hideLoading();
				}

				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						// Any exception while parsing or reading the response body falls to the
						// catch and shows delete_failed, leaving the form visible.
						BaseResponse response = JSON.parseObject(content, BaseResponse.class);
						if (response.isSuccess()) {
							setVisibility(GONE);
							if (mListener != null) {
								mListener.onDelete(friend);
							}
						} else {
							mBaseActivity.showMsg(response.getNotice());
						}
					} catch (Exception e) {
						e.printStackTrace();
						mBaseActivity.showMsg(R.string.delete_failed);
					}
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					mBaseActivity.showMsg(R.string.delete_failed);
				}

			});
		}
	}

	/**
	 * 保存地址按钮
	 */
	private void save() {
		// All four values are trimmed, so input made only of spaces counts as empty. Checks run in
		// order and only the first failure is shown.
		final String name = mNameEditText.getText().toString().trim();
		final String phone = mPhoneEditText.getText().toString().trim();
		final String address = mAddressEditText.getText().toString().trim();
		final String postcode = mPostcodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			mBaseActivity.showMsg(R.string.please_input_receiver_name);
		} else if (TextUtils.isEmpty(phone)) {
			mBaseActivity.showMsg(R.string.please_input_contact_phone);
		} else if (TextUtils.isEmpty(address)) {
			mBaseActivity.showMsg(R.string.please_input_detail_address);
		} else if (!TextUtils.isEmpty(postcode) && !Pattern.matches("\\d{6}", postcode)) {
			mBaseActivity.showMsg(R.string.post_code_format_error_tip);
		} else {
			switch (purpose) {
				case add:
					add(name, phone, address, postcode);
					break;
				case edit:
					edit(name, phone, address, postcode);
					break;
			}
		}
	}

	/**
	 * With the save flag selected, the contact is sent as a new server record and reported only on
	 * success. Without it, a local Friend is built right away and reported with no server call.
	 */
	private void add(final String name, final String phone, final String address, final String postcode) {
		if (mSaveCheckBox.isSelected()) {
			CustomerAddFriendRequest request = new CustomerAddFriendRequest();
			request.setCustomerId(Constants.customerId);
			request.setFriendsName(name);
			request.setMobile(phone);
			request.setAddress(address);
			request.setPostalCode(postcode);
			request.setFriendType("2");
			CustomerManager.CustomerAddFriend(request, new AsyncHttpResponseHandler() {
				public void onStart() {
					super.onStart();
					mBaseActivity.showLoading(R.string.please_wait);
				}

				public void onFinish() {
					super.onFinish();
					mBaseActivity.hideLoading();
				}

				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						CustomerAddFriendResponse response = JSON.parseObject(content, CustomerAddFriendResponse.class);
						if (response.isSuccess()) {
							setVisibility(GONE);
							if (mListener != null) {
								// This local variable hides the postAddress field, which stays
								// null in add mode.
								CustomerGetFriendsResponse.Friend postAddress = new CustomerGetFriendsResponse.Friend();
								postAddress.setFriendsName(name);
								postAddress.setAddress(address);
								postAddress.setMobile(phone);
								postAddress.setPostalCode(postcode);
								// The server's replyId becomes the friendsId, so a later
								// editAddress on this object hides the save row and edit() takes
								// the update path.
								postAddress.setFriendsId(response.getReplyId());
								mListener.onAdd(postAddress);
							}
						} else {
							mBaseActivity.showMsg(response.getNotice());
						}
					} catch (Exception e) {
						e.printStackTrace();
						mBaseActivity.showMsg(R.string.save_failed);
					}
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					mBaseActivity.showMsg(R.string.loading_server_failure);
				}
			});
		} else {
			// No friendsId is set here. The listener is called before the form hides, which is the
			// reverse of the server path.
			if (mListener != null) {
				CustomerGetFriendsResponse.Friend postAddress = new CustomerGetFriendsResponse.Friend();
				postAddress.setFriendsName(name);
				postAddress.setAddress(address);
				postAddress.setMobile(phone);
				postAddress.setPostalCode(postcode);
				mListener.onAdd(postAddress);
			}
			setVisibility(GONE);
		}
	}

	/**
	 * The edited values are written into postAddress before any request is sent, so the object
	 * already holds them whichever branch runs and whatever the server answers.
	 */
	private void edit(final String name, final String phone, final String address, final String postcode) {
		// 重执行编辑操作,修改 展现名称
		postAddress.setFriendsName(name);
		postAddress.setAddress(address);
		postAddress.setMobile(phone);
		postAddress.setPostalCode(postcode);

		if (mSaveCheckBox.isSelected()) {// 勾选保存时
			// A nonzero friendsId means the contact already exists on the server, so it is updated
			// in place instead of added again.
			if (postAddress.getFriendsId() != 0) {//更新客户联系人
				CustomerFriendUpdateRequest request = new CustomerFriendUpdateRequest();
				request.setAddress(postAddress.getAddress());
				// Birthday, English name and certificate are not on this form. They are copied
				// from the existing object so the update carries their current values.
				request.setBirthday(postAddress.getBirthday());

				// Only the first certificate in the list is sent; an empty or null list sends
				// none.
				if (postAddress.getCertificateInfo() != null && postAddress.getCertificateInfo().size() > 0) {
					CustomerGetFriendsResponse.Certificate cerSrc = postAddress.getCertificateInfo().get(0);
					CustomerFriendUpdateRequest.Certificate cerDst = new CustomerFriendUpdateRequest.Certificate();

					cerDst.setCertificateCode(cerSrc.getCertificateCode());
					cerDst.setCertificateDescription(cerSrc.getCertificateDescription());
					cerDst.setCertificateNumber(cerSrc.getCertificateNumber());
					cerDst.setCertificatePeriod(cerSrc.getCertificatePeriod());
					request.setCertificate(cerDst);
				}
				request.setCustomerId(Constants.customerId);
				request.setFriendEnName(postAddress.getEngName());
				request.setFriendId(postAddress.getFriendsId());
				request.setFriendName(postAddress.getFriendsName());
				// phone and postcode come from the parameters, which equal the values just written
				// into postAddress.
				request.setMobile(phone);
				request.setPostalCode(postcode);
				request.setFriendType("2");

				CustomerManager.CustomerFriendUpdate(request, new AsyncHttpResponseHandler() {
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
								setVisibility(GONE);
								if (mListener != null) {
									mListener.onEdit(postAddress);
								}
							} else {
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
			} else {
				// As in add, the server's replyId becomes the friendsId, so a later edit updates
				// this contact instead of adding another copy.
				CustomerAddFriendRequest request = new CustomerAddFriendRequest();
				request.setCustomerId(Constants.customerId);
				request.setFriendsName(name);
				request.setMobile(phone);
				request.setAddress(address);
				request.setPostalCode(postcode);
				request.setFriendType("2");
				CustomerManager.CustomerAddFriend(request, new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
						mBaseActivity.showLoading(R.string.please_wait);
					}

					public void onFinish() {
						super.onFinish();
						mBaseActivity.hideLoading();
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							CustomerAddFriendResponse response = JSON.parseObject(content, CustomerAddFriendResponse.class);
							if (response.isSuccess()) {
								// The id is stored before onEdit so the listener already receives
								// the server-assigned friendsId.
								postAddress.setFriendsId(response.getReplyId());
								setVisibility(GONE);
								if (mListener != null) {
									mListener.onEdit(postAddress);
								}
							} else {
								mBaseActivity.showMsg(response.getNotice());
							}
						} catch (Exception e) {
							e.printStackTrace();
							mBaseActivity.showMsg(R.string.save_failed);
						}
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mBaseActivity.showMsg(R.string.loading_server_failure);
					}

				});
			}

		} else {// 未勾选保存时,编辑后的联系人仅展现客户端,不保存数据到服务端
			// With the flag cleared, the edit stays on the client: the object was already changed
			// above, so the only remaining step is to hide the form and report it.
			setVisibility(GONE);
			if (mListener != null) {
				mListener.onEdit(postAddress);
			}
		}
	}

	/**
	 * Required before any user interaction, since every click path and network callback calls into
	 * this activity.
	 */
	public void setBaseActivity(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
	}

	/**
	 * Optional: every notification checks for null, so with no listener the form still hides after
	 * a successful action.
	 */
	public void setListener(Listener listener) {
		mListener = listener;
	}

}
