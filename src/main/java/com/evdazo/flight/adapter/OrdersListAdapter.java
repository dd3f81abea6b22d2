/*
 * Backs a member-centre list in which position 0 is a header built from the account and the stored
 * phone-binding flag, and each later position n shows orderList[n - 1], drawn as a flight order or
 * as a card order according to the order's product type. getView reuses views through one holder
 * class per view type. It restores each flight row's expanded passenger table from a sparse map
 * keyed by order index, and it takes passenger rows from a stack shared by all flight rows.
 * Buttons start activities or open confirmation dialogs, and a confirmed cancel or refund sends a
 * request through CustomerManager. On success, that one order is fetched again and swapped into
 * orderList before notifyDataSetChanged. Logging out clears stored credentials and then finishes
 * or restarts the hosting activity.
 */
package com.evdazo.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.R;
import com.evdazo.flight.activity.MainActivity;
import com.evdazo.flight.activity.MemberBindMobileActivity;
import com.evdazo.flight.activity.MemberCenterActivity;
import com.evdazo.flight.activity.PaymentActivity;
import com.evdazo.flight.activity.PromotionCardActivity;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.dialog.CheckSelectionDialog;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.dialog.MessageDialog.Listener;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.AccountInfo;
import com.evdazo.flight.model.BaseResponse;
import com.evdazo.flight.model.CancelOrderRequest;
import com.evdazo.flight.model.CommonOrder;
import com.evdazo.flight.model.FlightOrder;
import com.evdazo.flight.model.FlightOrder.FlightOrderDetail;
import com.evdazo.flight.model.FlightOrderReturnRequest;
import com.evdazo.flight.model.FlightOrderReturnResponse;
import com.evdazo.flight.model.OrderInfo;
import com.evdazo.flight.model.OrdersQueryRequest;
import com.evdazo.flight.model.OrdersQueryResponse;
import com.evdazo.flight.model.PayOrderQueryRequest;
import com.evdazo.flight.model.PayOrderQueryResponse;
import com.evdazo.flight.model.TravelConstants.OrderStatus;
import com.evdazo.flight.model.TravelConstants.ProductEnum;
import com.evdazo.flight.util.CustomerUtil;
import com.evdazo.flight.util.PapersTypeUtil;
import com.evdazo.flight.util.PriceUtil;
import com.evdazo.flight.util.TimeUtil;
import com.evdazo.flight.util.calendar.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The adapter needs the concrete MemberCenterActivity, not a plain Context, because the network
 * callbacks call its showMsg, showLoading and hideLoading, and the header buttons start activities
 * through it.
 */
@SuppressLint("ParserError")
public class OrdersListAdapter extends BaseAdapter{
    private final String TAG = OrdersListAdapter.class.getSimpleName();
    private MemberCenterActivity context;
    /**
     * The three view-type ids must stay inside 0..getViewTypeCount()-1, because ListView uses them
     * to pick a recycled view of the right kind. getItemViewType returns them and getView switches
     * on them.
     */
    private static final int CENTER_TITLE_INFO = 0;
    private static final int FLIGHT_ORDER_TYPE = 1;
    private static final int COMMON_ORDER_TYPE = 2;
    /**
     * Header data, which may be null. While it is null the header's two text fields keep whatever
     * the reused or freshly inflated view holds, and the buy button gets no listener.
     */
    private AccountInfo account;

    public AccountInfo getAccount() {
		return account;
	}

	public void setAccount(AccountInfo account) {
		this.account = account;
	}

	/**
	 * This is the live list of orders shown after the header. getOrderList hands out this same
	 * instance, and the network callbacks replace elements in it by index, so callers holding it
	 * see those changes.
	 */
	private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	/**
	 * Detached passenger TableRows shared by all flight rows. Each flight bind pushes its table's
	 * old rows here and pops rows back before inflating new ones, so surplus rows wait on the
	 * stack for the next flight row that needs them.
	 */
	private Stack<View> mReceycledTableViews = new Stack<View>();
	/**
	 * These options are used only for card-order icons: while loading or for an empty URI the card
	 * icon drawable is shown, and results are cached in memory and on disc. Airline logos load
	 * with the loader's default options.
	 */
	private DisplayImageOptions options;

	public OrdersListAdapter(MemberCenterActivity context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.card_icon)
		.showImageForEmptyUri(R.drawable.card_icon)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}

	@Override
	public int getCount() {
		// The extra slot is the header. An empty order list still gives a count of 1, so the
		// header alone is shown.
		return orderList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 gives the account, which may be null. Any other position n gives orderList[n
		// - 1].
		return position == 0 ? account : orderList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return: header, flight
		// and card.
		return 3;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		// Only the reference is replaced; nothing is notified, so the caller must call
		// notifyDataSetChanged. Flags in mExpandedPositions keep their old indices and will apply
		// to whichever orders now sit at those indices.
		this.orderList = orderList;
	}
	/**
	 * Request code passed with the bind-mobile activity, so its result can be told apart from
	 * other results.
	 */
	private static final int REQUEST_BIND = 2;
	@SuppressLint("ParserError")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ListView hands back only a convertView of the same type, so each branch can safely cast
		// the tag to its own holder class.
		int typeId = getItemViewType(position);

		switch (typeId) {
		case CENTER_TITLE_INFO: {
			// Inflation and findViewById run only for a brand-new view. A reused view already
			// carries its holder in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.customer_title_info, parent, false);
				ViewTitleHolder holder = new ViewTitleHolder().initFromView(convertView);
				convertView.setTag(holder);
			}
			final ViewTitleHolder holder = (ViewTitleHolder) convertView
					.getTag();
			// The button label is chosen from the stored binding flag (read with false passed in)
			// on every bind: logout when bound, bind-phone otherwise.
			if(App.getPreferenceManager().getBindMobileNumber(false)){
				holder.customerBtn.setText(R.string.logout);
			}else{
				holder.customerBtn.setText(R.string.binding_mobile_phone_number);
			}

			if (null != account) {
				LogUtil.e(TAG, "account: "+account.toString());
				holder.lingTimes.setText("您零利账户目前零利点数可购买" + account.getLingLiUseableTimes()
						+ "张机票,请及时充值以免耽误您的行程。");
				// The cast drops the fraction rather than rounding, so a balance of 99.9 shows as
				// ￥99.
				holder.moneyRemain.setText("￥" + (int)account.getCanUseBalance());
				
                holder.buyBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When this activity is embedded in a MainActivity, the tab is switched in
						// place. Otherwise the card activity is started as a separate screen.
						if (context.getParent() != null && context.getParent() instanceof MainActivity) {
							((MainActivity)context.getParent()).selectTab("zero_card");
						}else{
							Intent intent = new Intent(context, PromotionCardActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}
			
			holder.customerBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is read again at click time, so a binding completed after the last
					// bind still leads to the logout dialog.
					if(!App.getPreferenceManager().getBindMobileNumber(false)){
					Intent intent = new Intent(context, MemberBindMobileActivity.class);
					context.startActivityForResult(intent, REQUEST_BIND);
					}else{
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitle(R.string.prompt);
					dialog.setMessage(R.string.are_you_sure_to_exit);
					dialog.setPositiveButton(R.string.confirm, new Listener() {

						@Override
						public void onClickListener(MessageDialog dialog) {
							loginOut();
						}
					});
					dialog.setNegativeButton(R.string.cancel, new Listener() {

						@Override
						public void onClickListener(MessageDialog dialog) {
						}
					});
					dialog.show();
					}
				}
			});

			break;
		}
		case FLIGHT_ORDER_TYPE: {
			// Declared final so the button listeners below capture this order. position is final
			// for the same reason.
			final OrderInfo orderInfo = orderList.get(position - 1);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.customer_center_flight_item, parent, false);
				final ViewFlightHolder holder = new ViewFlightHolder();
				holder.dateInfo = (TextView) convertView.findViewById(R.id.date_info);
				holder.orderItem = (RelativeLayout) convertView.findViewById(R.id.order_item_b);
				holder.contactLayout = (TableLayout) convertView.findViewById(R.id.contact_layout);
				holder.flightorderNumber = (TextView) convertView
						.findViewById(R.id.order_serial_number);
				holder.flightOrgAirportName = (TextView) convertView
						.findViewById(R.id.org_airport_name);
				holder.flightOrgDateTime = (TextView) convertView
						.findViewById(R.id.order_org_datetime);
				holder.flightDstAirportName = (TextView) convertView
						.findViewById(R.id.dst_airport_name);
				holder.flightDstDateTime = (TextView) convertView
						.findViewById(R.id.order_dst_datetime);
				holder.flightOrderPrice = (TextView) convertView
						.findViewById(R.id.order_price);
				holder.flightOrgTerm = (TextView) convertView
						.findViewById(R.id.order_org_term);
				holder.flightDstTerm = (TextView) convertView
						.findViewById(R.id.order_dst_term);
				holder.flightPromotionPrice = (TextView) convertView
						.findViewById(R.id.promotion_price);
				holder.flightName = (TextView) convertView
						.findViewById(R.id.order_flight_name);
				holder.flightNumber = (TextView) convertView
						.findViewById(R.id.order_flight_no);
				holder.flightLog = (ImageView) convertView
						.findViewById(R.id.order_flight_log);
				holder.contactBtn = convertView.findViewById(R.id.contact_btn);
				holder.flightStateIcon = (ImageView) convertView.findViewById(R.id.order_success_icon);
				holder.flightPrompt = (TextView) convertView.findViewById(R.id.order_success_prompt);
				holder.flightDate = (TextView) convertView.findViewById(R.id.flight_date_info);
				holder.cancelA = (Button) convertView.findViewById(R.id.cancel_btn);
				holder.payA = (Button) convertView.findViewById(R.id.pay_btn);
				holder.topContactView = convertView.findViewById(R.id.top_shadow_contact_view);
				holder.bottomContactView = convertView.findViewById(R.id.bottom_shadow_contact_view);
				convertView.setTag(holder);
			}
			final ViewFlightHolder holder = (ViewFlightHolder) convertView
					.getTag();
			
			// Every text field is rewritten on each bind, because a reused view still shows the
			// previous order's values.
			FlightOrder flightOrder = orderInfo.FlightOrder; 
			// For example, an airline code of XX gives Constants.flightIcon + "XX.png".
			final String flightLogUri = Constants.flightIcon + flightOrder.getAirlineCode() + ".png";
			holder.flightorderNumber.setText(String.valueOf(orderInfo.OrderId));
			holder.flightOrgAirportName.setText(flightOrder.getBeginAirportName());
			holder.flightDstAirportName.setText(flightOrder.getEndAirportName());
			holder.flightOrgTerm.setText(flightOrder.getBeginTerm());
			holder.flightDstTerm.setText(flightOrder.getEndTerm());
			// The begin and end time strings are parsed to dates and shown as hours and minutes
			// only. The date part of the begin time goes to flightDate further down.
			holder.flightOrgDateTime.setText(DateTimeUtil.getTimeString("HH:mm", TimeUtil
							.getDateFromTimeString(flightOrder.getBeginDateTime())));
			holder.flightDstDateTime.setText(DateTimeUtil.getTimeString("HH:mm", TimeUtil
							.getDateFromTimeString(flightOrder.getEndDateTime())));
			// The amount still to pay is shown first. Paid and ticketed states below overwrite it
			// with the amount due.
			holder.flightOrderPrice.setText("￥" + PriceUtil.getPriceString(orderInfo.getCustomerLeftShouldPay()));
			holder.flightPromotionPrice.setText("￥"+PriceUtil.getPriceString(orderInfo.getTotalReducePrice()));
			holder.flightNumber.setText(flightOrder.getFlightNo());
			holder.flightName.setText(flightOrder.getAirlineName());
			
			holder.flightPrompt.setText(orderInfo.StatusString);
			holder.flightDate.setText(DateTimeUtil.getTimeString("yyyy-MM-dd", TimeUtil
					.getDateFromTimeString(flightOrder.getBeginDateTime())));
			
			holder.dateInfo.setText(DateTimeUtil.getTimeString("yyyy-MM-dd HH:mm", TimeUtil
					.getDateFromTimeString(orderInfo.getOrderTime())));
			
//			是否可以取消
			if (orderInfo.IsAllowCustomerCancel) {
				holder.cancelA.setVisibility(View.VISIBLE);
			}else{
				holder.cancelA.setVisibility(View.GONE);
			}
			
			// The status chooses the icon, the prompt colour, and the pay button's label and
			// visibility. Each listed case sets the pay button's visibility because the view may
			// be reused. An unlisted status leaves the icon and button as the previous bind left
			// them.
			switch (orderInfo.Status) {
			case OrderStatus.DomesticFlight_BookSeatSuccess:
				holder.flightStateIcon
						.setImageResource(R.drawable.res_success_icon);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.title_bar));
				holder.payA .setVisibility(View.VISIBLE);
				holder.payA.setText(context.getResources().getString(R.string.pay));
				holder.payA .setBackgroundResource(R.drawable.btn_ok_with_padding);
				

				break;
			case OrderStatus.DomesticFlight_CancelBookSeat:
				holder.flightStateIcon
						.setImageResource(R.drawable.order_state_canceled);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.title_bar));
				holder.payA.setVisibility(View.GONE);
				break;
			case OrderStatus.DomesticFlight_BookSeatFail:
				holder.flightStateIcon
						.setImageResource(R.drawable.res_success_icon);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.tab_color));
				holder.payA.setVisibility(View.GONE);
				break;
			// Having no break, PaySuccess falls through into the PayPart branch to share its icon
			// and colour. The inner check then shows the amount due instead of the amount left and
			// keeps the pay button hidden.
			case OrderStatus.DomesticFlight_PaySuccess:
				holder.payA.setVisibility(View.GONE);
			case OrderStatus.DomesticFlight_PayPart:
				holder.flightStateIcon
						.setImageResource(R.drawable.pay_status);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.title_bar));    
				holder.flightOrderPrice.setText("￥" + PriceUtil.getPriceString(orderInfo.getCustomerLeftShouldPay()));
				
				if (orderInfo.Status == OrderStatus.DomesticFlight_PaySuccess) {
					holder.flightOrderPrice.setText("￥" + PriceUtil.getPriceString(orderInfo.getOrderPriceDue()));
					holder.payA.setVisibility(View.GONE);
				}else {
					
				// Partly paid orders keep a pay button labelled as pay, which the click handler
				// below recognises by its text.
				holder.payA.setVisibility(View.VISIBLE);
				holder.payA.setText(context.getResources().getString(R.string.pay));
				holder.payA.setBackgroundResource(R.drawable.btn_ok_with_padding);
				}
				break;
			// For ticketed or partly refunded orders the same button is relabelled for refunds.
			// INVISIBLE rather than GONE keeps its space in the layout when a refund is not
			// allowed.
			case OrderStatus.DomesticFlight_PrintTicketSuccess:
			case OrderStatus.DomesticFlight_TicketReturnPart:
				holder.flightStateIcon
						.setImageResource(R.drawable.ticket_out_icon);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.title_bar));
				holder.payA.setText(context.getResources().getString(R.string.refund_ticket));
				holder.flightOrderPrice.setText("￥" + PriceUtil.getPriceString(orderInfo.getOrderPriceDue()));
				holder.payA .setVisibility(View.VISIBLE);
				if (orderInfo.IsAllowReturn) {
					holder.payA.setBackgroundResource(R.drawable.btn_ok_with_padding);
				}else{
					holder.payA.setVisibility(View.INVISIBLE);
				}
				
				break;

			case OrderStatus.DomesticFlight_TicketReturnAll:
				holder.flightStateIcon
						.setImageDrawable(null);
				holder.flightPrompt.setTextColor(context.getResources().getColor(R.color.title_bar));
				holder.payA.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			

			ImageLoader.getInstance().displayImage(flightLogUri, holder.flightLog);
			// The reused table's rows are pushed on the shared stack from last to first, so the
			// first row ends on top and is popped first.
			int i;
			// 将TableLayout的children视图加入到可以重复使用的队列。
			for (i = holder.contactLayout.getChildCount() - 1; i >= 0; i--) {
				mReceycledTableViews.add(holder.contactLayout.getChildAt(i));
			}
			// removeAllViews detaches the pushed rows. addView throws IllegalStateException for a
			// view that still has a parent, so this must run before any row is popped.
			holder.contactLayout.removeAllViews();
			// One row per passenger detail. When the stack runs dry a new row is inflated without
			// being attached, and addView below attaches it.
			for (i = 0; i < flightOrder.getFlightOrderDetailList().size(); i++) {

				FlightOrderDetail detail = flightOrder.getFlightOrderDetailList().get(i);
				TableRow row;

				if (mReceycledTableViews.size() > 0) {
					row = (TableRow) mReceycledTableViews.pop();
				} else {
					row = (TableRow) LayoutInflater.from(context).inflate(
							R.layout.table_row, holder.contactLayout, false);
				}
				TextView passengerName = (TextView) row
						.findViewById(R.id.passenger_name);
				TextView certify = (TextView) row
						.findViewById(R.id.certi_type);
				TextView certiNum = (TextView) row
						.findViewById(R.id.certi_number);
				TextView refundStatus = (TextView) row
						.findViewById(R.id.refund_ticket_status);
				
				// Detail status codes 0 and 100 to 103 each pick a label resource. Any other code
				// leaves the label as the reused row last showed it.
				switch (detail.getStatus()) {
				case 0:
					refundStatus.setText(R.string.refund_normal);
					break;
				case 100:
					refundStatus.setText(R.string.refund_applyed);
					break;
				case 101:
					refundStatus.setText(R.string.refund_refistration);
					break;
				case 102:
					refundStatus.setText(R.string.refund_failure);
					break;
				case 103:
					refundStatus.setText(R.string.refund_success);
					break;
				default:
					break;
				}
				passengerName.setText(detail.getPassengerName());
				// When there are at least ten characters, five are hidden between a kept prefix
				// and the last four. With 18 characters the result is the first 9, then five
				// asterisks, then characters 14 to 17, which is 18 again. With exactly 10 it is
				// the first character, five asterisks and the last four.
				int length = detail.getCertificateNumber().length();
				if (length >= 10) {
					certiNum.setText(detail.getCertificateNumber().substring(0, length - 9) + "*****"
							+ detail.getCertificateNumber().substring(length - 4));
				}else {
					certiNum.setText(detail.getCertificateNumber());
				}
				certify.setText(PapersTypeUtil.getPaperName(detail.getCertificateType()));
				holder.contactLayout.addView(row);
			}
			
			// The contact button and the whole item do the same thing: toggle the passenger table
			// and its two shadow views, and record the new state so a later bind of the same order
			// restores it.
			holder.contactBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.contactLayout.getVisibility() == View.VISIBLE) {
						holder.contactLayout.setVisibility(View.GONE);
						holder.topContactView.setVisibility(View.GONE);
						holder.bottomContactView.setVisibility(View.GONE);
						// Keys are order indices (position - 1), so the header never has an entry.
						mExpandedPositions.put(position-1, false);
					}else {
						holder.contactLayout.setVisibility(View.VISIBLE);
						holder.topContactView.setVisibility(View.VISIBLE);
						holder.bottomContactView.setVisibility(View.VISIBLE);
						mExpandedPositions.put(position-1, true);
					}
				}
			});
			
			holder.orderItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.contactLayout.getVisibility() == View.VISIBLE) {
						holder.contactLayout.setVisibility(View.GONE);
						holder.topContactView.setVisibility(View.GONE);
						holder.bottomContactView.setVisibility(View.GONE);
						mExpandedPositions.put(position-1, false);
					}else {
						holder.contactLayout.setVisibility(View.VISIBLE);
						holder.topContactView.setVisibility(View.VISIBLE);
						holder.bottomContactView.setVisibility(View.VISIBLE);
						mExpandedPositions.put(position-1, true);
					}
				}
			});
			
			// 恢复之前展开位置的位置
			if (mExpandedPositions.get(position - 1, false)) {
				holder.contactLayout.setVisibility(View.VISIBLE);
				holder.topContactView.setVisibility(View.VISIBLE);
				holder.bottomContactView.setVisibility(View.VISIBLE);
			} else {
				holder.contactLayout.setVisibility(View.GONE);
				holder.topContactView.setVisibility(View.GONE);
				holder.bottomContactView.setVisibility(View.GONE);
			}
			
			// Nothing is sent until the user confirms. The confirm handler passes the order index,
			// not the adapter position.
			holder.cancelA.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitle(R.string.prompt);
					dialog.setMessage(R.string.are_you_sure_to_cancel_this_order);
					dialog.setPositiveButton(R.string.confirm, new Listener() {

						@Override
						public void onClickListener(MessageDialog dialog) {
							cancelOrder(position - 1);
						}
					});
					dialog.setNegativeButton(R.string.cancel, new Listener() {

						
						@Override
						public void onClickListener(MessageDialog dialog) {
						}
					});
					dialog.show();
				}
			});
			
			holder.payA.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getVisibility() == View.VISIBLE) {
						// The action is chosen by comparing the button's current label with two
						// literals, so the label set in the status switch decides what a click
						// does. A label equal to neither literal makes the click do nothing.
						if (holder.payA.getText().toString().equals("支付")) {
							Intent intent = new Intent(context, PaymentActivity.class);
							intent.putExtra("order_info", orderInfo);
							context.startActivity(intent);
						}else if (holder.payA.getText().toString().equals("退票")) {
							if (orderInfo.IsAllowReturn) {
								// The dialog gets the order's passenger details and its ticket
								// cancel rule. Only passengers the user ticks are sent.
								CheckSelectionDialog dialog = new CheckSelectionDialog(context, "退票申请", flightOrder.getFlightOrderDetailList(),flightOrder.getTicketRule().getCancelRule());
								dialog.setListener(new CheckSelectionDialog.Listener() {
									@Override
									public void setRefundTicketButton() {
										// A null or empty selection only shows a prompt and sends
										// no request.
										if (dialog.getSelectedOrders() == null || dialog.getSelectedOrders().size() == 0) {
											context.showMsg(R.string.please_choose_refund_person);
										}else {									
										flightOrderReturn(flightOrder.getOrderId(), dialog.getSelectedOrders() == null ? new ArrayList<Long>() : dialog.getSelectedOrders(),position-1);
										}
									}

									@Override
									public void setNegativeButton() {
									}
								});
								dialog.show();
							}
						}	
					}   
				}
			});
			
			break;
		}
		case COMMON_ORDER_TYPE: {
			// The captured order is read by the pay listener below, so it must stay effectively
			// final.
			OrderInfo cardOrderInfo = orderList.get(position - 1);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.customer_center_ceshi_item, parent, false);
				ViewCardHolder viewCardHolder = new ViewCardHolder();
				viewCardHolder.cardOrderNumber = (TextView) convertView
						.findViewById(R.id.card_order_id);
				viewCardHolder.cardIcon = (ImageView) convertView.findViewById(R.id.card_icon);
				viewCardHolder.cardDateInfo = (TextView) convertView.findViewById(R.id.card_date_info);
				viewCardHolder.cardTimeNum = (TextView) convertView
						.findViewById(R.id.num_card);
				viewCardHolder.cardSheetNum = (TextView) convertView
						.findViewById(R.id.card_sheet_num);
				viewCardHolder.cardOrderPrice = (TextView) convertView
						.findViewById(R.id.order_price);
				viewCardHolder.cardPromotionPrice = (TextView) convertView
						.findViewById(R.id.promotion_price);
				viewCardHolder.cancelB = (Button) convertView.findViewById(R.id.cancel_b);
				viewCardHolder.payB = (Button) convertView.findViewById(R.id.pay_btn_b);
				convertView.setTag(viewCardHolder);
			}
			CommonOrder commonOrder = cardOrderInfo.CommonOrder;
			final ViewCardHolder viewCardHolder = (ViewCardHolder) convertView
					.getTag();

			viewCardHolder.cardOrderNumber.setText(String.valueOf(cardOrderInfo.getOrderId()));
			viewCardHolder.cardDateInfo.setText(DateTimeUtil.getTimeString("yyyy-MM-dd HH:mm", TimeUtil.getDateFromTimeString(cardOrderInfo.getOrderTime())));
			// Of the listed card statuses, only 403 shows the cancel button and a pay-labelled
			// button. The others show a fixed status label in the cancel style. An unlisted status
			// leaves both buttons as the reused view had them.
			switch (cardOrderInfo.Status) {
			case 401:
				        viewCardHolder.cancelB.setVisibility(View.INVISIBLE);
				        viewCardHolder.payB.setVisibility(View.VISIBLE);
				        viewCardHolder.payB.setBackgroundResource(R.drawable.btn_cancel_with_padding);
				        viewCardHolder.payB.setText(R.string.has_cancel);
				        viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.tab_color));
				break;
			case 403:
				       viewCardHolder.cancelB.setVisibility(View.VISIBLE);
				       viewCardHolder.payB.setVisibility(View.VISIBLE);
				       viewCardHolder.payB.setBackgroundResource(R.drawable.btn_ok_with_padding);
				       viewCardHolder.payB.setText(R.string.pay);
				       viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.button_text));
				       
				break;
			case 404:
				      viewCardHolder.cancelB.setVisibility(View.INVISIBLE);
		              viewCardHolder.payB.setVisibility(View.VISIBLE);
		              viewCardHolder.payB.setBackgroundResource(R.drawable.btn_cancel_with_padding);
		              viewCardHolder.payB.setText(R.string.has_paymented);
				      viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.tab_color));
				       
				break;
			case 408:
				     viewCardHolder.cancelB.setVisibility(View.INVISIBLE);
		             viewCardHolder.payB.setVisibility(View.VISIBLE);
		             viewCardHolder.payB.setBackgroundResource(R.drawable.btn_cancel_with_padding);
		             viewCardHolder.payB.setText(R.string.waiting_delivery);
				     viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.tab_color));
				       
				break;
			case 412:
				     viewCardHolder.cancelB.setVisibility(View.INVISIBLE);
		             viewCardHolder.payB.setVisibility(View.VISIBLE);
		             viewCardHolder.payB.setBackgroundResource(R.drawable.btn_cancel_with_padding);
		             viewCardHolder.payB.setText(R.string.has_completed);
				     viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.tab_color));
				       
				break;
			case 422:
				     viewCardHolder.cancelB.setVisibility(View.INVISIBLE);
		             viewCardHolder.payB.setVisibility(View.VISIBLE);
		             viewCardHolder.payB.setBackgroundResource(R.drawable.btn_cancel_with_padding);
		             viewCardHolder.payB.setText(R.string.has_refund);
				     viewCardHolder.payB.setTextColor(context.getResources().getColor(R.color.tab_color));
				       
				break;

			default:
				break;
			}
			
			// The product is optional. When it is present, its order id replaces the order number
			// set above, and both price fields show the same online selling value.
			if (null != commonOrder) {
				if (null != commonOrder.getProduct()) {
					viewCardHolder.cardOrderNumber.setText(String.valueOf(commonOrder.getProduct().getOrderId()));
					viewCardHolder.cardTimeNum.setText(commonOrder.getProduct().getMaxUseNumber()+"次零利卡");
					viewCardHolder.cardOrderPrice.setText("￥"+PriceUtil.getPriceString(commonOrder.getProduct().getSellingValueOnline()));
					viewCardHolder.cardPromotionPrice.setText("￥"+PriceUtil.getPriceString(commonOrder.getProduct().getSellingValueOnline()));
					String iconUrl = commonOrder.getProduct().getIconUrl();
					StringBuffer iconUrLbuffer = new StringBuffer(iconUrl);
					// "_small" goes in before the last dot, so ".../card.png" becomes
					// ".../card_small.png". The URL must contain a dot, because lastIndexOf
					// returns -1 otherwise and insert then throws.
					iconUrLbuffer.insert(iconUrLbuffer.lastIndexOf("."), "_small");
					ImageLoader.getInstance().displayImage(iconUrLbuffer.toString(), viewCardHolder.cardIcon,options);
				}
			}
			
			viewCardHolder.payB.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// As in the flight branch, the label text decides the action. Only the pay
					// label opens the payment screen, with this order's id as the extra.
					if (viewCardHolder.payB.getText().toString().equals("支付")) {
						Intent intent = new Intent(context, PromotionCardPaymentActivity.class);
						intent.putExtra("orderId", cardOrderInfo.getOrderId());
						context.startActivity(intent);
					}
				}
			});
			
			viewCardHolder.cancelB.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitle(R.string.prompt);
					dialog.setMessage(R.string.are_you_sure_to_cancel_this_order);
					dialog.setPositiveButton(R.string.confirm, new Listener() {

						@Override
						public void onClickListener(MessageDialog dialog) {
								// The card branch shares cancelOrder with flight orders, so a
								// successful cancel refreshes this entry through updateFlightInfo
								// as well.
								cancelOrder(position - 1);
						}
					});
					dialog.setNegativeButton(R.string.cancel, new Listener() {

						
						@Override
						public void onClickListener(MessageDialog dialog) {
						}
					});
					dialog.show();
				}
			});
			break;
		}

		}
		return convertView;
	}

	/*
	 * 更新支付订单的信息
	 */
	@SuppressWarnings("unused")
	private void payOrderQuery(final int position) {
		// Takes an index into orderList, not an adapter position. A successful reply with an order
		// replaces that element and refreshes. A successful reply without one, or a reply that
		// fails to parse, shows a failure message. A reply whose isSuccess is false shows nothing.
		PayOrderQueryRequest request = new PayOrderQueryRequest();
		request.setCustomerId(Constants.customerId);
		request.setOrderId(orderList.get(position).OrderId);

		CustomerManager.PayOrderQuery(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				context.showMsg(R.string.update_data_loading);
			}

			@Override
			public void onFinish() {

				context.hideLoading();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				context.showMsg(R.string.update_data_failure);
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					PayOrderQueryResponse payOrderQueryResponse = JSON
							.parseObject(response, PayOrderQueryResponse.class);
					if (payOrderQueryResponse.isSuccess()) {
						if (null == payOrderQueryResponse.Order) {
							context.showMsg(R.string.update_data_failure);
						} else {
							orderList.remove(position);
							orderList.add(position,
									payOrderQueryResponse.Order);
							notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					context.showMsg(R.string.update_data_failure);
				}
			}

		});
	}

	/*
	 * 取消订单
	 */
	private void cancelOrder(final int positon) {
		CancelOrderRequest request = new CancelOrderRequest();
		request.setCustomerId(Constants.customerId);
		// positon is an index into orderList. The order id is read now, before the request is
		// sent.
		request.setOrderId(orderList.get(positon).OrderId);
		CustomerManager.CancelOrder(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				context.showLoading(R.string.cancel_order_loading);
			}

			@Override
			public void onFinish() {
				context.hideLoading();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				context.showMsg(R.string.cancel_order_failure);
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				// Parsing and checking are kept apart so that a parse exception and a null result
				// both end in the format-error message without reaching isSuccess.
				BaseResponse baseResponse = null;
				try {
					baseResponse = JSON.parseObject(response,
							BaseResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					context.showMsg(R.string.data_format_illegal);
					return;
				}
				// A reply that parses but reports failure shows the server's notice text instead
				// of a fixed message; an empty one parses to null and is a format error.
				if (baseResponse == null) {
					context.showMsg(R.string.data_format_illegal);
				} else if (baseResponse.isSuccess()) {
					context.showMsg(R.string.cancel_order_success);
					// Success does not drop the order from the list. It re-fetches it so the row
					// shows the server's new status.
					updateFlightInfo(positon);
				} else {
					context.showMsg(baseResponse.getNotice());
				}
			}
		});
	}
	
	/*
	 * 更新订单信息
	 */
	private void updateFlightInfo(final int position) {
		OrdersQueryRequest request = new OrdersQueryRequest();
		request.setCustomerId(Constants.customerId);
		// Only this order is requested, one item on page 1. The first entry of the reply replaces
		// the element at the same index.
		request.setOrderId(orderList.get(position).OrderId);
		request.setPageIndex(1);
		request.setTakeCount(1);
		CustomerManager.OrdersQuery(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				OrdersQueryResponse ordersQueryResponse = null;

				try {
					ordersQueryResponse = JSON.parseObject(response,
							OrdersQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				// Parse errors, unsuccessful replies and network failures all leave the list and
				// the screen unchanged without telling the user.
				if (ordersQueryResponse != null && ordersQueryResponse.isSuccess()) {
					orderList.remove(position);
					orderList.add(position, ordersQueryResponse.getOrderList().get(0));
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	
	/*
	 * 申请退票
	 */
	private void flightOrderReturn(long orderId,List<Long> passagersId,final int position) {
		FlightOrderReturnRequest request = new FlightOrderReturnRequest();

		// The selected detail ids are joined with commas: ids 11 and 12 first build "11,12," and
		// the trailing comma is then removed to give "11,12".
		StringBuffer sb = new StringBuffer();
		for (long id : passagersId) {
			sb.append(id + ",");
		}
		// The trailing comma is removed only when at least one id was appended, so an empty list
		// sends an empty string.
		if (passagersId.size() > 0) {
			sb = sb.deleteCharAt(sb.length() - 1);
		}
		request.setOrderId(orderId);
		request.setOrderDetailIds(sb.toString());
		CustomerManager.CancelOrder(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				context.showLoading(R.string.refund_apply_loading);
			}

			@Override
			public void onFinish() {
				context.hideLoading();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				context.showMsg(R.string.return_ticket_failure);
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					
					FlightOrderReturnResponse fligtOrderReturnResponse = JSON
							.parseObject(response, FlightOrderReturnResponse.class);

					// On success a long toast is shown and the order is re-fetched through
					// updateFlightInfo. An unsuccessful reply and a parse exception both show the
					// same failure message.
					if (fligtOrderReturnResponse.isSuccess()) {
						Toast.makeText(context, R.string.return_ticket_success,
								Toast.LENGTH_LONG).show();
						updateFlightInfo(position);
					} else {
						context.showMsg(R.string.return_ticket_failure);
					}
				} catch (Exception e) {
					e.printStackTrace();
					context.showMsg(R.string.return_ticket_failure);
				}

			}
		});
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header. Other positions are flight rows only when the product
		// type equals ProductEnum.Flight, and every other product type is drawn with the card
		// layout.
		if (position == 0) {
			return CENTER_TITLE_INFO;
		} else {
			int productType = orderList.get(position - 1).ProductType;
			if (productType == ProductEnum.Flight) {
				return FLIGHT_ORDER_TYPE;
			} else {
				return COMMON_ORDER_TYPE;
			}
		}
	}
	/**
	 * Static so it can be called without an adapter. It deletes the stored customer, sets the
	 * saved id to 0 and the password to an empty string, then resets the in-memory user info in
	 * Constants.
	 */
	public static void clearLoginUserInfo(Context context) {
		CustomerUtil.delete(context);
		PreferencesManager pm = PreferencesManager.getInstance(context);
		pm.setCustomerId(0);
		pm.setCustomerPassword("");
		Constants.initUserInfo();
	}
	
	private void loginOut() {
		// 清空用户信息
		clearLoginUserInfo(context);
		// When embedded in a parent activity, MainActivity is restarted on the member-centre tab
		// and the parent is finished. Otherwise only this activity closes.
		if (context.getParent() != null) {
			context.startActivity(new Intent(context,MainActivity.class).putExtra("tab", "member_center"));
			context.getParent().finish();
		} else {
			context.finish();
		}
	}
	
	public class ViewTitleHolder {
		View contentView;
		TextView lingTimes;
		TextView moneyRemain;
		Button customerBtn;
		Button buyBtn;
		/**
		 * Returns this so a holder can be created and filled in one expression before it is stored
		 * in the view's tag.
		 */
		public ViewTitleHolder initFromView(View view) {
			contentView = view;

			lingTimes = (TextView) view.findViewById(R.id.ling_times);
			moneyRemain = (TextView) view.findViewById(R.id.money_remain);
			customerBtn = (Button) view.findViewById(R.id.customer_btn);
			buyBtn = (Button) view.findViewById(R.id.buy_btn);
			return this;
		}
	}

	/**
	 * Holds the flight row's views so a reused row skips findViewById. getView fills every field
	 * it later uses when the row is first inflated.
	 */
	public class ViewFlightHolder {
		TextView dateInfo;
		/** 订单编号 */
		TextView flightorderNumber;
		/** 出发机场*/
		TextView flightOrgAirportName;
		/** 出发机场航站楼*/
		TextView flightOrgTerm;
		/** 出发时间*/
		TextView flightOrgDateTime;
		/** 到达机场*/
		TextView flightDstAirportName;
		/** 到达机场航站楼*/
		TextView flightDstTerm;
		/** 到达时间*/
		TextView flightDstDateTime;
		/** 订单状态*/
		TextView flightPrompt;
		
		TextView flightOrderPrice;
		TextView flightPromotionPrice;
		/** 航班名称 */
		TextView flightName;
		/** 班次 */
		TextView flightNumber;
		/** 航空公司logo */
		ImageView flightLog;
		/** 航班日期*/
		TextView flightDate;
		/**旅客信息布局*/
		TableLayout contactLayout;
		/**上下阴影间隔线*/
		View topContactView;
		View bottomContactView;
		/** 联系人*/
		View contactBtn;
		/** 订单状态*/
		ImageView flightStateIcon;
		RelativeLayout flightLayout;
		Button cancelA;
		Button payA;
		RelativeLayout orderItem;
		
	}
	
	/**
	 * Holds the card row's views. getView fills them when the row is first inflated and reads them
	 * back from the tag on reuse.
	 */
	public class ViewCardHolder {
		RelativeLayout orderListLayout;
		TextView cardOrderNumber;
		ImageView cardIcon;
		TextView cardDateInfo;
		TextView cardTimeNum;
		TextView cardSheetNum;
		TextView cardOrderPrice;
		TextView cardPromotionPrice;
		Button cancelB;
		Button payB;
	}

    /**
     * Expanded state of each flight row, keyed by order index and defaulting to false. It is
     * stored here because reused views lose their visibility state when they show another order.
     */
    private SparseBooleanArray mExpandedPositions = new SparseBooleanArray();
}
