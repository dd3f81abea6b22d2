/*
 * Shows the caller's passengers as a grid of buttons, four to a row with a one-pixel divider
 * between rows, and tracks which are selected and which are "focused" (delete button showing). A
 * tap toggles selection, gated by the Listener's canSelectPassenger. A long press toggles the
 * delete button, and tapping delete asks for confirmation before sending a delete request. On
 * success the passenger leaves every list and the grid is rebuilt. Each change rebuilds all rows
 * in addPassengersToView, and setBaseActivity must be called before any delete, since the dialog
 * and loading indicator use that activity.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.BaseResponse;
import com.evdazo.flight.model.CustomerDelFriendRequest;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.util.PapersTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerPassengerPickerGridView extends LinearLayout {

    /**
     * Holds the very list passed to setPassengers, so a successful delete also removes the entry
     * from the caller's list.
     */
    private List<CustomerGetFriendsResponse.Friend> mAllPassengers;
    /**
     * Returned as-is by getSelectedPassengers, so callers read and can change this live state.
     */
    private List<CustomerGetFriendsResponse.Friend> mSelectedPassengers;
    //焦点乘机人
    private List<CustomerGetFriendsResponse.Friend> mFocusedPassengers;
    private BaseActivity mBaseActivity;
    private LayoutInflater mInflater;
    private Listener mListener;
    /**
     * Must equal the number of column ids in RowViewHolder.initFromView; any other value leaves a
     * null holder or overruns the ids array.
     */
    private final int COLUMN_SIZE = 4;
    /**
     * Used only while rows are built, so set it before setPassengers or call updatePassengers
     * after changing it.
     */
    private String flightDate;

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public CustomerPassengerPickerGridView(Context context) {
        super(context);
        mAllPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mSelectedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mFocusedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        init(context);
    }

    public CustomerPassengerPickerGridView(Context context,
                                           AttributeSet attrs) {
        super(context, attrs);
        mAllPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mSelectedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mFocusedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        init(context);
    }

    /**
     * defStyle is ignored; the two-argument super constructor is used.
     */
    @SuppressWarnings("UnusedDeclaration")
    public CustomerPassengerPickerGridView(Context context,
                                           AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mAllPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mSelectedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        mFocusedPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The inflater is needed by every rebuild, so init must run before any setPassengers call.
        setBackgroundResource(R.drawable.passenger_picker_bg);

        mInflater = LayoutInflater.from(context);
    }

    public List<CustomerGetFriendsResponse.Friend> getSelectedPassengers() {
        return mSelectedPassengers;
    }

    public List<CustomerGetFriendsResponse.Friend> getPassengers() {
        return mAllPassengers;
    }

    /**
     * @param clearSelected 是否清除已选乘机人
     */
    public void setPassengers(List<CustomerGetFriendsResponse.Friend> passengers,
                              boolean clearSelected) {
        // A null list is replaced by an empty one, which then hides the view.
        mAllPassengers = passengers;
        if (mAllPassengers == null) {
            mAllPassengers = new ArrayList<CustomerGetFriendsResponse.Friend>();
        }

        // The index only advances when nothing was removed, because removal shifts the next entry
        // into slot i. With [A,B,C] and B gone, i=1 removes B, and C, now at index 1, is checked
        // next.
        for (int i = 0; i < mSelectedPassengers.size(); ) {
            CustomerGetFriendsResponse.Friend p = mSelectedPassengers.get(i);
            if (!mAllPassengers.contains(p)) {
                mSelectedPassengers.remove(i);
            } else {
                i++;
            }
        }

        for (int i = 0; i < mFocusedPassengers.size(); ) {
            CustomerGetFriendsResponse.Friend p = mFocusedPassengers.get(i);
            if (!mAllPassengers.contains(p)) {
                mFocusedPassengers.remove(i);
            } else {
                i++;
            }
        }

        // Runs after pruning, so true empties the selection while focused passengers still keep
        // their delete buttons.
        if (clearSelected) {
            mSelectedPassengers.clear();
        }

        addPassengersToView();
    }

    /**
     * Unlike a tap, this skips canSelectPassenger and does not call onPassengerSelected.
     */
    public void selectPassenger(CustomerGetFriendsResponse.Friend passenger) {
        if (!mSelectedPassengers.contains(passenger)) {
            mSelectedPassengers.add(passenger);
            updatePassengers();
        }
    }

    public void updatePassengers() {
        addPassengersToView();
    }

    private void addPassengersToView() {
        // Every row is discarded and re-inflated, so button state comes only from the two lists,
        // not from earlier views.
        removeAllViews();
        final int size = mAllPassengers.size();

        // INVISIBLE rather than GONE, so the view keeps its layout space.
        if (size <= 0) {
            setVisibility(INVISIBLE);
            return;
        }

        setVisibility(VISIBLE);

        View rowView = null;
        for (int i = 0; i < size; i++) {
            // A new row starts every fourth passenger. With 9 passengers, rows start at i=0, 4 and
            // 8, giving three rows and two dividers; the last row fills only column 0.
            if (i % COLUMN_SIZE == 0) {
                if (i != 0) {
                    View dividerView = new View(getContext());
                    dividerView
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, 1));
                    dividerView
                            .setBackgroundColor(getContext().getResources()
                                    .getColor(R.color.passenger_picker_divider));
                    addView(dividerView);
                }
                rowView = mInflater.inflate(
                        R.layout.customer_passenger_picker_row_item, this, false);
                RowViewHolder holder = new RowViewHolder();
                holder.initFromView(rowView);
                rowView.setTag(holder);
                addView(rowView);

                // All four delete buttons start hidden, including columns with no passenger;
                // focused ones are shown again below.
                for (final RowColumnViewHolder columnHolder : holder.passengers) {
                    columnHolder.deleteButton.setVisibility(View.INVISIBLE);
                }
            }

            // Example: i=6 uses the second row's holder and column 2.
            final RowColumnViewHolder holder = ((RowViewHolder) rowView.getTag()).passengers[i
                    % COLUMN_SIZE];

            final CustomerGetFriendsResponse.Friend passenger = mAllPassengers.get(i);
            holder.passengerButton.setText(passenger.getFriendsName());
            holder.papersTypeView.setText(PapersTypeUtil.getCertificateShortName(passenger, flightDate));
            holder.papersTypeView.setVisibility(View.VISIBLE);
            // The button's selected state, not the list, decides the branch. With no listener set,
            // nothing can be selected, but deselecting still works.
            OnClickListener passengerBtnListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.passengerButton.isSelected()) {
                        if (mListener != null
                                && mListener.canSelectPassenger(passenger)) {
                            holder.passengerButton.setSelected(true);
                            // Guarded so a passenger already added through selectPassenger is not
                            // listed twice.
                            if (!mSelectedPassengers.contains(passenger)) {
                                mSelectedPassengers.add(passenger);
                            }
                            mListener.onPassengerSelected(passenger);
                        }
                    } else {
                        holder.passengerButton.setSelected(false);
                        mSelectedPassengers.remove(passenger);
                        if (mListener != null) {
                            mListener.onPassengerDeSelected(passenger);
                        }
                    }
                }
            };

            OnLongClickListener longClickListener = new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The delete button's visibility is the toggle state. Returning true consumes
                    // the long press, so the tap listener does not also fire.
                    if (holder.deleteButton.getVisibility() == View.VISIBLE) {
                        holder.deleteButton.setVisibility(View.INVISIBLE);
                        mFocusedPassengers.remove(passenger);
                    } else {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        mFocusedPassengers.add(passenger);
                    }
                    return true;
                }
            };

            OnClickListener deleteListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialogDelete(passenger);
                }
            };

            holder.passengerButton.setOnClickListener(passengerBtnListener);
            holder.passengerButton.setOnLongClickListener(longClickListener);
            holder.deleteButton.setOnClickListener(deleteListener);

            // Restores highlights and delete buttons on the freshly inflated views.
            if (mSelectedPassengers.contains(passenger)) {
                holder.passengerButton.setSelected(true);
            }

            if (mFocusedPassengers.contains(passenger)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs mBaseActivity to be set; the cancel action does nothing beyond the dialog's own
     * handling.
     */
    private void showConfirmDialogDelete(final CustomerGetFriendsResponse.Friend friend) {
        MessageDialog dialog = new MessageDialog(mBaseActivity);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.are_you_sure_to_delete_this_passenger);
        dialog.setPositiveButton(R.string.confirm, new MessageDialog.Listener() {
            @Override
            public void onClickListener(MessageDialog dialog) {
                deleteFriend(friend);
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
     * Sends the current Constants.customerId with the passenger's friend id.
     */
    private void deleteFriend(final CustomerGetFriendsResponse.Friend friend) {
        CustomerDelFriendRequest request = new CustomerDelFriendRequest();
        request.setCustomerId(Constants.customerId);
        request.setFriendId(friend.getFriendsId());
        CustomerManager.CustomerDelFriend(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator opened here is closed in onFinish.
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
                    // Any exception while parsing or handling the reply, such as a null response,
                    // is only printed, so the lists stay unchanged.
                    BaseResponse response = JSON.parseObject(content, BaseResponse.class);
                    if (response.isSuccess()) {
                        // List removal uses equals, matching how the selected and focused lists
                        // are checked; the deleted passenger leaves all three.
                        mAllPassengers.remove(friend);
                        mSelectedPassengers.remove(friend);
                        mFocusedPassengers.remove(friend);
                        if (mListener != null) {
                            // The listener is told before the rebuild, so it sees the lists
                            // already without this passenger.
                            mListener.onPassengerDeleted(friend);
                        }
                        // The rebuild hides the view if this was the last passenger.
                        updatePassengers();
                    } else {
                        // A server refusal keeps the passenger and shows the server's notice.
                        mBaseActivity.showMsg(response.getNotice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a network or HTTP failure the lists stay as they were.
                mBaseActivity.showMsg(R.string.delete_failed);
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * onPassengerSelected and onPassengerDeSelected fire only on taps. canSelectPassenger can veto
     * a selection, and onPassengerDeleted fires only after a delete the server confirmed.
     */
    public interface Listener {
        void onPassengerSelected(CustomerGetFriendsResponse.Friend passenger);

        void onPassengerDeSelected(CustomerGetFriendsResponse.Friend passenger);

        boolean canSelectPassenger(CustomerGetFriendsResponse.Friend passenger);

        void onPassengerDeleted(CustomerGetFriendsResponse.Friend passenger);
    }

    /**
     * Holds one holder per column of an inflated row, stored as the row view's tag so the build
     * loop can reach the columns of the current row.
     */
    private class RowViewHolder {
        RowColumnViewHolder[] passengers;

        public RowViewHolder() {
            passengers = new RowColumnViewHolder[COLUMN_SIZE];
        }

        public void initFromView(View view) {
            // The order of these ids fixes which column index maps to which slot in the row
            // layout.
            int[] ids = new int[]{R.id.passenger_0, R.id.passenger_1,
                    R.id.passenger_2, R.id.passenger_3};
            for (int i = 0; i < ids.length; i++) {
                RowColumnViewHolder holder = new RowColumnViewHolder();
                holder.initFromView(view.findViewById(ids[i]));
                passengers[i] = holder;
            }
        }
    }

    /**
     * Wraps one grid cell. deleteButton is only shown, hidden and clicked, so any View type works.
     */
    private class RowColumnViewHolder {
        Button passengerButton;
        View deleteButton;
        TextView papersTypeView;

        public void initFromView(View view) {
            passengerButton = (Button) view
                    .findViewById(R.id.passenger_button);
            deleteButton = view.findViewById(R.id.delete_button);
            papersTypeView = (TextView) view.findViewById(R.id.papersType_view);
        }
    }

}
