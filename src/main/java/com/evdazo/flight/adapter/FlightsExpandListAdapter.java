/*
 * Drives a two-level flight list: each group row is one flight, showing its first cabin's price,
 * and each child row is one cabin of that flight, fetched on demand by getFlightCabinData and
 * cached per flight in cabins. Fare rules for a cabin are fetched by getDomesticRuleData and
 * cached per cabin in ruleResponse. A click or long click books directly when the user is logged
 * in. Otherwise the adapter records the tapped group and child in groupPositionStatus and
 * childPositionStatus and starts login or registration for a result. createOrderIntent or
 * onkeyOrderIntent later reads those two fields to open the order screen for the same cabin.
 */
package com.evdazo.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.activity.CreateOrderActivity;
import com.evdazo.flight.activity.FlightListActivity;
import com.evdazo.flight.activity.MemberLoginActivity;
import com.evdazo.flight.activity.MemberRegisterActivity;
import com.evdazo.flight.activity.OneKeyOrderActivity;
import com.evdazo.flight.dialog.DomesticRuleDialog;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.DomesticRuleRequest;
import com.evdazo.flight.model.DomesticRuleResponse;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightCabinRequest;
import com.evdazo.flight.model.FlightCabinResponse;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;
import com.evdazo.flight.util.Manager;
import com.evdazo.flight.util.PriceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ParserError", "ParserError" })
public class FlightsExpandListAdapter extends BaseExpandableListAdapter {
	private static final String TAG = FlightsExpandListAdapter.class
			.getSimpleName();
	// The owning activity, used to inflate rows, start activities, show loading indicators and
	// show messages.
	private FlightListActivity context;
	// The group data. Each flight must carry a non-empty getCabin() list, because group rows and
	// group bookings read element 0 of it.
	private List<DeomestcFlight> flights;
	private CitySelected mFromCity, mToCity;
	// Position of the group this adapter last expanded, or -1 before any; it is used to collapse
	// that group so only one stays open.
	private int groupExpandPosition = -1;
	// Lazily loaded cabins, keyed by the flight object. A flight with no entry has zero children.
	private Map<DeomestcFlight, List<FlightCabin>> cabins = new HashMap<DeomestcFlight, List<FlightCabin>>();
	// Fare-rule responses already fetched, keyed by cabin, so reopening a rule shows the dialog
	// without a request.
	private Map<FlightCabin, DomesticRuleResponse> ruleResponse = new HashMap<FlightCabin, DomesticRuleResponse>();
	private ExpandableListView mListView;
	// Group of the last booking attempt made while logged out. It starts at 0, so
	// createOrderIntent called before any tap uses the first flight.
	private int groupPositionStatus = 0;
	private int childPositionStatus = -1; // 当 < 0 时代表未操作子项
	// Plain clicks start login or registration with code 1 and long clicks with code 2, so the two
	// flows come back with different request codes.
	private static final int REQUEST_LOGIN_REGISTER = 1;
	private static final int REQUEST_ONEKEY_ORDER = 2;

	// Keeps the given list itself rather than a copy, so later changes to it show after
	// notifyDataSetChanged.
	public FlightsExpandListAdapter(ExpandableListView listView,
			FlightListActivity context, List<DeomestcFlight> deomestcFlight,
			CitySelected fromCity, CitySelected toCity) {
		mListView = listView;
		this.context = context;
		flights = deomestcFlight;
		mFromCity = fromCity;
		mToCity = toCity;
	}

	// Valid only for a group whose cabins are loaded; for any other group cabins.get returns null
	// and the chained get throws.
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cabins.get(flights.get(groupPosition)).get(childPosition);
	}

	// Child ids are plain positions, and hasStableIds reports them as stable.
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// Caches the child row's sub-views in the row's tag so recycled rows skip findViewById.
	public class FlightCabinHolder {
		TextView discountReteDes;
		TextView ticketNumber;
		TextView domesticRule;
		TextView prePrice;
		TextView promotionPrice;
		TextView oldPrice;
		View bookBtn;
		View topShadowView;
		View bottomShadowView;
	}

	// Builds one cabin row, reusing convertView when given, and attaches the rule, booking and
	// one-key-order handlers. It reads from cabins, so it only runs for groups already loaded.
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates and fills the holder only for a fresh row; recycled rows already carry their
		// holder as the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.view_flight_item, null);
			FlightCabinHolder holder = new FlightCabinHolder();
			holder.discountReteDes = ((TextView) convertView
					.findViewById(R.id.discount_rate_des));
			holder.ticketNumber = ((TextView) convertView
					.findViewById(R.id.ticket_number));
			holder.domesticRule = ((TextView) convertView
					.findViewById(R.id.domestic_rule));
			holder.prePrice = ((TextView) convertView
					.findViewById(R.id.pre_price));
			holder.oldPrice = ((TextView) convertView
					.findViewById(R.id.old_price));
			holder.bookBtn = convertView.findViewById(R.id.book_btn);
			holder.topShadowView = convertView.findViewById(R.id.top_shadow_view);
			holder.bottomShadowView = convertView.findViewById(R.id.bottom_shadow_view);
			convertView.setTag(holder);
		}
		FlightCabinHolder holder = (FlightCabinHolder) convertView.getTag();
		final DeomestcFlight flight = flights.get(groupPosition);
		final FlightCabin fcabin = cabins.get(flight).get(childPosition);
		// The shown price is adult price minus reduction, and the full adult price is shown struck
		// through; for example, adult 1000 with reduction 150 shows the formatted 850 beside a
		// struck formatted 1000.
		String prePriceText = PriceUtil.getPriceString((fcabin.getAdultPrice()
				- fcabin.getReducePrice()));
		String oldPriceText = "￥" + PriceUtil.getPriceString(fcabin.getAdultPrice());
		SpannableString spanText = new SpannableString(oldPriceText);
		spanText.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The label is the discount description followed directly by the cabin type name, with no
		// separator.
		holder.discountReteDes.setText(fcabin.getDiscountRateDes().toString()
				+ fcabin.getCabinTypeName());
		// Counts above 9 show a fixed "more than 9" text; for example, 12 shows that text and 4
		// shows "4 left".
		if (fcabin.getNumber() > 9) {
			holder.ticketNumber.setText("大于9张");
		} else {
			holder.ticketNumber.setText("剩余" + fcabin.getNumber() + "张");
		}
		holder.oldPrice.setText(spanText);
		holder.prePrice.setText("￥" + prePriceText);
		// The first child gets the top shadow and the last gets the bottom one, so a run of three
		// shows top, none, bottom; a single child is both first and last and shows both.
		if (childPosition == 0) {
			if (cabins.get(flight).size() == 1) { // 当只有一个子项时
				holder.topShadowView.setVisibility(View.VISIBLE);
				holder.bottomShadowView.setVisibility(View.VISIBLE);
			} else {
				holder.topShadowView.setVisibility(View.VISIBLE);
				holder.bottomShadowView.setVisibility(View.GONE);
			}
		} else if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.topShadowView.setVisibility(View.GONE);
			holder.bottomShadowView.setVisibility(View.VISIBLE);
		} else {
			holder.topShadowView.setVisibility(View.GONE);
			holder.bottomShadowView.setVisibility(View.GONE);
		}
		// Tapping the rule text shows the cached rule or fetches it; the position pair is captured
		// for this row binding.
		holder.domesticRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDomesticRuleData(groupPosition, childPosition);
			}
		});
		// The book button behaves like a tap on the row: it books at once when logged in and
		// otherwise records the position and starts login or registration.
		holder.bookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Manager.hasLogin()) {
					Intent bookIntent = new Intent(context,
							CreateOrderActivity.class);
					bookIntent.putExtra("flight", flight);
					bookIntent.putExtra("cabin", fcabin);
					bookIntent.putExtra("from", mFromCity);
					bookIntent.putExtra("to", mToCity);
					context.startActivity(bookIntent);
				} else {
					// Saves which cabin was tapped so createOrderIntent can reopen it after the
					// login or registration activity returns.
					groupPositionStatus = groupPosition;
					childPositionStatus = childPosition;
					// When the preference read with default true is false, the login screen opens;
					// otherwise the register screen opens.
					if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
						Intent registerIntent = new Intent(context,
								MemberLoginActivity.class);
						context.startActivityForResult(registerIntent,
								REQUEST_LOGIN_REGISTER);
					} else {
						Intent loginIntent = new Intent(context,
								MemberRegisterActivity.class);
						context.startActivityForResult(loginIntent,
								REQUEST_LOGIN_REGISTER);
					}
				}
			}
		});

		// A long press opens the one-key order screen instead of the normal order screen, and on
		// the logged-out path it uses REQUEST_ONEKEY_ORDER.
		OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (Manager.hasLogin()) {
					Intent bookIntent = new Intent(context,
							OneKeyOrderActivity.class);
					bookIntent.putExtra("flight", flight);
					bookIntent.putExtra("cabin", fcabin);
					bookIntent.putExtra("from", mFromCity);
					bookIntent.putExtra("to", mToCity);
					context.startActivity(bookIntent);
				} else {
					groupPositionStatus = groupPosition;
					childPositionStatus = childPosition;
					if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
						Intent loginIntent = new Intent(context,
								MemberLoginActivity.class);
						context.startActivityForResult(loginIntent,
								REQUEST_ONEKEY_ORDER);
					} else {
						Intent registerIntent = new Intent(context,
								MemberRegisterActivity.class);
						context.startActivityForResult(registerIntent,
								REQUEST_ONEKEY_ORDER);
					}
				}
				// Returning true consumes the long press, so the row's click handler does not also
				// fire.
				return true;
			}
		};

		// A plain tap on the row opens the normal order screen for this cabin, with the same
		// logged-out fallback as the book button.
		OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Manager.hasLogin()) {
					Intent bookIntent = new Intent(context,
							CreateOrderActivity.class);
					bookIntent.putExtra("flight", flight);
					bookIntent.putExtra("cabin", fcabin);
					bookIntent.putExtra("from", mFromCity);
					bookIntent.putExtra("to", mToCity);
					context.startActivity(bookIntent);
				} else {
					groupPositionStatus = groupPosition;
					childPositionStatus = childPosition;
					if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
						Intent loginIntent = new Intent(context,
								MemberLoginActivity.class);
						context.startActivityForResult(loginIntent,
								REQUEST_LOGIN_REGISTER);
					} else {
						Intent registerIntent = new Intent(context,
								MemberRegisterActivity.class);
						context.startActivityForResult(registerIntent,
								REQUEST_LOGIN_REGISTER);
					}
				}
			}
		};

		// The rule text gets the long-press handler too, because its own click listener would
		// otherwise take the touch from the row.
		holder.domesticRule.setOnLongClickListener(longClickListener);
		convertView.setOnClickListener(clickListener);
		convertView.setOnLongClickListener(longClickListener);
		return convertView;
	}

	// Returns 0 for a flight whose cabins have not been loaded yet, so the list can show or expand
	// such a group without children.
	@Override
	public int getChildrenCount(int groupPosition) {
		List<FlightCabin> subItems = cabins.get(flights.get(groupPosition));
		return subItems == null ? 0 : subItems.size();
	}

	// Returns the flight's own cabin list rather than the flight object.
	@Override
	public Object getGroup(int groupPosition) {
		return flights.get(groupPosition).getCabin();
	}

	@Override
	public int getGroupCount() {
		return flights.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 子项选中高亮
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// Caches the group row's sub-views; it is built once per inflated row and stored as the row's
	// tag.
	public class FlightViewHolder {
		ImageView flightLog;
		TextView flightNo;
		TextView planStyle;
		TextView style;
		TextView delayPercent;
		TextView startDate;
		TextView arriveDate;
		TextView startPlain;
		TextView arrivePlain;
		int position;
		TextView promotionPrice;
		TextView orgAirportTerminal;
		TextView dstAirportTerminal;
		TextView prePrice;
		TextView lodPrice;
		ImageView btnSearchOrder;

		public FlightViewHolder(ImageView flightLog, TextView flightNo,
				TextView planStyle, TextView style, TextView delayPercent,
				TextView startDate, TextView arriveDate, TextView startPlain,
				TextView arrivePlain, TextView orgAirportTerminal,
				TextView dstAirportTerminal, TextView prePrice,
				TextView lodPrice, ImageView btnSearchOrder) {
			this.flightLog = flightLog;
			this.flightNo = flightNo;
			this.planStyle = planStyle;
			this.style = style;
			this.delayPercent = delayPercent;
			this.startDate = startDate;
			this.arriveDate = arriveDate;
			this.startPlain = startPlain;
			this.arrivePlain = arrivePlain;
			this.orgAirportTerminal = orgAirportTerminal;
			this.dstAirportTerminal = dstAirportTerminal;
			this.prePrice = prePrice;
			this.lodPrice = lodPrice;
			this.btnSearchOrder = btnSearchOrder;
		}
	}

	// Binds one flight row from the flight's fields and its first cabin, and wires the expand icon
	// and the row's booking handlers.
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.flightlist_item, null);
			ImageView flightLog = (ImageView) convertView
					.findViewById(R.id.flight_logo_icon);
			TextView flightNo = (TextView) convertView
					.findViewById(R.id.flight_no);
			TextView planStyle = (TextView) convertView
					.findViewById(R.id.plane_style);
			TextView style = (TextView) convertView.findViewById(R.id.style);
			TextView delayPercent = (TextView) convertView
					.findViewById(R.id.delay_percent);
			TextView startDate = (TextView) convertView
					.findViewById(R.id.start_date);
			TextView arriveDate = (TextView) convertView
					.findViewById(R.id.arrive_date);
			TextView startPlain = (TextView) convertView
					.findViewById(R.id.start_plain);
			TextView arrivePlain = (TextView) convertView
					.findViewById(R.id.arrive_plain);
			TextView orgAirportTerminal = (TextView) convertView
					.findViewById(R.id.start_plain_num);
			TextView dstAirportTerminal = (TextView) convertView
					.findViewById(R.id.arrive_plain_num);
			TextView prePrice = (TextView) convertView
					.findViewById(R.id.pre_price);
			TextView lodPrice = (TextView) convertView
					.findViewById(R.id.old_price);
			ImageView btnSearchOrder = (ImageView) convertView
					.findViewById(R.id.expand_list_icon);
			convertView.setTag(new FlightViewHolder(flightLog, flightNo,
					planStyle, style, delayPercent, startDate, arriveDate,
					startPlain, arrivePlain, orgAirportTerminal,
					dstAirportTerminal, prePrice, lodPrice, btnSearchOrder));
		}
		FlightViewHolder ft;
		ft = (FlightViewHolder) convertView.getTag();
		// Records which group this recycled holder currently shows.
		ft.position = groupPosition;
		TextView flightNo = ft.flightNo;
		TextView planStyle = ft.planStyle;
		TextView style = ft.style;
		TextView delayPercent = ft.delayPercent;
		TextView startDate = ft.startDate;
		TextView arriveDate = ft.arriveDate;
		TextView startPlain = ft.startPlain;
		TextView arrivePlain = ft.arrivePlain;
		TextView orgAirportTerminal = ft.orgAirportTerminal;
		TextView dstAirportTerminal = ft.dstAirportTerminal;
		TextView prePrice = ft.prePrice;
		TextView lodPrice = ft.lodPrice;
		ImageView btnSearchOrder = ft.btnSearchOrder;
		// The departure and arrival date-times must contain a space, because the time shown is
		// element 1 of the split; a value with no space gives a one-element array and the index
		// throws.
		final DeomestcFlight df = flights.get(groupPosition);

		// The airline logo URL is the icon base from Constants followed by the airline code and
		// ".png".
		String flightLogUri = Constants.flightIcon + df.getAirline() + ".png";
		String[] orgTime = df.getOrgDateTime().split(" ");

		String[] dstTime = df.getDstDateTime().split(" ");
		// The group price comes from element 0 of the flight's own cabin list, not from the lazily
		// loaded cabins, so it shows before any expansion.
		String newPrice = PriceUtil
				.getPriceString((df.getCabin().get(0).getAdultPrice() - df
						.getCabin().get(0).getReducePrice()));
		flightNo.setText(df.getAirlineName().toString()
				+ df.getFlightNo().toString());
		planStyle.setText(df.getPlaneStyle().toString());
		// Plane types A, B and C map to large, medium and small. Any other value shows no size,
		// not the text of the recycled view.
		if (df.getPlaneType().equals("A")) {
			style.setText("大型机");
		} else if (df.getPlaneType().equals("B")) {
			style.setText("中型机");
		} else if (df.getPlaneType().equals("C")) {
			style.setText("小型机");
		} else {
			style.setText("");
		}
		// The punctuality label is a string resource followed by the delay figure and a percent
		// sign.
		delayPercent.setText(context.getString(R.string.flight_punctuality)
				+ df.getDelayPercent() + "%");
		startDate.setText(orgTime[1].toString());
		arriveDate.setText(dstTime[1].toString());
		startPlain.setText(df.getOrgAirportName().toString());
		arrivePlain.setText(df.getDstAirportName().toString());
		orgAirportTerminal.setText(df.getOrgTerm().toString());
		dstAirportTerminal.setText(df.getDstTerm().toString());
		// Same struck-through original-price format as the child rows, here for the first cabin.
		String oldPriceText = "￥"
				+ PriceUtil.getPriceString(df.getCabin().get(0).getAdultPrice());
		SpannableString spanText = new SpannableString(oldPriceText);
		spanText.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		prePrice.setText("￥" + newPrice);
		lodPrice.setText(spanText);
		// The logo loads asynchronously into the recycled ImageView; the rest of the row is set
		// synchronously above.
		ImageLoader.getInstance().displayImage(flightLogUri, ft.flightLog);
		// The expand icon toggles the group directly and does not load cabins, so a group not yet
		// loaded expands with zero children.
		btnSearchOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpanded) {
					mListView.collapseGroup(groupPosition);
				} else {
					// Collapses the previously expanded group first, so at most one group stays
					// open through this path.
					if (groupExpandPosition != -1) {
						mListView.collapseGroup(groupExpandPosition);
					}
					mListView.expandGroup(groupPosition);
					mListView.setSelection(groupPosition);
					groupExpandPosition = groupPosition;
				}
			}
		});

		// A long press on a group books its first cabin through the one-key order screen.
		OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (Manager.hasLogin()) {
					Intent bookIntent = new Intent(context,
							OneKeyOrderActivity.class);
					bookIntent.putExtra("flight", df);
					bookIntent.putExtra("cabin", df.getCabin().get(0));
					bookIntent.putExtra("from", mFromCity);
					bookIntent.putExtra("to", mToCity);
					context.startActivity(bookIntent);
				} else {
					groupPositionStatus = groupPosition;
					// -1 marks a group-row attempt, so the follow-up methods take the flight's
					// first cabin instead of a loaded child.
					childPositionStatus = -1;
					if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
						Intent loginIntent = new Intent(context,
								MemberLoginActivity.class);
						context.startActivityForResult(loginIntent,
								REQUEST_ONEKEY_ORDER);
					} else {
						Intent registerIntent = new Intent(context,
								MemberRegisterActivity.class);
						context.startActivityForResult(registerIntent,
								REQUEST_ONEKEY_ORDER);
					}
				}
				return true;
			}
		};

		// A tap on a group row books its first cabin through the normal order screen.
		OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Manager.hasLogin()) {
					Intent bookIntent = new Intent(context,
							CreateOrderActivity.class);
					bookIntent.putExtra("flight", df);
					bookIntent.putExtra("cabin", df.getCabin().get(0));
					bookIntent.putExtra("from", mFromCity);
					bookIntent.putExtra("to", mToCity);
					context.startActivity(bookIntent);
				} else {
					groupPositionStatus = groupPosition;
					childPositionStatus = -1;
					if (!App.getPreferenceManager().getFirstRegisterLogin(true)) {
						Intent loginIntent = new Intent(context,
								MemberLoginActivity.class);
						context.startActivityForResult(loginIntent,
								REQUEST_LOGIN_REGISTER);
					} else {
						Intent registerIntent = new Intent(context,
								MemberRegisterActivity.class);
						context.startActivityForResult(registerIntent,
								REQUEST_LOGIN_REGISTER);
					}
				}
			}
		};

		convertView.setOnClickListener(clickListener);
		convertView.setOnLongClickListener(longClickListener);
		return convertView;
	}

	// Positions double as ids, so they stay stable only while the flight list keeps its order.
	@Override
	public boolean hasStableIds() {
		return true;
	}

	// Loads or reuses the cabins for one flight. When they are cached it makes no request and does
	// not expand the group itself; it only collapses the previously recorded group if it differs
	// and records this one.
	public void getFlightCabinData(final int groupPosition) {
		final DeomestcFlight flight = flights.get(groupPosition);
		List<FlightCabin> subItems = cabins.get(flight);
		if (subItems != null) {
			if (groupExpandPosition != -1 && groupExpandPosition != groupPosition)
				mListView.collapseGroup(groupExpandPosition);
			groupExpandPosition = groupPosition;
		} else {
			// The request is built from the departure date, the two airport codes and the flight
			// number.
			FlightCabinRequest req = new FlightCabinRequest();
			// The request date is the part before the first space of the departure date-time, the
			// day the flight leaves even when it lands the next day.
			String dateTime = flight.getOrgDateTime().split(" ")[0];
			req.setDate(dateTime);
			req.setFrom(flight.getOrgAirport());
			req.setTo(flight.getDstAirport());
			req.setFlightNo(flight.getFlightNo());
			// onStart and onFinish show and hide the loading indicator around the request.
			AirticketManager.FlightCabin(req, new AsyncHttpResponseHandler() {

				@Override
				public void onFinish() {
					super.onFinish();
					context.hideLoading();
				}

				// A network failure collapses the group and caches nothing, so the next call
				// retries the request.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					context.showMsg(R.string.loading_server_failure);
					mListView.collapseGroup(groupPosition);
				}

				// The body is parsed as JSON; a null result, a reported failure or an empty cabin
				// list each show a message and collapse the group.
				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);

					FlightCabinResponse flightCabinResponse = JSON.parseObject(
							response, FlightCabinResponse.class);
					if (flightCabinResponse == null) {
						context.showMsg(R.string.data_format_illegal);
						mListView.collapseGroup(groupPosition);
					} else if (flightCabinResponse.isSuccess()) {
						if (flightCabinResponse.getCabin() == null
								|| flightCabinResponse.getCabin().size() == 0) {
							context.showMsg(R.string.data_format_illegal);
							mListView.collapseGroup(groupPosition);
						} else {
							// Caches the list and notifies before expanding, so getChildrenCount
							// already sees the new children when expandGroup runs.
							cabins.put(flight, flightCabinResponse.getCabin());
							notifyDataSetChanged(); /* 更新通知 */
							if (groupExpandPosition != -1) {
								mListView.collapseGroup(groupExpandPosition);
							}
							mListView.expandGroup(groupPosition);
							mListView.setSelection(groupPosition);
							groupExpandPosition = groupPosition;
						}
					} else {
						context.showMsg(flightCabinResponse.getNotice());
						mListView.collapseGroup(groupPosition);
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					context.showLoading(R.string.loading);
				}
			});
		}
	}

	// Shows the fare rule for one loaded cabin, from ruleResponse if present or else via a
	// request. Child rows only exist for loaded flights, so cabins.get(flight) is not null on that
	// path.
	public void getDomesticRuleData(final int groupPosition,
			final int childPosition) {
		final DeomestcFlight flight = flights.get(groupPosition);
		final FlightCabin cabin = cabins.get(flight).get(childPosition);
		DomesticRuleResponse rule = ruleResponse.get(cabin);
		if (rule != null) {
			DomesticRuleDialog.show(context, ruleResponse.get(cabin));
		} else {
			// The rule request uses the airline, cabin code, both airports and the departure date
			// before the first space.
			String dateTime = flight.getOrgDateTime().split(" ")[0];
			DomesticRuleRequest req = new DomesticRuleRequest();
			req.setAirLine(flight.getAirline());
			req.setCabinNo(cabin.getCode());
			req.setOrgAirport(flight.getOrgAirport());
			req.setDstAirport(flight.getDstAirport());
			req.setFlyDate(dateTime);
			AirticketManager.DomesticRule(req, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					// Parsing happens inside try, so a body that parses to null or fails to parse
					// ends in the catch with the data-format message.
					try {
						DomesticRuleResponse svcResponse = JSON
								.parseObject(response,
										DomesticRuleResponse.class);
						// Only a successful response that has info is cached and shown; other
						// outcomes show a message and cache nothing, so a later tap asks again.
						if (svcResponse.isSuccess()) {
							LogUtil.i(TAG, svcResponse.notice);
							if (svcResponse.getInfo() == null) {
								context.showMsg(R.string.data_format_illegal);
							} else {
								ruleResponse.put(cabin, svcResponse);
								DomesticRuleDialog.show(context,
										ruleResponse.get(cabin));
							}
						} else {
							context.showMsg(svcResponse.getNotice());
						}
					} catch (Exception e) {
						// Any exception while parsing or showing the rule is printed and reported
						// to the user as a data-format problem.
						e.printStackTrace();
						context.showMsg(R.string.data_format_illegal);
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					context.showLoading(R.string.loading);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					context.hideLoading();
				}

				// A network failure shows a message only; nothing is cached.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					context.showMsg(R.string.loading_server_failure);
				}
			});
		}
	}

	// Reopens the normal order screen for the cabin saved by the last logged-out tap. A saved
	// child position reads from the loaded cabins, and -1 reads the flight's first listed cabin.
	public void createOrderIntent() {
		Intent bookIntent = new Intent(context, CreateOrderActivity.class);
		bookIntent.putExtra("flight", flights.get(groupPositionStatus));
		if (childPositionStatus == -1) { // 如果组项钮注册或登陆
			bookIntent.putExtra("cabin", flights.get(groupPositionStatus)
					.getCabin().get(0));
		} else {
			// 如果是子项钮注册或登陆
			bookIntent.putExtra("cabin",
					cabins.get(flights.get(groupPositionStatus))
							.get(childPositionStatus));
		}
		bookIntent.putExtra("from", mFromCity);
		bookIntent.putExtra("to", mToCity);
		context.startActivity(bookIntent);
	}

	// Same replay as createOrderIntent but opens the one-key order screen, matching the long-press
	// flows.
	public void onkeyOrderIntent() {
		Intent bookIntent = new Intent(context, OneKeyOrderActivity.class);
		bookIntent.putExtra("flight", flights.get(groupPositionStatus));
		if (childPositionStatus == -1) { // 如果组项钮注册或登陆
			bookIntent.putExtra("cabin", flights.get(groupPositionStatus)
					.getCabin().get(0));
		} else {
			// 如果是子项钮注册或登陆
			bookIntent.putExtra("cabin",
					cabins.get(flights.get(groupPositionStatus))
							.get(childPositionStatus));
		}
		bookIntent.putExtra("from", mFromCity);
		bookIntent.putExtra("to", mToCity);
		context.startActivity(bookIntent);
	}
}
