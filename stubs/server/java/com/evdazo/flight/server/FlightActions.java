package com.evdazo.flight.server;

import static com.evdazo.flight.server.ReplacementServer.fail;
import static com.evdazo.flight.server.ReplacementServer.ok;
import static com.evdazo.flight.server.Timetable.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the backend's flight and common actions: cities, flight search, cabins, rules, flight status,
 * follows, weather, notices (also of the followed flights' status changes) and feedback, answered from the
 * Timetable for the date asked.
 */
public class FlightActions {
	static final List<JSONObject> reports = new ArrayList<JSONObject>();

	/** The follow requests flightremind has taken, oldest first. */
	public static final List<JSONObject> follows = new ArrayList<JSONObject>();

	/** The feedback clientreport has kept, oldest first (each the request as sent). */
	public static List<JSONObject> reports() {
		return reports;
	}

	static void register(ReplacementServer s) {
		Timetable t = s.timetable;
		follows.clear();
		reports.clear();
		Map<String, Set<Object>> given = new HashMap<String, Set<Object>>();
		Map<JSONObject, String> told = new IdentityHashMap<JSONObject, String>(); // follow -> status its device was last told
		AtomicLong noticeIds = new AtomicLong(1000);
		// the airline logos and weather icons the app loads: one placeholder PNG each, a colour per airline and weather
		for (String code : t.data.getJSONObject("airlines").keySet()) {
			s.serveResource("/img/airline/" + code + ".png");
		}
		for (Object name : t.data.getJSONObject("weatherIcons").values()) {
			s.serveResource("/img/weather/" + name + ".png");
		}

		s.on("flightcity", req -> {
			JSONArray info = new JSONArray();
			for (Object o : t.cities()) {
				JSONObject c = (JSONObject) o;
				info.add(obj("CityName", c.get("name"), "CityCode", c.get("code"), "CityStartLetter", c.get("letter")));
			}
			return obj("info", info);
		});

		s.on("flightsearch", req -> {
			Set<String> from = t.airports(req.str("from")), to = t.airports(req.str("to"));
			LocalDate day = req.str("date") == null ? null : Timetable.day(req.str("date"));
			if (from == null || to == null) {
				return fail("没有找到城市: " + (from == null ? req.str("from") : req.str("to")));
			}
			if (day == null) {
				return fail("日期格式不正确: " + req.str("date"));
			}
			JSONArray list = new JSONArray();
			for (JSONObject f : t.flights(from, to, day)) {
				JSONArray cabins = Timetable.cabins(f, req.integer("cabinType"));
				if (!cabins.isEmpty()) {
					f.put("Cabin", cabins);
					f.put("CabinsCount", cabins.size());
					list.add(f);
				}
			}
			return obj("FlightSearchReplayData", list);
		});

		s.on("flightcabin", req -> {
			// the flight leaving on the date asked; an overnight flight asked for by its arrival date is also looked
			// for on the day before
			LocalDate day = req.str("date") == null ? null : Timetable.day(req.str("date"));
			Set<String> from = t.airports(req.str("from")), to = t.airports(req.str("to"));
			JSONObject f = null;
			for (int back = 0; day != null && f == null && back < 2; back++) {
				f = t.flight(req.str("flightNo"), day.minusDays(back).toString());
				if (f != null && (back == 1 && !f.getString("DstDateTime").startsWith(day.toString())
						|| from != null && !from.contains(f.getString("OrgAirport"))
						|| to != null && !to.contains(f.getString("DstAirport")))) {
					f = null;
				}
			}
			JSONArray cabins = f == null ? null : Timetable.cabins(f, req.integer("cabinType"));
			if (cabins == null || cabins.isEmpty()) {
				return fail("没有找到航班" + req.str("flightNo") + "的舱位信息");
			}
			for (Object o : cabins) { // the seats left that day: less those its orders took
				JSONObject c = (JSONObject) o;
				c.put("Number", c.getIntValue("Number") - CustomerActions.sold.getOrDefault(
						f.getString("FlightNo") + " " + f.getString("OrgDateTime").substring(0, 10) + " " + c.getString("Code"), 0));
			}
			return obj("Cabin", cabins);
		});

		s.on("domesticrule", req -> {
			JSONObject rule = t.rule(req.str("airLine"), req.str("cabinNo"));
			return rule == null ? fail("没有找到该舱位的退改签规定") : obj("info", rule);
		});

		s.on("flightdynamic", req -> {
			JSONArray models = new JSONArray();
			String src = "", dst = "";
			if (req.integer("searchType") == 1) {
				String[] numbers = Objects.toString(req.str("flightNO"), "").split(",");
				String[] dates = Objects.toString(req.str("flyDate"), "").split(",");
				for (int i = 0; i < numbers.length; i++) {
					String no = numbers[i].trim().toUpperCase();
					LocalDate day = i < dates.length ? Timetable.day(dates[i]) : null;
					day = day == null ? t.today() : day;
					if (t.schedule(no) == null) {
						return fail("没有找到航班: " + no);
					}
					JSONObject m = t.dynamic(no, day);
					if (m == null) {
						return fail("航班" + no + "在" + day + "没有航班计划");
					}
					models.add(m);
				}
			} else if (req.integer("searchType") == 2) {
				Set<String> from = t.airports(req.str("startCity")), to = t.airports(req.str("endCity"));
				if (from == null || to == null) {
					return fail("没有找到城市: " + (from == null ? req.str("startCity") : req.str("endCity")));
				}
				for (JSONObject f : t.flights(from, to, t.today())) {
					models.add(t.dynamic(f.getString("FlightNo"), t.today()));
				}
				src = Objects.toString(t.cityName(req.str("startCity")), "");
				dst = Objects.toString(t.cityName(req.str("endCity")), "");
			} else {
				return fail("查询方式不正确");
			}
			int late = 0;
			for (Object m : models) {
				late += "延误".equals(((JSONObject) m).getString("Status")) ? 1 : 0;
			}
			return obj("info", obj("Models", models, "SrcCity", src, "DstCity", dst, "Latest2HourNumber", 0, "LateNumber", late));
		});

		s.on("flightremind", req -> {
			follows.add(req.json);
			told.put(req.json, status(t, req.json));
			System.out.println("[server] follow " + req.str("flightNo") + " " + req.str("flyDate") + " type "
					+ req.integer("businessType") + " by customer " + req.integer("customerId") + " / " + req.str("deviceToken"));
			return ok();
		});

		s.on("cityweatherquery", req -> {
			JSONArray weathers = t.weathers(req.str("cityName"), s.baseUrl());
			return weathers == null ? fail("没有找到城市: " + req.str("cityName")) : obj("Weathers", weathers);
		});

		s.on("getnotice", req -> {
			// a notice goes once to each device, and only when newer than the pull time the device sends back
			String pullTime = req.str("pullTime");
			Set<Object> seen = given.computeIfAbsent(String.valueOf(req.str("deviceToken")), k -> new HashSet<Object>());
			JSONArray info = new JSONArray();
			for (Object o : t.data.getJSONArray("notices")) {
				JSONObject n = (JSONObject) o;
				if ((pullTime == null || pullTime.isEmpty() || n.getString("AddTime").compareTo(pullTime) > 0)
						&& seen.add(n.get("NoticeId"))) {
					info.add(n);
				}
			}
			// and a notice for each of this device's follows whose flight's status has changed since it was last told
			String now = LocalDateTime.now(t.clock).format(Timetable.STAMP);
			for (JSONObject f : follows) {
				String status = Objects.equals(Req.get(f, "deviceToken"), req.str("deviceToken")) ? status(t, f) : null;
				if (status != null && !status.equals(told.put(f, status))) {
					info.add(obj("NoticeId", noticeIds.incrementAndGet(), "Content", "您关注的航班" + Req.get(f, "flightNo") + "（"
							+ Req.get(f, "flyDate") + "）状态：" + status, "From", "航班动态", "AddTime", now, "PushType", 0, "Relationurl", ""));
				}
			}
			return obj("Info", info, "PullTime", now);
		});

		s.on("clientreport", req -> {
			reports.add(req.json);
			System.out.println("[server] feedback from customer " + req.integer("customerId") + " (" + req.str("reporter")
					+ ", " + req.str("mobile") + "): " + req.str("content"));
			return ok();
		});
	}

	/** The status flightdynamic gives now for a follow's flight on its day, or null when it does not fly then. */
	static String status(Timetable t, JSONObject follow) {
		LocalDate day = Timetable.day(Objects.toString(Req.get(follow, "flyDate"), ""));
		JSONObject m = day == null ? null : t.dynamic(Objects.toString(Req.get(follow, "flightNo"), ""), day);
		return m == null ? null : m.getString("Status");
	}
}
