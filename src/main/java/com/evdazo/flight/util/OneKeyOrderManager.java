/*
 * Stores one-key orders per customer as a JSON list in a file whose name ends with the current
 * customer id, so the list used switches whenever Constants.customerId changes. Every change reads
 * the whole list, edits it and writes it back. addOrUpdateOneKeyOrder puts an order at the head
 * after dropping entries with the same key or the same contact, insurance, address and passengers,
 * then trims plain history entries to five while keeping entries with the setting flag.
 * addOneKeyOrderToTail appends with no such checks.
 */
package com.evdazo.flight.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblenix.util.FileUtil;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.model.OneKeyOrder;

import java.util.ArrayList;
import java.util.List;

public class OneKeyOrderManager {
	private final String CACHE_FILE_NAME = "one_key_orders";
	private final int MAX_HISTORY_COUNT = 5;

	private Context context;
	
	public OneKeyOrderManager(Context context) {
		// Only the application context is kept, so this manager holds no reference to the caller's
		// activity.
		this.context = context.getApplicationContext();
	}

	public List<OneKeyOrder> getOneKeyOderList() {
		List<OneKeyOrder> oneKeyOrders = new ArrayList<OneKeyOrder>();
		try {
			String jsonStr = FileUtil.readFile(context, CACHE_FILE_NAME + "_" + String.valueOf(Constants.customerId));
			// A missing or empty file yields an empty list, and any read or parse exception also
			// leaves it empty, so callers never get null.
			if (TextUtils.isEmpty(jsonStr)) {
				return oneKeyOrders;
			}

			oneKeyOrders.addAll(JSON.parseArray(jsonStr, OneKeyOrder.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oneKeyOrders;
	}

	public void saveOneKeyOrderList(List<OneKeyOrder> oneKeyOrders) {
		if (oneKeyOrders == null) {
			oneKeyOrders = new ArrayList<OneKeyOrder>();
		}

		try {
			String jsonStr = JSON.toJSONString(oneKeyOrders);
			// Write failures are printed and dropped, so the caller cannot tell that the list was
			// not saved.
			FileUtil.writeFile(context, CACHE_FILE_NAME + "_" + String.valueOf(Constants.customerId), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addOneKeyOrderToTail(Context context, OneKeyOrder oneKeyOrder) {
		LogUtil.d("addOneKeyOrderToTail");
		List<OneKeyOrder> oneKeyOrders = getOneKeyOderList();
		if(oneKeyOrders == null){
			oneKeyOrders = new ArrayList<OneKeyOrder>();
		}
		oneKeyOrders.add(oneKeyOrder);

		saveOneKeyOrderList(oneKeyOrders);
	}

	public void delete(OneKeyOrder oneKeyOrder) {
		List<OneKeyOrder> oneKeyOrders = getOneKeyOderList();
		if(oneKeyOrders == null){
			oneKeyOrders = new ArrayList<OneKeyOrder>();
		}
		// Removes only the last entry with the same key; the given order's key must be non-null,
		// since equals is called on it.
		for(int i = oneKeyOrders.size() - 1; i >= 0; i--){
			OneKeyOrder savedOrder = oneKeyOrders.get(i);
			if(oneKeyOrder.getKey().equals(savedOrder.getKey())){
				oneKeyOrders.remove(i);
				break;
			}
		}

		saveOneKeyOrderList(oneKeyOrders);
	}
	
	/**
	 * Null-aware string comparison: two nulls are equal, null and non-null are not.
	 */
	public boolean StringEquals(String s1,String s2){
		if(s1 == null)
			return s1 == s2;
		else
			return s1.equals(s2);
	}

	public boolean onekeyOrderEquals(OneKeyOrder model1,OneKeyOrder model2){
		try {
			boolean cIdE = StringEquals(model1.getContackPerson().getFriendsName(), model2.getContackPerson().getFriendsName());
			cIdE = cIdE && StringEquals(model1.getContackPerson().getMobile(), model2.getContackPerson().getMobile());
			cIdE = cIdE && model1.isWithInsurance() == model2.isWithInsurance();
			// Addresses match when both are null, or both are present with equal address text.
			boolean paE = (model1.getPostAddress() == null) && (model2.getPostAddress() == null);
			paE = paE || ((model1.getPostAddress() != null) && (model2.getPostAddress() != null) && (StringEquals(model1.getPostAddress().getAddress(), model2.getPostAddress().getAddress())));
			cIdE = cIdE && paE;

			boolean pE = false;
			// Passengers match when both lists have the same size and every friends id of the
			// second list occurs among the first's, in any order; for example ids 3,7 and 7,3
			// match.
			if(cIdE && model1.getPassengerList().size() == model2.getPassengerList().size()){
				List<Integer> pIds = new ArrayList<Integer>() ;
				for(CustomerGetFriendsResponse.Friend p : model1.getPassengerList()){
					pIds.add(p.getFriendsId());
				}
				pE = true;
				for(CustomerGetFriendsResponse.Friend p : model2.getPassengerList()){
					if(!pIds.contains(p.getFriendsId())){
						pE = false;
						break;
					}
				}
			}

			return cIdE && pE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void addOrUpdateOneKeyOrder(final OneKeyOrder oneKeyOrder) {
		LogUtil.d("addOneKeyOrderToHead");
		List<OneKeyOrder> oneKeyOrders = getOneKeyOderList();
		if(oneKeyOrders == null){
			oneKeyOrders = new ArrayList<OneKeyOrder>();
		}
		for (int i = oneKeyOrders.size() - 1; i >= 0; i--) {
			OneKeyOrder savedOrder = oneKeyOrders.get(i);
			// Entries with a null key are never removed by this step.
			if(savedOrder.getKey() != null && savedOrder.getKey().equals(oneKeyOrder.getKey())){
				oneKeyOrders.remove(i);
			}
		}

		for (int i = oneKeyOrders.size() - 1; i >= 0; i--) {
			OneKeyOrder savedOrder = oneKeyOrders.get(i);
			if(onekeyOrderEquals(savedOrder, oneKeyOrder)){
				// A saved setting flag carries over to the replacing order, so the order keeps its
				// place outside the history trim below.
				if(savedOrder.isOnkeyOrderSetting()){
					oneKeyOrder.setOnkeyOrderSetting(true);
				}
				oneKeyOrders.remove(i);
			}
		}

		oneKeyOrders.add(0, oneKeyOrder);
		int historyCount = 0;
		// Only orders without the setting flag count as history; each one past the fifth is
		// removed, and i steps back to revisit the shifted index. With seven history orders and
		// two settings, the list ends with five history orders and both settings.
		for(int i = 0;i < oneKeyOrders.size();i ++){
			OneKeyOrder savedOrder = oneKeyOrders.get(i);
			if(!savedOrder.isOnkeyOrderSetting()){
				historyCount ++;
			}
			if(!savedOrder.isOnkeyOrderSetting() && historyCount > MAX_HISTORY_COUNT){
				oneKeyOrders.remove(i);
				i --;
			}
		}

		saveOneKeyOrderList(oneKeyOrders);
	}
}
