/*
 * A panel listing contacts as rows of a TableLayout with a single radio-style choice, plus an
 * embedded form for adding, editing and deleting them. mContacts holds the data, and
 * mSelectedContact holds the one choice. Each contact adds two children to the table: an item row
 * tagged with a ContactViewHolder, and a divider tagged with the Friend itself. Update, select and
 * remove find rows by comparing references through these tags. setContacts rebuilds everything and
 * preselects the first contact.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelectContactView extends RelativeLayout implements
		OnClickListener {

	/**
	 * Stored as an item row's tag, which is how rows are told apart from dividers, whose tag is a
	 * Friend.
	 */
	private class ContactViewHolder {
		CustomerGetFriendsResponse.Friend contact;
		TextView nameTextView;
		TextView phoneTextView;
		View editButton;
		View radioButton;

		public ContactViewHolder initFromView(View view) {
			radioButton = view.findViewById(R.id.radioButton);
			nameTextView = (TextView) view.findViewById(R.id.name_textView);
			phoneTextView = (TextView) view.findViewById(R.id.phone_textView);
			editButton = view.findViewById(R.id.edit_button);
			return this;
		}
	}

	private TableLayout mContactsLayout;
	private CustomerAddContactView mAddContactView;
	private View mAddButton;
	private BaseActivity mBaseActivity;
	private View mContentView;
	/**
	 * Null when nothing is chosen, including after the chosen contact is deleted.
	 */
	private Friend mSelectedContact;
	private List<Friend> mContacts = new ArrayList<CustomerGetFriendsResponse.Friend>();

	public CustomerSelectContactView(Context context) {
		super(context);
		init(context);
	}

	public CustomerSelectContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomerSelectContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * initViews must precede initListeners and setContacts, which use the fields it fills. An
	 * empty list opens the form at once.
	 */
	private void init(Context context) {
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.customer_select_contact, this, false);
		addView(mContentView);

		initViews();
		initListeners();

		setContacts(new ArrayList<Friend>());
	}

	private void initListeners() {
		mContentView.findViewById(R.id.add_button).setOnClickListener(this);

		mAddContactView
				.setListener(new CustomerAddContactView.Listener() {

					@Override
					public void onEdit(Friend contact) {
						mAddButton.setVisibility(View.VISIBLE);
						updateContactItemView(contact);
						Util.scrollScrollViewToSpecificView(CustomerSelectContactView.this);
					}

					@Override
					public void onAdd(Friend contact) {
						// A new contact is appended as row plus divider and becomes the choice.
						mContacts.add(contact);

						addContactToView(contact);

						mAddButton.setVisibility(View.VISIBLE);
						selectContact(contact);
						Util.scrollScrollViewToSpecificView(CustomerSelectContactView.this);
					}

					@Override
					public void onCancle() {
						Util.scrollScrollViewToSpecificView(CustomerSelectContactView.this);
					}

					@Override
					public boolean checkNewContact(String name, String phone) {
						boolean newContact = true;
						for (Friend friend : mContacts) {
							if (name.equals(friend.getFriendsName())
									&& phone.equals(friend.getMobile())) {
								mBaseActivity.showMsg(R.string.exists_same_contact_warn);
								newContact = false;
								break;
							}
						}
						return newContact;
					}

					@Override
					public void onDelete(Friend friend) {
						// Deleting the chosen contact leaves nothing chosen; no other contact is
						// selected in its place.
						if(mSelectedContact == friend){
							mSelectedContact = null;
						}
						mContacts.remove(friend);

						removeContactFromView(friend);
						// The add button is hidden only once no contact is left.
						mAddButton.setVisibility(mContacts.size() == 0 ? View.INVISIBLE : View.VISIBLE);
						if (mContacts.size() == 0) {
							mAddContactView.addNew(true, false, mContacts.size() == 0);
						}
					}
				});
	}

	public void updateContactItemView(Friend contact) {

		// Dividers are skipped because their tag is not a ContactViewHolder.
		for (int i = mContactsLayout.getChildCount() - 1; i >= 0; i--) {
			View subView = mContactsLayout.getChildAt(i);
			Object tag = subView.getTag();
			if (tag != null && tag instanceof ContactViewHolder) {
				ContactViewHolder viewHolder = (ContactViewHolder) tag;
				if (viewHolder != null && contact == viewHolder.contact
						) {
					fillViewWithContact(subView, contact);
				}
			}
		}
	}

	private void initViews() {
		mAddContactView = (CustomerAddContactView) mContentView
				.findViewById(R.id.add_contact_view);
		mContactsLayout = (TableLayout) mContentView
				.findViewById(R.id.contacts_layout);
		mAddButton = mContentView.findViewById(R.id.add_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_button:
			mAddContactView.addNew(true, mContacts.size() > 0, mContacts.size() == 0);
			break;
		default:
			// no implement
		}
	}

	public void setBaseActivity(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
		mAddContactView.setBaseActivity(baseActivity);
	}

	/**
	 * Each call makes a fresh holder and replaces the row's tag. The radio state reflects
	 * mSelectedContact at this moment, and a click anywhere on the row selects the contact.
	 */
	private void fillViewWithContact(View view, final Friend contact) {
		ContactViewHolder viewHolder = new ContactViewHolder()
				.initFromView(view);
		view.setTag(viewHolder);
		viewHolder.contact = contact;
		viewHolder.nameTextView.setText(contact.getFriendsName());
		viewHolder.phoneTextView.setText(contact.getMobile());
		viewHolder.radioButton.setSelected(mSelectedContact == contact);
		viewHolder.editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddContactView.edit(contact, true);
			}
		});
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectContact(contact);
			}
		});
	}

	/**
	 * Sets the choice and then redraws every row's radio. Passing null clears all of them, and a
	 * contact with no row leaves every radio unselected.
	 */
	public void selectContact(Friend contact) {
		mSelectedContact = contact;
		for (int i = mContactsLayout.getChildCount() - 1; i >= 0; i--) {
			Object tag = mContactsLayout.getChildAt(i).getTag();
			if (tag != null && tag instanceof ContactViewHolder) {
				ContactViewHolder viewHolder = (ContactViewHolder) tag;
				if (viewHolder != null) {
					viewHolder.radioButton
							.setSelected(mSelectedContact == viewHolder.contact);
				}
			}
		}
	}

	/**
	 * For example, three contacts give six children (row, divider, row, divider, ...), and the
	 * first contact is selected. With none, the add button is hidden and the form opens.
	 */
	public void setContacts(List<Friend> contacts) {
		mContacts.clear();
		mContacts.addAll(contacts);
		mContactsLayout.removeAllViews();
		for (Friend contact : contacts) {
			addContactToView(contact);
		}
		if(mContacts.size() == 0)
		{
			mAddButton.setVisibility(View.INVISIBLE);
			mAddContactView.addNew(false, mContacts.size() > 0, mContacts.size() == 0);
		}
		else
		{
			mAddButton.setVisibility(View.VISIBLE);
			mAddContactView.setVisibility(View.GONE);
			selectContact(mContacts.get(0));
		}
		
	}

	/**
	 * The divider is added after the row, so each contact occupies two consecutive children.
	 */
	public void addContactToView(Friend contact) {
		View contactItemView = LayoutInflater.from(getContext()).inflate(
				R.layout.customer_select_contact_item, this, false);
		mContactsLayout.addView(contactItemView);
		addDividerToContactLayout(contact);
		fillViewWithContact(contactItemView, contact);
	}

	public void removeContactFromView(Friend friend) {
		// Iterates from the end so that removeViewAt does not shift the indices still to be
		// visited. A divider matches by its Friend tag, and a row through its holder.
		for (int i = mContactsLayout.getChildCount() - 1; i >= 0; i--) {
			Object tag = mContactsLayout.getChildAt(i).getTag();
			if (tag == friend) {
				mContactsLayout.removeViewAt(i);
			} else if (tag instanceof ContactViewHolder) {
				// dividers of other contacts are tagged with their contact
				ContactViewHolder viewHolder = (ContactViewHolder) tag;

				if(viewHolder.contact == friend)
				{
					mContactsLayout.removeViewAt(i);
				}
			}
		}
	}

	private void addDividerToContactLayout(Friend contact) {
		View dividerView = new View(getContext());
		dividerView.setBackgroundResource(R.drawable.divider_horizontal);
		dividerView.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dividerView.setTag(contact);

		mContactsLayout.addView(dividerView);
	}

	/**
	 * Returns the live list; getContact returns the choice, or null.
	 */
	public List<Friend> getContacts() {
		return mContacts;
	}

	public Friend getContact() {
		return mSelectedContact;
	}
}
