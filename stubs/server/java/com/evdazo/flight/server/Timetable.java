package com.evdazo.flight.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the backend's flight data: the cities, weekly timetable, fares, rules, weather and notices of
 * timetable.json (on the class path), answered for a date in the shapes the app's models read.
 */
public class Timetable {
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter LOOSE_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

	final JSONObject data;
	/** The clock for "today" and flight status; a test may set a fixed one. */
	public Clock clock = Clock.systemDefaultZone();

	Timetable(JSONObject data) {
		this.data = data;
	}

	public static Timetable load() {
		try (InputStream in = Timetable.class.getResourceAsStream("/timetable.json")) {
			return new Timetable(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** An ordered object from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** A date as yyyy-MM-dd, also unpadded (2013-5-15); null when it is not one. */
	static LocalDate day(String date) {
		try {
			return LocalDate.parse(date.trim(), LOOSE_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	LocalDate today() {
		return LocalDate.now(clock);
	}

	JSONArray cities() {
		return data.getJSONArray("cities");
	}

	JSONObject city(String code) {
		for (Object o : cities()) {
			if (((JSONObject) o).getString("code").equalsIgnoreCase(code)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	JSONObject cityOfAirport(String airportCode) {
		for (Object o : cities()) {
			for (String a : ((JSONObject) o).getJSONObject("airports").keySet()) {
				if (a.equalsIgnoreCase(airportCode)) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/** The city of a city name, city code or airport name. */
	JSONObject cityByName(String name) {
		for (Object o : cities()) {
			JSONObject c = (JSONObject) o;
			if (c.getString("name").equals(name) || c.getString("code").equalsIgnoreCase(name)
					|| c.getJSONObject("airports").containsValue(name)) {
				return c;
			}
		}
		return null;
	}

	public String cityName(String cityCode) {
		JSONObject c = city(cityCode);
		return c == null ? null : c.getString("name");
	}

	public String cityNameOfAirport(String airportCode) {
		JSONObject c = cityOfAirport(airportCode);
		return c == null ? null : c.getString("name");
	}

	/** The airports of a city code, or the airport itself when given an airport code; null when unknown. */
	Set<String> airports(String code) {
		JSONObject c = city(code);
		if (c != null) {
			return c.getJSONObject("airports").keySet();
		}
		return cityOfAirport(code) == null ? null : Collections.singleton(code.toUpperCase());
	}

	/** The timetable entry of a flight number. */
	JSONObject schedule(String flightNo) {
		for (Object o : data.getJSONArray("flights")) {
			if (((JSONObject) o).getString("no").equalsIgnoreCase(flightNo)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** That flight departing on date (yyyy-MM-dd) as flightsearch lists it, all cabins, or null when it does not fly then. */
	public JSONObject flight(String flightNo, String date) {
		JSONObject s = schedule(flightNo);
		LocalDate d = date == null ? null : day(date);
		return s == null || d == null ? null : flight(s, d);
	}

	JSONObject flight(JSONObject s, LocalDate d) {
		if (s.getString("days").indexOf('0' + d.getDayOfWeek().getValue()) < 0) {
			return null;
		}
		String no = s.getString("no"), from = s.getString("from"), to = s.getString("to");
		JSONObject fare = fare(from, to);
		LocalDateTime dep = d.atTime(LocalTime.parse(s.getString("dep")));
		LocalDateTime arr = d.plusDays(s.getIntValue("nextDay")).atTime(LocalTime.parse(s.getString("arr")));
		JSONArray cabins = new JSONArray();
		for (Object o : fare.getJSONArray("cabins")) {
			JSONObject c = (JSONObject) o;
			if (s.getString("cabins").contains(c.getString("Code"))) {
				JSONObject cabin = new JSONObject(true);
				cabin.putAll(data.getJSONObject("cabinDefaults"));
				cabin.putAll(c);
				cabins.add(cabin);
			}
		}
		cabins.sort(Comparator.comparingDouble(c -> price((JSONObject) c)));
		JSONObject f = obj("Airline", no.substring(0, 2), "AirlineName", data.getJSONObject("airlines").getString(no.substring(0, 2)),
				"BasePrice", fare.get("price"), "Cabin", cabins, "CabinsCount", cabins.size(),
				"DelayPercent", s.get("punctuality"), "Distance", fare.get("distance"),
				"DstAirport", to, "DstAirportName", airportName(to), "DstDateTime", arr.format(DATE_TIME), "DstTerm", s.getString("toTerm"),
				"FlightNo", no, "FlyTime", Duration.between(dep, arr).toMinutes(), "HasMeal", true,
				"OrgAirport", from, "OrgAirportName", airportName(from), "OrgDateTime", dep.format(DATE_TIME), "OrgTerm", s.getString("fromTerm"),
				"PlaneStyle", s.getString("plane"), "PlaneType", s.getString("type"), "StopNumber", 0);
		f.putAll(data.getJSONObject("fees"));
		return f;
	}

	private String airportName(String airportCode) {
		return cityOfAirport(airportCode).getJSONObject("airports").getString(airportCode);
	}

	private JSONObject fare(String fromAirport, String toAirport) {
		String a = cityOfAirport(fromAirport).getString("code"), b = cityOfAirport(toAirport).getString("code");
		JSONObject fares = data.getJSONObject("fares");
		return fares.containsKey(a + "-" + b) ? fares.getJSONObject(a + "-" + b) : fares.getJSONObject(b + "-" + a);
	}

	static double price(JSONObject cabin) {
		return cabin.getDoubleValue("AdultPrice") - cabin.getDoubleValue("ReducePrice");
	}

	/** The flights departing on day from one of the from airports to one of the to airports, by departure time. */
	List<JSONObject> flights(Set<String> from, Set<String> to, LocalDate day) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("flights")) {
			JSONObject s = (JSONObject) o;
			JSONObject f = from.contains(s.getString("from")) && to.contains(s.getString("to")) ? flight(s, day) : null;
			if (f != null) {
				list.add(f);
			}
		}
		list.sort(Comparator.comparing(f -> f.getString("OrgDateTime")));
		return list;
	}

	/** The flight's cabins whose type is in the mask (Y1 C2 F4; 0 = all), cheapest first. */
	static JSONArray cabins(JSONObject flight, int mask) {
		JSONArray list = new JSONArray();
		for (Object o : flight.getJSONArray("Cabin")) {
			if (mask == 0 || (((JSONObject) o).getIntValue("CabinType") & mask) != 0) {
				list.add(o);
			}
		}
		return list;
	}

	public JSONObject cabin(JSONObject flight, String cabinCode) {
		for (Object o : flight.getJSONArray("Cabin")) {
			if (((JSONObject) o).getString("Code").equalsIgnoreCase(cabinCode)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Refund and change rules of a cabin code (the same for every airline), or null for an unknown code. */
	public JSONObject rule(String airline, String cabinCode) {
		JSONObject r = cabinCode == null ? null : data.getJSONObject("rules").getJSONObject(cabinCode.toUpperCase());
		return r == null ? null : obj("CancelRule", r.getString("CancelRule"), "ChangeRule", r.getString("ChangeRule"));
	}

	/** The flight's status model (FlightDynamicResultModel keys) on the day it departs, or null when it does not fly then. */
	JSONObject dynamic(String flightNo, LocalDate day) {
		JSONObject s = schedule(flightNo);
		JSONObject f = s == null ? null : flight(s, day);
		if (f == null) {
			return null;
		}
		LocalDateTime now = LocalDateTime.now(clock);
		LocalDateTime dep = LocalDateTime.parse(f.getString("OrgDateTime"), DATE_TIME);
		LocalDateTime arr = LocalDateTime.parse(f.getString("DstDateTime"), DATE_TIME);
		int delay = s.getIntValue("delay");
		String status = "计划", realDep = "", realArr = "";
		if (!now.isBefore(arr.plusMinutes(delay))) {
			status = "到达";
			realArr = arr.plusMinutes(delay).toLocalTime().toString();
		} else if (!now.isBefore(dep.plusMinutes(delay))) {
			status = "起飞";
		} else if (delay > 0 && !now.isBefore(dep)) {
			status = "延误";
		}
		if (!realArr.isEmpty() || "起飞".equals(status)) {
			realDep = dep.plusMinutes(delay).toLocalTime().toString();
		}
		return obj("SrcCity", cityNameOfAirport(s.getString("from")), "DstCity", cityNameOfAirport(s.getString("to")),
				"AirLine", f.getString("AirlineName"), "FlightNo", f.getString("FlightNo"),
				"PlanDeptime", dep.toLocalTime().toString(), "RealDeptime", realDep,
				"PlanArrtime", arr.toLocalTime().toString(), "RealArrtime", realArr,
				"OrgTerminal", f.getString("OrgTerm"), "DstTerminal", f.getString("DstTerm"), "Status", status);
	}

	/** Five days of weather from today for a city name (or code or airport name), or null when unknown. */
	JSONArray weathers(String cityName, String iconBase) {
		JSONObject c = cityByName(cityName);
		if (c == null) {
			return null;
		}
		JSONArray patterns = c.getJSONArray("weather"), list = new JSONArray();
		for (int i = 0; i < 5; i++) {
			LocalDate d = today().plusDays(i);
			JSONArray w = patterns.getJSONArray((int) (d.toEpochDay() % patterns.size()));
			list.add(obj("Date", d.toString(), "Weather", w.getString(0), "TemperatureMin", w.getIntValue(1),
					"TemperatureMax", w.getIntValue(2),
					"ImageUrl", iconBase + "img/weather/" + data.getJSONObject("weatherIcons").getString(w.getString(0)) + ".png"));
		}
		return list;
	}
}
