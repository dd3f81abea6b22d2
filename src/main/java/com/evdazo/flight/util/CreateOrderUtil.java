/*
 * Turns the customer's chosen friends, contact and flight selection into parts of a domestic
 * flight order request. Each method maps one kind of input. Passengers become a list of
 * PassengerInfo, a mailing friend becomes OrderPostInfo, and the contact becomes ContactPerson. A
 * flight and its cabin become a one-element FlightCabinInfo list.
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.CustomerGetFriendsResponse;
import com.evdazo.flight.model.DomesticFlightOrderRequest;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightSearchResponse;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderUtil {

	/**
	 * 从朋友里获取乘客信息
	 */
	public static List<DomesticFlightOrderRequest.PassengerInfo> getPassengerInfoFromFriends(
			List<CustomerGetFriendsResponse.Friend> selectedPassengers, String flightDstDateTime,
			boolean customerNeedInsure) {
		List<DomesticFlightOrderRequest.PassengerInfo> passengerInfo = new ArrayList<DomesticFlightOrderRequest.PassengerInfo>();
		// One PassengerInfo per selected friend, in the same order. An empty selection gives an
		// empty list.
		for (CustomerGetFriendsResponse.Friend passenger : selectedPassengers) {
			DomesticFlightOrderRequest.PassengerInfo pInfo = new DomesticFlightOrderRequest.PassengerInfo();
			pInfo.setBirthday(passenger.getBirthday());

			// Only the first certificate is used. A friend with none leaves the certificate fields
			// unset.
			if (passenger.getCertificateInfo() != null && passenger.getCertificateInfo().size() > 0) {
				pInfo.setCertificateCode(passenger.getCertificateInfo().get(0).getCertificateCode()); // 默认取第一个证件类型
				pInfo.setCertificateNumber(passenger.getCertificateInfo().get(0)
						.getCertificateNumber());
			}

			pInfo.setCustomerFriendId(passenger.getFriendsId());
			pInfo.setFriendName(passenger.getFriendsName());

			// 乘客类型，根据出发日期来判断。
			pInfo.setFriendType(passenger.getPassengerType(flightDstDateTime));
			pInfo.setMobile(passenger.getMobile());
			// The same choice applies to every passenger, 1 or 0 each.
			pInfo.setInsureCount(customerNeedInsure ? 1 : 0);// 是否需要购买保险
			passengerInfo.add(pInfo);
		}
		return passengerInfo;
	}

	public static DomesticFlightOrderRequest.OrderPostInfo getPostInfoFromFriend(
			CustomerGetFriendsResponse.Friend selectedOrderPostFriend) {
		// No mailing friend gives no post info, and the caller receives null.
		if (selectedOrderPostFriend == null) {
			return null;
		}
		DomesticFlightOrderRequest.OrderPostInfo orderPostInfo = new DomesticFlightOrderRequest.OrderPostInfo();
		orderPostInfo.setAddress(selectedOrderPostFriend.getAddress());
		// The receiver's phone is the friend's mobile, and the receiver name is the friend's name.
		orderPostInfo.setPhone(selectedOrderPostFriend.getMobile());

		orderPostInfo.setPostCode(selectedOrderPostFriend.getPostalCode());
		orderPostInfo.setReceiverName(selectedOrderPostFriend.getFriendsName());
		return orderPostInfo;
	}

	/**
	 * 获取联系人
	 */
	public static DomesticFlightOrderRequest.ContactPerson getContackPerson(
			CustomerGetFriendsResponse.Friend selectedContact) {
		DomesticFlightOrderRequest.ContactPerson customerInfo = new DomesticFlightOrderRequest.ContactPerson();

		// selectedContact is dereferenced directly, so it must not be null.
		customerInfo.setCustomerFriendId(selectedContact.getFriendsId());
		customerInfo.setCustomerName(selectedContact.getFriendsName());
		customerInfo.setMobile(selectedContact.getMobile());
		return customerInfo;
	}

	/**
	 * 获取航班信息，针对单程来说，只需要一个航班对象就可以了
	 */
	public static List<DomesticFlightOrderRequest.FlightCabinInfo> getFlightsInfo(
			FlightSearchResponse.DeomestcFlight selectedFlightItem, FlightCabin cabin) {
		// A new list holding exactly one entry, pairing the flight with the given cabin.
		List<DomesticFlightOrderRequest.FlightCabinInfo> flightCabinInfos = new ArrayList<>();
		DomesticFlightOrderRequest.FlightCabinInfo flightCabinInfo = new DomesticFlightOrderRequest.FlightCabinInfo();
		flightCabinInfo.setCabinItem(cabin);
		flightCabinInfo.setFlightItem(selectedFlightItem);
		flightCabinInfos.add(flightCabinInfo);
		return flightCabinInfos;
	}
}
