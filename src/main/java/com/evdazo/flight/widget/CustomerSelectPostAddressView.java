/*
 * Lets the user choose whether mailing is needed and, if so, pick one address from a list of
 * Friend entries or enter a new one in an embedded CustomerAddPostAddressView. The choice lives in
 * mNeedPost and mSelectedAddress, and refresh() repaints each row's radio and the add-address
 * radio from mSelectedAddress. The click, add and delete paths call refresh() after they change
 * the selection. Addresses arrive through setAddress or the add view's onAdd, and addAddressToView
 * builds each row, tracking it in mAddresses, mAddressViewHolders and the two friend-to-view maps.
 * Callers read the result through getPostAddress and hear about yes/no changes through Listener.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.util.PriceUtil;
import com.evdazo.flight.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSelectPostAddressView extends RelativeLayout implements View.OnClickListener {

    /**
     * Called when the mailing yes/no state changes through selectAddress or the two choice rows;
     * setNeedPost alone does not notify it.
     */
    public static interface Listener {

        void onPostStateChanged(boolean newState);
    }

    private boolean mNeedPost = false;
    private View mNeedPostRadioButton, mNotNeedPostRadioButton, mAddressLinearLayout;
    private LinearLayout mAddressListLayout;
    private View mAddAdressRadionButton;
    private CustomerAddPostAddressView mAddAddressView;
    /**
     * Backing list in display order; getAllAddress hands out this same list object.
     */
    private List<Friend> mAddresses = new ArrayList<Friend>();
    /**
     * One holder per shown row; refresh walks these to set each row's radio, and onDelete removes
     * the matching one.
     */
    private List<AddressViewHolder> mAddressViewHolders = new ArrayList<AddressViewHolder>();
    /**
     * Row and divider views keyed by address, so a delete can remove both views and update can
     * reach a row's holder through its tag.
     */
    private Map<Friend, View> friend2AddressView = new HashMap<Friend, View>();
    private Map<Friend, View> friend2DividerView = new HashMap<Friend, View>();
    /**
     * Compared by reference in refresh; null means the add-address choice is active.
     */
    private Friend mSelectedAddress;
    private BaseActivity mBaseActivity;
    private View mContentView;
    private Listener mListener;

    public CustomerSelectPostAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerSelectPostAddressView(Context context) {
        super(context);
        init(context);
    }

    public CustomerSelectPostAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Views must exist before listeners are attached to them; setNeedPost(false, false) then hides
     * the address section without scrolling or notifying anyone.
     */
    private void init(Context context) {
        initViews();
        initListeners();
        setNeedPost(false, false);
    }

    /**
     * Forces mailing on and notifies before selecting; a row's radio lights up only if this same
     * object is in the list, because refresh compares with ==.
     */
    public void selectAddress(Friend address) {
        setNeedPost(true, false);
        if (mListener != null)
            mListener.onPostStateChanged(mNeedPost);
        mSelectedAddress = address;

        refresh();
    }

    /**
     * Inflates one row without attaching it, wires a row click to select it and the edit button to
     * open the editor, then appends the row and a divider. A true selected flag makes this address
     * the selection, and refresh runs either way so the radios match.
     */
    private void addAddressToView(final Friend address, boolean selected) {
        final View addressItem = LayoutInflater.from(getContext()).inflate(
                R.layout.customer_post_address_item, mAddressListLayout, false);

        AddressViewHolder addressViewHolder = new AddressViewHolder().initFromView(addressItem);
        addressItem.setTag(addressViewHolder);
        addressViewHolder.address = address;

        this.mAddressViewHolders.add(addressViewHolder);

        mAddressListLayout.addView(addressItem);
        friend2AddressView.put(address, addressItem);

        View divider = new View(getContext());
        divider.setBackgroundResource(R.drawable.divider_horizontal);
        divider.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        mAddressListLayout.addView(divider);

        friend2DividerView.put(address, divider);

        addressItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectedAddress = address;
                refresh();
            }
        });

        addressViewHolder.titleTextView.setText(address.getFriendsName() + "（" + address.getAddress() + "）");
        addressViewHolder.editButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAddAddressView.editAddress(address);
            }
        });

        if (selected) {
            mSelectedAddress = address;
        }

        refresh();
    }

    /**
     * The address must have been added earlier: for an unknown key get returns null and getTag
     * would throw.
     */
    private void update(Friend address) {
        AddressViewHolder addressViewHolder = (AddressViewHolder) friend2AddressView.get(address).getTag();
        addressViewHolder.titleTextView.setText(address.getFriendsName() + "（" + address.getAddress() + "）");
    }

    /**
     * A selected row hides the add form and clears the add-address radio; with nothing selected
     * the add-address radio shows as chosen, but the form's visibility is left as it is.
     */
    private void refresh() {
        for (AddressViewHolder addressViewHolder : mAddressViewHolders) {
            addressViewHolder.radioButton.setSelected(addressViewHolder.address == mSelectedAddress);
        }

        if (mSelectedAddress != null) {
            mAddAddressView.hide();
            mAddAdressRadionButton.setSelected(false);
        } else {
            mAddAdressRadionButton.setSelected(true);
        }
    }

    private void initViews() {
        // Inflated with attachToRoot false and added explicitly, so mContentView is the inflated
        // root rather than this view.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_select_post_address, this, false);
        this.addView(mContentView);

        mNeedPostRadioButton = mContentView.findViewById(R.id.need_post_radioButton);
        mNotNeedPostRadioButton = mContentView.findViewById(R.id.not_need_post_radioButton);
        mAddressLinearLayout = mContentView.findViewById(R.id.address_linearlayout);
        mAddressListLayout = (LinearLayout) mContentView.findViewById(R.id.address_layout);
        mAddAdressRadionButton = mContentView.findViewById(R.id.add_address_radioButton);
        mAddAddressView = (CustomerAddPostAddressView) mContentView.findViewById(R.id.add_address_view);

        final TextView expressFeeText = (TextView) mContentView.findViewById(R.id.express_fee_textView);
        expressFeeText.setText(getContext().getString(R.string.post_route_bill_need_express_money_n,
                PriceUtil.getPriceString(App.getPreferenceManager().getPartnerInfoExpressDeliveryFee(15.0f))));
    }

    private void initListeners() {
        mContentView.findViewById(R.id.need_post_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.not_need_post_layout).setOnClickListener(this);
        mContentView.findViewById(R.id.add_address_button_layout).setOnClickListener(this);

        mAddAddressView.setListener(new CustomerAddPostAddressView.Listener() {

            @Override
            public void onAdd(Friend postAddress) {
                // A new address goes to the end of the list and becomes the selection.
                mAddresses.add(postAddress);
                addAddressToView(postAddress, true);
            }

            @Override
            public void onEdit(Friend postAddress) {
                update(postAddress);
            }

            @Override
            public void onDelete(Friend address) {

                // Clearing the selection first lets refresh fall back to the add-address radio.
                if (address == mSelectedAddress)
                    mSelectedAddress = null;

                mAddressListLayout.removeView(friend2AddressView.get(address));
                mAddressListLayout.removeView(friend2DividerView.get(address));
                mAddressListLayout.removeView(null);

                // The break right after remove stops the for-each loop from going on over the
                // changed list, which would throw ConcurrentModificationException.
                for (AddressViewHolder addressViewHolder : mAddressViewHolders) {
                    if (addressViewHolder.address == address) {
                        mAddressViewHolders.remove(addressViewHolder);
                        break;
                    }
                }

                mAddresses.remove(address);
                // Once the last address is gone, the editor opens for a new one, so the section
                // does not show an empty list.
                if (mAddresses.size() == 0) {
                    mAddAddressView.addNewAddress(true, false);
                }
                refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing mailing scrolls to the address section and, with no saved addresses, opens
            // the editor at once.
            case R.id.need_post_layout:
                setNeedPost(true, true);
                if (mListener != null)
                    mListener.onPostStateChanged(mNeedPost);
                refresh();
                if (mAddresses.size() == 0) {
                    mAddAddressView.addNewAddress(true, false);
                }
                break;
            // No refresh here: the selection is kept, but getPostAddress returns null while
            // mailing is off.
            case R.id.not_need_post_layout:
                setNeedPost(false, true);
                if (mListener != null)
                    mListener.onPostStateChanged(mNeedPost);
                break;
            case R.id.add_address_button_layout:
                // Dropping the selection marks the add-address radio; the second argument to
                // addNewAddress is true only when at least one address already exists.
                mSelectedAddress = null;
                refresh();
                mAddAddressView.addNewAddress(true, mAddresses.size() > 0);
                break;
        }
    }

    /**
     * Only updates the two choice radios and the section visibility; callers that want the
     * listener told must call it themselves, as onClick and selectAddress do.
     */
    public void setNeedPost(boolean needPost, boolean scroll) {
        mNeedPost = needPost;
        mNeedPostRadioButton.setSelected(mNeedPost);
        mNotNeedPostRadioButton.setSelected(!mNeedPost);

        if (needPost) {
            mAddressLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mAddressLinearLayout.setVisibility(View.GONE);
        }

        if (scroll)
            Util.scrollScrollViewToSpecificView(mAddressLinearLayout);
    }

    /**
     * Copies the given list into mAddresses, so later changes to the caller's list are not seen,
     * and the first entry becomes selected.
     */
    public void setAddress(List<Friend> addressList) {

        mAddresses.clear();
        mAddresses.addAll(addressList);
        mSelectedAddress = null;

        mAddressListLayout.removeAllViews();
        mAddressViewHolders.clear();

        // Rebuilding selects the first address (i == 0) by default; an empty list adds no rows and
        // leaves nothing selected.
        int size = this.mAddresses.size();
        for (int i = 0; i < size; i++) {
            Friend address = this.mAddresses.get(i);
            addAddressToView(address, i == 0);
        }
    }

    /**
     * Returns the live backing list, so a caller's changes alter this view's data without updating
     * the rows.
     */
    public List<Friend> getAllAddress() {
        return this.mAddresses;
    }

    /**
     * Caches a row's child views and the address it shows; stored as the row's tag.
     */
    private class AddressViewHolder {

        public Friend address;
        View radioButton;
        TextView titleTextView;
        View editButton;

        public AddressViewHolder initFromView(View addressItem) {
            radioButton = addressItem.findViewById(R.id.radioButton);
            titleTextView = (TextView) addressItem.findViewById(R.id.title_textView);
            editButton = addressItem.findViewById(R.id.edit_button);
            return this;
        }
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        mAddAddressView.setBaseActivity(baseActivity);
    }

    public boolean isNeedPost() {
        return mNeedPost;
    }

    /**
     * Null when mailing is off or when the add-address choice is active.
     */
    public Friend getPostAddress() {
        return mNeedPost ? mSelectedAddress : null;
    }

    public boolean needPost() {
        return mNeedPost;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
