/*
 * Serves the customer, order and payment actions from static in-memory state, which register
 * clears and reloads from products.json, so each run starts with no members, orders, codes or
 * charges. Each handler is registered by action name and returns either a reply object or
 * fail(notice). One counter, nextId, issues the ids of members, friends, orders, details, code
 * serial numbers, cards and charges. Seats booked by domesticsubmitorder are counted in sold per
 * flight, date and cabin, and cancelorder gives them back. A wallet payment settles at once.
 * Alipay and card payments record a charge that payvalidate settles only once, and only after
 * PaymentGateway.paid is set.
 */
package com.evdazo.flight.server;

import static com.evdazo.flight.server.ReplacementServer.fail;
import static com.evdazo.flight.server.ReplacementServer.ok;
import static com.evdazo.flight.server.Timetable.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's customer and product actions: check-in, accounts, verification codes (written to
 * the console, the SMS gateway's stand-in), passengers/contacts/addresses, flight and card orders, refunds,
 * saved cards and payments through PaymentGateway. State is in memory and starts afresh with each server;
 * new customers get the wallet balance of products.json (0: only test code puts money in, with topUp), which
 * also lists the cards.
 */
public class CustomerActions {
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final float EXPRESS_FEE = 15, INSURANCE = 20;
	static final String[] ADULT = { "AdultPrice", "ReducePrice", "AirportTax", "FuelTax" };
	static final String[] CHILD = { "ChildiePrice", "ChildieReducePrice", "ChildConstructFee", "ChildFuelFee" };
	static final String[] INFANT = { "InfantPrice", "InfantReducePrice", "InfantConstructFee", "InfantFuelFee" };

	/** A newer version for check-in to offer ({CurrentVersion, MustBeUpdate, UpdateContent}; ClientUrl is filled when absent); null offers none. */
	public static JSONObject clientVersion;

	static JSONObject data;
	static final Map<Integer, Member> members = new HashMap<Integer, Member>();
	static final Map<String, String[]> codes = new HashMap<String, String[]>(); // serial -> mobile, type, code
	static final Map<String, String> lastCodes = new HashMap<String, String>();
	static final List<JSONObject> orders = new ArrayList<JSONObject>();
	static final Map<Long, String> cardLast4 = new HashMap<Long, String>();
	static final Map<Long, JSONObject> charges = new HashMap<Long, JSONObject>();
	static final Map<String, Integer> sold = new HashMap<String, Integer>(); // "flightNo date cabin" -> seats sold
	static final Random random = new Random();
	static long nextId = 10000;

	static class Member {
		int id;
		String mobile = "", password = "", addTime, endDate = "";
		float balance;
		int times, payTimes;
		final List<JSONObject> friends = new ArrayList<JSONObject>();
		final List<JSONObject> cards = new ArrayList<JSONObject>();
	}

	/** The last verification code "sent" to a mobile, or null. */
	public static String lastCode(String mobile) {
		return lastCodes.get(mobile);
	}

	/** Saves a quick-pay card for a customer (for tests of the saved-card payment); returns its CreditcardsId. */
	public static long addCard(int customerId, String bankName, int payChannelId, String last4) {
		long id = ++nextId;
		members.get(customerId).cards.add(obj("CreditcardsId", id, "PayChannelId", payChannelId, "Name", "持卡人",
				"BankName", bankName, "Status", "正常"));
		cardLast4.put(id, last4);
		return id;
	}

	/** Puts money in a customer's wallet (for tests of the wallet payment; nothing in the server adds to it). */
	public static void topUp(int customerId, float amount) {
		members.get(customerId).balance += amount;
	}

	static void register(ReplacementServer s) {
		data = JSON.parseObject(resource("/products.json"));
		members.clear();
		codes.clear();
		lastCodes.clear();
		orders.clear();
		cardLast4.clear();
		charges.clear();
		sold.clear();
		s.serveFile("/download/flight.apk", "stand-in download of the new version".getBytes(StandardCharsets.UTF_8));
		s.serveFile("/pages/card.html", html("零利卡", "<h3>零利卡</h3><p>购买零利卡，预订机票时每张可抵扣一次服务费。</p>"));
		s.serveFile("/pay/done.html", html("支付", "<p>沙箱页面：没有实际付款，支付结果以服务器确认为准，请返回应用。</p>"));
		int[] banners = { 0x2F80ED, 0xF2994A, 0x27AE60 };
		for (int i = 0; i < banners.length; i++) {
			s.serveFile("/images/banner" + (i + 1) + ".png", png(banners[i], 480, 200));
		}
		for (Object o : data.getJSONArray("products")) {
			JSONObject p = (JSONObject) o;
			String icon = p.getString("IconUrl");
			int dot = icon.lastIndexOf('.');
			byte[] image = png(Integer.parseInt(p.getString("colour"), 16), 96, 64);
			s.serveFile("/" + icon.substring(0, dot) + "_big" + icon.substring(dot), image);
			s.serveFile("/" + icon.substring(0, dot) + "_small" + icon.substring(dot), image);
		}

		s.on("customercheckin", req -> {
			JSONObject version = null;
			if (clientVersion != null) {
				version = new JSONObject(true);
				version.putAll(clientVersion);
				version.putIfAbsent("ClientUrl", s.baseUrl() + "download/flight.apk");
			}
			JSONArray images = new JSONArray();
			images.add(obj("ImageUrl", s.baseUrl() + "images/banner1.png", "LinkUrl", s.baseUrl() + "pages/card.html", "Text", "零利卡：订机票免服务费"));
			images.add(obj("ImageUrl", s.baseUrl() + "images/banner2.png", "LinkUrl", "", "Text", "国内机票 实时查询预订"));
			images.add(obj("ImageUrl", s.baseUrl() + "images/banner3.png", "LinkUrl", "", "Text", "航班动态 随时关注"));
			return obj("Partner", obj("PartnerId", 18644, "PartnerName", "本机测试服务", "ExpressDeliveryFee", EXPRESS_FEE,
					"PayBrokerage", obj("CreditCard", 0, "AliPayClient", 0, "AliPayWap", 0, "CreditCard_CMB", 0)),
					"ClientVersion", version, "RunUpImageUrl", null, "TurnImages", images);
		});

		s.on("register", req -> {
			String mobile = text(req.json, "mobile");
			// with the logged-in customer's id it is a bind, which needs a mobile and its code
			if (mobile.isEmpty()) {
				return req.integer("customerId") == 0 ? registered(newMember()) : fail("请输入手机号码");
			}
			if (memberByMobile(mobile) != null) {
				return fail("该手机号已注册，请直接登录");
			}
			if (text(req.json, "password").isEmpty()) {
				return fail("请输入密码");
			}
			String bad = checkCode(req, mobile, 0);
			if (bad != null) {
				return fail(bad);
			}
			Member m = req.integer("customerId") == 0 ? newMember() : members.get(req.integer("customerId"));
			if (m == null) {
				return fail("没有找到该用户，请重新登录");
			}
			m.mobile = mobile;
			m.password = req.str("password");
			return registered(m);
		});

		s.on("login", req -> {
			Member m = memberByMobile(text(req.json, "mobile"));
			if (m == null || !m.password.equals(req.str("password"))) {
				return fail("用户名或密码错误");
			}
			return obj("Customer", customer(m));
		});

		s.on("getverificationcode", req -> {
			String mobile = text(req.json, "msisdn");
			int type = req.integer("validateType");
			if (mobile.isEmpty()) {
				return fail("请输入手机号码");
			}
			if (type == 0 && memberByMobile(mobile) != null) {
				return fail("该手机号已注册");
			}
			if (type == 1 && memberByMobile(mobile) == null) {
				return fail("该手机号尚未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000)), serial = String.valueOf(++nextId);
			codes.put(serial, new String[] { mobile, String.valueOf(type), code });
			lastCodes.put(mobile, code);
			System.out.println("[sms] " + mobile + ": 您的验证码是" + code + "（流水号" + serial + "）");
			return obj("Code", serial);
		});

		s.on("resetpassword", req -> {
			String mobile = text(req.json, "mobile");
			Member m = memberByMobile(mobile);
			if (m == null) {
				return fail("该手机号尚未注册");
			}
			if (text(req.json, "newPwd").isEmpty()) {
				return fail("请输入新密码");
			}
			String bad = checkCode(req, mobile, 1);
			if (bad != null) {
				return fail(bad);
			}
			m.password = req.str("newPwd");
			return ok();
		});

		s.on("getfriend", req -> {
			Member m = members.get(req.integer("customerId"));
			return m == null ? fail("请先登录") : obj("Friends", m.friends);
		});

		s.on("addfriend", req -> {
			Member m = members.get(req.integer("customerId"));
			if (m == null) {
				return fail("请先登录");
			}
			JSONObject f = obj("FriendsId", (int) ++nextId, "FriendsName", text(req.json, "friendsName"), "EngName", "",
					"FriendType", req.str("friendType") == null ? "0" : req.str("friendType"),
					"PostalCode", text(req.json, "postalCode"), "Address", text(req.json, "address"),
					"OrganizId", req.integer("organizId"), "Mobile", text(req.json, "mobile"),
					"Birthday", text(req.json, "birthday"), "CertificateInfo", certificates(req.json));
			m.friends.add(f);
			return obj("ReplyId", f.get("FriendsId"));
		});

		s.on("updatefriend", req -> {
			Member m = members.get(req.integer("customerId"));
			JSONObject f = m == null ? null : friend(m, req.integer("friendId"));
			if (f == null) {
				return fail("没有找到该常用联系人");
			}
			String[][] keys = { { "FriendsName", "friendName" }, { "EngName", "friendEnName" }, { "FriendType", "friendType" },
					{ "PostalCode", "postalCode" }, { "Address", "address" }, { "Mobile", "mobile" }, { "Birthday", "birthday" } };
			for (String[] k : keys) {
				if (req.str(k[1]) != null) {
					f.put(k[0], req.str(k[1]));
				}
			}
			if (req.obj("certificate") != null) {
				f.put("CertificateInfo", certificates(req.obj("certificate")));
			}
			return ok();
		});

		s.on("delfriend", req -> {
			Member m = members.get(req.integer("customerId"));
			JSONObject f = m == null ? null : friend(m, req.integer("friendId"));
			if (f == null) {
				return fail("没有找到该常用联系人");
			}
			m.friends.remove(f);
			return ok();
		});

		s.on("domesticsubmitorder", req -> {
			Member m = members.get(req.integer("customerId"));
			JSONArray items = req.arr("flightCabinInfoList"), passengers = req.arr("passengerList");
			if (m == null) {
				return fail("请先登录");
			}
			if (items == null || items.isEmpty() || passengers == null || passengers.isEmpty()) {
				return fail("请选择航班和乘机人");
			}
			JSONObject askedFlight = (JSONObject) Req.get(items.getJSONObject(0), "flightItem");
			JSONObject askedCabin = (JSONObject) Req.get(items.getJSONObject(0), "cabinItem");
			JSONObject flight = askedFlight == null ? null
					: s.timetable.flight(text(askedFlight, "flightNo"), text(askedFlight, "orgDateTime").split(" ")[0]);
			JSONObject cabin = flight == null || askedCabin == null ? null : s.timetable.cabin(flight, text(askedCabin, "code"));
			if (cabin == null) {
				return fail("没有找到该航班舱位，请重新查询");
			}
			String seats = flight.getString("FlightNo") + " " + flight.getString("OrgDateTime").substring(0, 10) + " " + cabin.getString("Code");
			int left = cabin.getIntValue("Number") - sold.getOrDefault(seats, 0);
			if (left < passengers.size()) {
				return fail("该舱位余票不足（剩余" + left + "张），请选择其他舱位");
			}
			sold.merge(seats, passengers.size(), Integer::sum);
			boolean post = req.obj("orderPostInfo") != null;
			float total = (float) total(flight, cabin, passengers, post), before = (float) total(askedFlight, askedCabin, passengers, post);
			long orderId = ++nextId, groupId = ++nextId;
			float reduce = 0;
			JSONArray details = new JSONArray();
			for (Object o : passengers) {
				JSONObject p = (JSONObject) o;
				reduce += number(cabin, prices(p)[1]);
				details.add(obj("Id", ++nextId, "OrderId", orderId, "PassengerName", text(p, "friendName"),
						"PassengerType", (int) number(p, "friendType"), "BirthDay", text(p, "birthday"),
						"CertificateType", (int) number(p, "certificateCode"), "CertificateNumber", text(p, "certificateNumber"),
						"Mobile", text(p, "mobile"), "InsuranceCount", (int) number(p, "insureCount"), "Status", 0, "IsAllowReturn", false));
			}
			JSONObject rule = s.timetable.rule(flight.getString("Airline"), cabin.getString("Code"));
			JSONObject flightOrder = obj("OrderId", orderId, "TravelType", 1, "FlightNo", flight.get("FlightNo"),
					"AirlineCode", flight.get("Airline"), "AirlineName", flight.get("AirlineName"),
					"BeginAirportCode", flight.get("OrgAirport"), "BeginAirportName", flight.get("OrgAirportName"), "BeginTerm", flight.get("OrgTerm"),
					"EndAirportCode", flight.get("DstAirport"), "EndAirportName", flight.get("DstAirportName"), "EndTerm", flight.get("DstTerm"),
					"BeginDateTime", flight.getString("OrgDateTime") + ":00", "EndDateTime", flight.getString("DstDateTime") + ":00",
					"CabinCode", cabin.get("Code"), "CabinType", cabin.get("CabinType"), "PlaneStyle", flight.get("PlaneStyle"),
					"TicketPrice", cabin.get("AdultPrice"), "ChildPrice", cabin.get("ChildiePrice"), "InfantPrice", cabin.get("InfantPrice"),
					"ConstructFee", flight.get("AirportTax"), "FuelFee", flight.get("FuelTax"),
					"ChildConstructFee", flight.get("ChildConstructFee"), "ChildFuelFee", flight.get("ChildFuelFee"),
					"InfantConstructFee", flight.get("InfantConstructFee"), "InfantFuelFee", flight.get("InfantFuelFee"),
					"InsuranceFee", INSURANCE, "FlightOrderDetailList", details,
					"TicketRule", obj("AllowCancel", true, "AllowChange", true,
							"CancelRule", rule == null ? "" : rule.get("CancelRule"), "ChangeRule", rule == null ? "" : rule.get("ChangeRule")));
			JSONObject order = obj("OrderId", orderId, "OrderGroupId", groupId, "OrderTime", now(), "ProductType", 1,
					"CustomerId", m.id, "Status", 100, "StatusString", "订座成功", "TotalPrice", total, "TotalReducePrice", reduce,
					"OrderPriceDue", total, "CustomerLeftShouldPay", total, "IsAllowPay", true, "IsAllowReturn", false,
					"IsAllowCustomerCancel", true, "FlightOrder", flightOrder, "CommonOrder", null);
			orders.add(order);
			JSONArray list = new JSONArray();
			list.add(order);
			return obj("OrderList", list, "OrderGroupId", groupId,
					"OrderPriceChangeState", Math.abs(total - before) < 0.005 ? 0 : total < before ? -1 : 1);
		});

		s.on("getorders", req -> {
			Member m = members.get(req.integer("customerId"));
			if (m == null) {
				return fail("请先登录");
			}
			long id = req.lng("orderId");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.get(i);
				if (o.getIntValue("CustomerId") == m.id && (id == 0 || o.getLongValue("OrderId") == id)) {
					list.add(o);
				}
			}
			int take = req.integer("takeCount") > 0 ? req.integer("takeCount") : 10, page = Math.max(req.integer("pageIndex"), 1);
			return obj("DataCount", list.size(), "Account", req.bool("loadAccountInfo") ? account(m) : null,
					"OrderList", list.subList(Math.min(list.size(), (page - 1) * take), Math.min(list.size(), page * take)));
		});

		s.on("cancelorder", req -> {
			JSONObject order = order(req);
			if (order == null) {
				return fail("没有找到该订单");
			}
			if (!order.getBooleanValue("IsAllowCustomerCancel")) {
				return fail("该订单当前不能取消");
			}
			if (order.getIntValue("ProductType") == 1) {
				JSONObject f = order.getJSONObject("FlightOrder");
				sold.merge(f.getString("FlightNo") + " " + f.getString("BeginDateTime").substring(0, 10) + " " + f.getString("CabinCode"),
						-f.getJSONArray("FlightOrderDetailList").size(), Integer::sum);
				order.put("Status", 130);
				order.put("StatusString", "取消成功");
			} else {
				order.put("Status", 401);
				order.put("StatusString", "已取消");
			}
			order.put("IsAllowPay", false);
			order.put("IsAllowCustomerCancel", false);
			return ok();
		});

		s.on("flightorderreturn", req -> {
			JSONObject order = null;
			for (JSONObject o : orders) {
				if (o.getLongValue("OrderId") == req.lng("orderId") && o.getIntValue("ProductType") == 1) {
					order = o;
				}
			}
			if (order == null || !order.getBooleanValue("IsAllowReturn")) {
				return fail("该订单当前不能退票");
			}
			Set<String> ids = new HashSet<String>();
			for (String id : text(req.json, "orderDetailIds").split(",")) {
				ids.add(id.trim());
			}
			JSONArray details = order.getJSONObject("FlightOrder").getJSONArray("FlightOrderDetailList");
			int applied = 0, now = 0;
			for (Object o : details) {
				JSONObject d = (JSONObject) o;
				if (d.getIntValue("Status") == 0 && ids.contains(d.getString("Id"))) {
					d.put("Status", 100);
					d.put("IsAllowReturn", false);
					now++;
				}
				applied += d.getIntValue("Status") == 0 ? 0 : 1;
			}
			if (now == 0) {
				return fail("请选择要退票的乘机人");
			}
			order.put("Status", applied == details.size() ? 123 : 122);
			order.put("StatusString", applied == details.size() ? "全部退票" : "部分退票");
			order.put("IsAllowReturn", applied < details.size());
			return ok();
		});

		s.on("productquery", req -> {
			JSONArray all = data.getJSONArray("products"), products = new JSONArray();
			int take = req.integer("takeCount") > 0 ? req.integer("takeCount") : 10, page = Math.max(req.integer("pageIndex"), 1);
			for (int i = (page - 1) * take; i < Math.min(all.size(), page * take); i++) {
				JSONObject p = all.getJSONObject(i);
				products.add(obj("ProductId", p.get("ProductId"), "Title", p.get("Title"), "MarketPrice", p.get("MarketPrice"),
						"SellingValueOnline", p.get("SellingValueOnline"), "Summary", p.get("Summary"),
						"IconUrl", s.baseUrl() + p.getString("IconUrl"), "MaxUseNumber", p.get("MaxUseNumber")));
			}
			return obj("Products", products, "DataCount", all.size());
		});

		s.on("creditcardquery", req -> {
			Member m = members.get(req.integer("customerId"));
			if (m == null) {
				return fail("请先登录");
			}
			return m.cards.isEmpty() ? fail("您还没有快捷支付信用卡") : obj("CardInfo", m.cards);
		});

		s.on("payorderquery", req -> {
			Member m = members.get(req.integer("customerId"));
			JSONObject order = req.lng("orderId") == 0 ? null : order(req);
			if (m == null) {
				return fail("请先登录");
			}
			if (req.lng("orderId") != 0 && order == null) {
				return fail("没有找到该订单");
			}
			return obj("Order", order, "Account", account(m), "TotalPrice", order == null ? 0 : order.get("TotalPrice"),
					"ShouldPayTotalPrice", order == null ? 0 : order.get("CustomerLeftShouldPay"));
		});

		s.on("orderpay", req -> {
			Member m = members.get(req.integer("customerId"));
			if (m == null) {
				return fail("请先登录");
			}
			// orderId 0 buys a card: its order is made only once the payment goes ahead
			long orderId = req.lng("orderId");
			JSONObject order = orderId == 0 ? null : order(req), product = orderId == 0 ? product(req.integer("productId")) : null;
			if (order == null && product == null) {
				return fail(orderId == 0 ? "没有找到该产品" : "没有找到该订单");
			}
			if (order != null && !order.getBooleanValue("IsAllowPay")) {
				return fail("该订单当前不能支付");
			}
			float price = order != null ? order.getFloatValue("CustomerLeftShouldPay") : product.getFloatValue("SellingValueOnline");
			float apply = (float) number(req.json, "applyAmount");
			int payType = req.integer("payType");
			if (payType == 1) {
				if (m.balance < price) {
					return fail("您的钱包余额不足");
				}
				pay(m, order == null ? cardOrder(s, m, product) : order, price);
				return ok();
			}
			if (payType != 2 && payType != 4) {
				return fail("不支持的支付方式");
			}
			if (apply <= 0 || apply > price || price - apply > m.balance) {
				return fail("支付金额不正确，请重新支付");
			}
			if (payType == 4) {
				JSONObject card = req.obj("creditCardInfo");
				String last4 = card == null ? null : cardLast4.get((long) number(card, "creditCardId"));
				if (last4 == null || !last4.equals(text(card, "cardNoLast4"))) {
					return fail("信用卡后四位不正确");
				}
			}
			order = order == null ? cardOrder(s, m, product) : order;
			long charge = ++nextId;
			charges.put(charge, obj("CustomerId", m.id, "OrderId", order.get("OrderId"), "Wallet", price - apply, "Paid", false));
			String form = null;
			if (payType == 2 && req.integer("aliPayType") == 0) {
				form = new String(html("支付确认", "<h3>支付确认（沙箱页面，不会实际扣款）</h3><p>订单号：" + order.get("OrderId")
						+ "</p><p>金额：￥" + apply + "</p><form action=\"" + s.baseUrl() + "pay/done.html\" method=\"get\">"
						+ "<input type=\"hidden\" name=\"charge\" value=\"" + charge + "\"/><input type=\"submit\" value=\"确认支付\"/></form>"),
						StandardCharsets.UTF_8);
			} else if (payType == 2) {
				form = "partner=\"stand-in\"&out_trade_no=\"" + charge + "\"&subject=\"订单" + order.get("OrderId") + "\"&total_fee=\"" + apply + "\"";
			}
			return obj("ChargeApplyId", charge, "TradeNo", charge, "TotalFee", apply, "Subject", "订单" + order.get("OrderId"),
					"ChargeSubmitForm", form);
		});

		s.on("payvalidate", req -> {
			JSONObject charge = charges.get(req.lng("chargeApplyId"));
			if (charge == null) {
				return fail("没有找到该支付记录");
			}
			if (!PaymentGateway.paid) {
				return obj("ChargeStatus", 1);
			}
			if (!charge.getBooleanValue("Paid")) {
				Member m = members.get(charge.getIntValue("CustomerId"));
				JSONObject order = null;
				for (JSONObject o : orders) {
					order = o.getLongValue("OrderId") == charge.getLongValue("OrderId") ? o : order;
				}
				if (!order.getBooleanValue("IsAllowPay") || m.balance < charge.getFloatValue("Wallet")) {
					return fail(order.getBooleanValue("IsAllowPay") ? "您的钱包余额不足" : "该订单当前不能支付");
				}
				charge.put("Paid", true);
				pay(m, order, charge.getFloatValue("Wallet"));
			}
			return obj("ChargeStatus", 3);
		});
	}

	/** Marks an order paid, taking the wallet share from the customer's balance. */
	static void pay(Member m, JSONObject order, float wallet) {
		m.balance -= wallet;
		order.put("CustomerLeftShouldPay", 0);
		order.put("CustomerActualPay", order.get("TotalPrice"));
		order.put("PayTime", now());
		order.put("IsAllowPay", false);
		order.put("IsAllowCustomerCancel", false);
		if (order.getIntValue("ProductType") == 1) {
			order.put("Status", 120);
			order.put("StatusString", "出票成功");
			order.put("IsAllowReturn", true);
			for (Object d : order.getJSONObject("FlightOrder").getJSONArray("FlightOrderDetailList")) {
				((JSONObject) d).put("IsAllowReturn", true);
			}
		} else {
			order.put("Status", 404);
			order.put("StatusString", "已支付");
			m.times += order.getJSONObject("CommonOrder").getJSONObject("Product").getIntValue("MaxUseNumber");
			m.payTimes++;
			m.endDate = LocalDate.now().plusYears(1).toString();
		}
	}

	static JSONObject product(int productId) {
		for (Object o : data.getJSONArray("products")) {
			if (((JSONObject) o).getIntValue("ProductId") == productId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A new unpaid card order for a product of products.json. */
	static JSONObject cardOrder(ReplacementServer s, Member m, JSONObject p) {
		long id = ++nextId;
		JSONObject order = obj("OrderId", id, "OrderGroupId", id, "OrderTime", now(), "ProductType", 128,
				"ProductId", p.get("ProductId"), "CustomerId", m.id, "Status", 403, "StatusString", "待支付",
				"TotalPrice", p.get("SellingValueOnline"), "OrderPriceDue", p.get("SellingValueOnline"),
				"CustomerLeftShouldPay", p.get("SellingValueOnline"), "IsAllowPay", true, "IsAllowReturn", false,
				"IsAllowCustomerCancel", true, "FlightOrder", null,
				"CommonOrder", obj("BuyNum", 1, "IsOfflinePay", false, "Product", obj("OrderId", id,
						"ProductName", p.get("Title"), "IconUrl", s.baseUrl() + p.getString("IconUrl"),
						"MarketPrice", p.get("MarketPrice"), "SellingValueOnline", p.get("SellingValueOnline"),
						"ProductValue", p.get("MarketPrice"), "MaxUseNumber", p.get("MaxUseNumber"))));
		orders.add(order);
		return order;
	}

	/** The order of the request's orderId, when it belongs to the request's customerId. */
	static JSONObject order(Req req) {
		for (JSONObject o : orders) {
			if (o.getLongValue("OrderId") == req.lng("orderId") && o.getIntValue("CustomerId") == req.integer("customerId")) {
				return o;
			}
		}
		return null;
	}

	/** Adult, child or infant keys of price, reduction, construction fee and fuel fee for a passenger's friendType. */
	static String[] prices(JSONObject passenger) {
		int type = (int) number(passenger, "friendType");
		return type == 1 ? INFANT : type == 2 ? CHILD : ADULT;
	}

	/** The order total as the app works it out (CreateOrderActivity.totalFee), from a flight and cabin in any key case. */
	static double total(JSONObject flight, JSONObject cabin, JSONArray passengers, boolean post) {
		double sum = post ? EXPRESS_FEE : 0;
		for (Object o : passengers) {
			String[] k = prices((JSONObject) o);
			sum += number(cabin, k[0]) - number(cabin, k[1]) + number(flight, k[2]) + number(flight, k[3])
					+ (number((JSONObject) o, "insureCount") > 0 ? INSURANCE : 0);
		}
		return sum;
	}

	static Member newMember() {
		Member m = new Member();
		m.id = (int) ++nextId;
		m.addTime = now();
		m.balance = data.getFloatValue("wallet");
		members.put(m.id, m);
		return m;
	}

	static Member memberByMobile(String mobile) {
		for (Member m : members.values()) {
			if (!m.mobile.isEmpty() && m.mobile.equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	/** Checks and uses up the code of the request's serial number; returns the notice when it does not match. */
	static String checkCode(Req req, String mobile, int type) {
		String serial = text(req.json, "validateCodeSerialNumber");
		String[] c = codes.get(serial);
		if (c == null || !c[0].equals(mobile) || !c[1].equals(String.valueOf(type))) {
			return "请先获取验证码";
		}
		if (!c[2].equals(text(req.json, "validateCode"))) {
			return "验证码错误";
		}
		codes.remove(serial);
		return null;
	}

	static JSONObject registered(Member m) {
		return obj("CustomerId", m.id, "Customer", customer(m));
	}

	static JSONObject customer(Member m) {
		return obj("CustomerId", m.id, "LoginName", m.mobile.isEmpty() ? "游客" + m.id : m.mobile, "Mobile", m.mobile,
				"CustomerLevel", 0, "OrganizationId", 3125, "Status", 0, "AddTime", m.addTime,
				"CustomerEx", obj("LingLiUseableTimes", m.times, "LingLiPayTimes", m.payTimes, "LingLiEndDate", m.endDate));
	}

	static JSONObject account(Member m) {
		return obj("Balance", m.balance, "CanUseBalance", m.balance, "LingLiUseableTimes", m.times, "LingLiEndDate", m.endDate);
	}

	static JSONObject friend(Member m, int friendId) {
		for (JSONObject f : m.friends) {
			if (f.getIntValue("FriendsId") == friendId) {
				return f;
			}
		}
		return null;
	}

	/** The one-entry CertificateInfo list from certificate keys in any case. */
	static JSONArray certificates(JSONObject c) {
		JSONArray list = new JSONArray();
		list.add(obj("CertificateCode", (int) number(c, "certificateCode"), "CertificateDescription", text(c, "certificateDescription"),
				"CertificateNumber", text(c, "certificateNumber"), "CertificatePeriod", text(c, "certificatePeriod")));
		return list;
	}

	static String text(JSONObject o, String key) {
		return Objects.toString(Req.get(o, key), "");
	}

	static double number(JSONObject o, String key) {
		Object v = Req.get(o, key);
		return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static byte[] html(String title, String body) {
		return ("<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A solid-colour PNG. */
	static byte[] png(int rgb, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	static String resource(String name) {
		try (InputStream in = CustomerActions.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
