/*
 * An inline form for adding or editing one contact by name and phone, which starts hidden and is
 * opened by addNew or edit. On save it checks the input and sends an add or update request through
 * CustomerManager; the delete button sends a delete request after a confirm dialog. The mode that
 * addNew or edit stores in mPurpose and mContact decides which request save builds. Each request
 * shows a loading indicator on the host activity while it runs, and on a successful reply hides
 * the form and reports to the Listener. setBaseActivity must be called before any button is used,
 * because every handler calls mBaseActivity without a null check.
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
import com.evdazo.flight.App;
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

public class CustomerAddContactView extends RelativeLayout implements View.OnClickListener{


    /**
     * Decides which request save sends; only addNew and edit set it.
     */
    public enum Purpose {
        Edit,
        AddNew
    }


    /**
     * Null until addNew or edit runs, and save switches on it, so one of them must be called
     * before the save button is usable.
     */
    private Purpose mPurpose;

    private View mContentView;

    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private Button mCancelBtn;
    private Button mDeleteBtn;

    private BaseActivity mBaseActivity;
    /**
     * The contact being edited, or null in AddNew mode until save creates one. save writes the
     * name, type and phone into this same object, so in Edit mode the caller's Friend is changed
     * before the server replies.
     */
    private CustomerGetFriendsResponse.Friend mContact;

    /**
     * Optional; every call through it is null-checked.
     */
    private Listener mListener;


    public CustomerAddContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomerAddContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerAddContactView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Starts GONE so nothing shows until addNew or edit makes it visible; the layout is inflated
     * with attachToRoot false and then added explicitly.
     */
    private void init(Context context) {
        setVisibility(View.GONE);
        mContentView = LayoutInflater.from(context).inflate(R.layout.customer_add_contact, this, false);
        addView(mContentView);

        // Must run before initListeners, which uses the mCancelBtn and mDeleteBtn fields that
        // initViews assigns.
        initViews();
        initListeners();
    }

    private void initListeners() {
        // The save button is only looked up here and kept in no field.
        mContentView.findViewById(R.id.save_button).setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    private void initViews() {
        mNameEditText = (EditText) mContentView.findViewById(R.id.name_editText);
        mPhoneEditText = (EditText) mContentView.findViewById(R.id.phone_editText);
        mCancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        mDeleteBtn = (Button) mContentView.findViewById(R.id.delete_btn);
    }

    @Override
    public void onClick(View v) {
        // Every branch hides the soft keyboard before acting.
        switch (v.getId()) {
            case R.id.delete_btn:
                KeyboardUtil.hideSoftInput(mBaseActivity);
                showConfirmDialogDelete();
                break;
            case R.id.cancel_btn:
                KeyboardUtil.hideSoftInput(mBaseActivity);
                // Cancel only hides the form and sends no request; the fields keep their text
                // until the next addNew or edit resets them.
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onCancle();
                }
                break;
            case R.id.save_button:
                KeyboardUtil.hideSoftInput(mBaseActivity);
                save();
                break;
        }
    }

    /**
     * Deleting happens only from the confirm button; the negative button's listener takes no
     * action of its own.
     */
    private void showConfirmDialogDelete () {
        MessageDialog dialog = new MessageDialog(mBaseActivity);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.are_you_sure_to_delete_this_contact);
        dialog.setPositiveButton(R.string.confirm, new MessageDialog.Listener() {
            @Override
            public void onClickListener(MessageDialog dialog) {
                // Reads mContact when confirm is clicked, which in Edit mode is the contact passed
                // to edit.
                deleteFriend(mContact);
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
     * Sends the current customer id and the friend's id; on success the form hides and onDelete
     * gets the same Friend object.
     */
    private void deleteFriend(final CustomerGetFriendsResponse.Friend friend) {
        CustomerDelFriendRequest request = new CustomerDelFriendRequest();
        request.setCustomerId(Constants.customerId);
        request.setFriendId(friend.getFriendsId());

        CustomerManager.CustomerDelFriend(request, new AsyncHttpResponseHandler(){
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
                    // A reply whose isSuccess is false shows the server's notice text; a parse
                    // error or any other exception here shows the generic delete_failed message
                    // instead.
                    BaseResponse response = JSON.parseObject(content, BaseResponse.class);
                    if (response.isSuccess()) {
                        //success
                        setVisibility(View.GONE);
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

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // A transport failure also shows delete_failed, while add and update show
                // loading_server_failure in this case.
                mBaseActivity.showMsg(R.string.delete_failed);
            }
        });
    }

    /**
     * Both fields are trimmed first, so "  Ann " becomes "Ann" and a name of only spaces counts as
     * empty and is rejected.
     */
    private void save() {
        String name = mNameEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mBaseActivity.showMsg(R.string.please_input_contact_name);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            mBaseActivity.showMsg(R.string.please_input_contact_phone);
            return;
        }

        // The listener can veto the save by returning false from checkNewContact; with no listener
        // the save always goes ahead.
        if (mListener == null || mListener.checkNewContact(name, phone)) {
            if (mContact == null) {
                mContact = new CustomerGetFriendsResponse.Friend();
            }
            mContact.setFriendsName(name);
            // Every save, add or edit, sets the friend type to "1".
            mContact.setFriendType("1");
            mContact.setMobile(phone);
            switch (mPurpose) {
                case Edit:
                    updateFriendToServer(mContact);
                    break;
                case AddNew:
                    addFriendToServer(mContact);
                    break;
            }
        }
    }

    /**
     * Copies the Friend into a flat add request; of the certificate list only the first entry is
     * sent, and an empty or null list sends no certificate fields.
     */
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
        // Set after the certificate block, so this fixed value replaces any period copied from the
        // first certificate.
        request.setCertificatePeriod("0001-01-01");
        request.setBirthday(friend.getBirthday());

        CustomerManager.CustomerAddFriend(request, new AsyncHttpResponseHandler() {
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
                        //success
                        setVisibility(View.GONE);

                        // The server's reply id becomes the friend's id, so a later edit or delete
                        // of this object can send it as the friend id.
                        friend.setFriendsId(response.getReplyId());
                        if (mListener != null) {
                            mListener.onAdd(friend);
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

                // Transport or HTTP failure; a reply that arrives but reports failure is handled
                // in onSuccess instead.
                mBaseActivity.showMsg(R.string.loading_server_failure);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });
    }

    /**
     * Unlike the add request, the update request carries the friend id and wraps the first
     * certificate in a nested Certificate object rather than flat fields.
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
                    // The update reply is parsed with the add-reply type, but only isSuccess and
                    // the notice are read from it.
                    CustomerAddFriendResponse response = JSON.parseObject(content, CustomerAddFriendResponse.class);
                    if (response.isSuccess()) {
                        //success
                        setVisibility(View.GONE);
                        if (mListener != null) {
                            mListener.onEdit(friend);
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

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });
    }

    /**
     * Clearing mContact makes save build a fresh Friend. cancelable shows or hides the cancel
     * button, delete is always hidden since there is nothing saved to delete, and useDefaultPhone
     * pre-fills the phone with the stored customer mobile.
     */
    public void addNew(boolean scroll, boolean cancelable, boolean useDefaultPhone) {
        setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        mDeleteBtn.setVisibility(View.GONE);
        mPurpose = Purpose.AddNew;
        mContact = null;
        mNameEditText.setText(null);
        mPhoneEditText.setText(useDefaultPhone ? App.getPreferenceManager().getCustomerMobile(null) : null);

        if (scroll) {
            // Brings the form into view inside its enclosing scroll view.
            Util.scrollScrollViewToSpecificView(this);
        }
    }

    /**
     * contact must not be null, since its name and mobile are read at once; the reference itself
     * is kept, so saving changes the caller's object.
     */
    public void edit(CustomerGetFriendsResponse.Friend contact, boolean scroll) {
        setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mPurpose = Purpose.Edit;
        mContact = contact;
        mNameEditText.setText(contact.getFriendsName());
        mPhoneEditText.setText(contact.getMobile());

        if (scroll) {
            Util.scrollScrollViewToSpecificView(this);
        }
    }

    /**
     * Required before the form is used; all dialogs, messages and loading indicators go through
     * this activity.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * checkNewContact gates a save before any request; onAdd, onEdit and onDelete run only after
     * the server reports success, and onCancle runs only from the cancel button.
     */
    public interface Listener {
        public boolean checkNewContact(String name, String phone);
        public void onAdd(CustomerGetFriendsResponse.Friend contact);
        public void onDelete(CustomerGetFriendsResponse.Friend contact);
        public void onEdit(CustomerGetFriendsResponse.Friend contact);
        public void onCancle();
    }
}
