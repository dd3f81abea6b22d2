/*
 * Keeps the followed-flight list in one JSON file shared by all customers, with a static in-memory
 * copy of every entry. read loads the file into that copy when the copy is empty or when asked,
 * and returns only the current customer's entries plus those with customer id 0. save merges the
 * given list with other customers' cached entries, rewrites the file, reloads the cache and calls
 * initAlarm on a new PushManager. removeTimeOutFlights drops entries older than yesterday through
 * save, and the other helpers count entries or match them by their fields.
 */
package com.evdazo.flight.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblenix.util.FileUtil;
import com.oblenix.util.LogUtil;
import com.oblenix.util.StringUtil;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.receiver.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicManager {
	public static final int MAX_ATTENTION_NUMBER_PER_DAY = 5;
	/**
	 * Zero-padded year-month-day, so these strings sort in date order as plain text;
	 * removeTimeOutFlights depends on that.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final String FILE_NAME = "dynamic_flight_file";

	/**
	 * Holds the entries of every customer as last loaded from the file; read filters them per
	 * customer on each call.
	 */
	private static List<FlightDynamicResultModel> cachedFlights = new ArrayList<FlightDynamicResultModel>();

	/**
	 * Replaces the current customer's entries with the given list and keeps other customers'
	 * entries, so the list must hold all of the current customer's follows, not just new ones.
	 */
	public static void save(Context context, List<FlightDynamicResultModel> flights) {
		try {
			for(FlightDynamicResultModel f : flights){
				// Entries without a customer id are stamped with the current customer before
				// merging.
				if(f.getCustomerId() == null) {
					f.setCustomerId(Constants.customerId);
				}
			}
			// 保留其他用户的关注
			read(context, false);
			// Cached entries of the current customer and those with id 0 are left out here, which
			// is how entries missing from the given list get deleted.
			List<FlightDynamicResultModel> all = new ArrayList<FlightDynamicResultModel>(flights);
			for (FlightDynamicResultModel f : cachedFlights) {
				if (f.getCustomerId() != Constants.customerId && f.getCustomerId() != 0) {
					all.add(f);
				}
			}
			// A failed write is printed and ignored; the reload below then brings back whatever
			// the file still holds.
			FileUtil.writeFile(context, FILE_NAME, JSON.toJSONString(all));
		} catch (Exception e) {
			e.printStackTrace();
		}
		read(context, true);		

		new PushManager(context).initAlarm();
	}

	public static List<FlightDynamicResultModel> read(Context context,boolean forceReadFromFile) {
		// An empty file leaves the cache empty, so each later call reads the file again.
		if(cachedFlights.size() == 0 || forceReadFromFile){
			List<FlightDynamicResultModel> flights = null;
			try {
				flights = JSON.parseArray(FileUtil.readFile(context, FILE_NAME), FlightDynamicResultModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A parse exception or a null result both end as an empty cache.
			if (flights == null) {
				flights = new ArrayList<FlightDynamicResultModel>();
			}
			cachedFlights.clear();
			cachedFlights.addAll(flights);
		}
		
		// The returned list is new, so removing from it leaves the cache untouched until it is
		// passed to save.
		List<FlightDynamicResultModel> flights = new ArrayList<FlightDynamicResultModel>();
		int customerId = Constants.customerId;
		for(FlightDynamicResultModel f : cachedFlights) {
			int c = f.getCustomerId();
			// Entries with customer id 0 are shown to every customer.
			if(c == customerId || c == 0) {
				flights.add(f);
			}
		}
		return flights;
	}

	public static int getAttentionedNumberOfToday(List<FlightDynamicResultModel> flights) {
		int n = 0;
		if (flights == null) {
			return n;
		}

		// Counts only entries whose stored date text equals today's date in the same pattern; a
		// null list gives 0.
		String todayDateStr = new SimpleDateFormat(DATE_FORMAT).format(new Date());
		for (FlightDynamicResultModel model : flights) {
			if (todayDateStr.equals(model.getAttentionDate())) {
				n++;
			}
		}

		return n;
	}

	/**
	 * 删除过期关注
	 */
	public static boolean removeTimeOutFlights(Context context) {
		List<FlightDynamicResultModel> flights = read(context, false);
		boolean removed = false;
		Calendar cal = Calendar.getInstance();
		// Entries dated yesterday or later are kept; anything earlier, or with no date, is
		// dropped.
		cal.add(Calendar.DATE, -1);
		String yestodayDateStr = new SimpleDateFormat(DynamicManager.DATE_FORMAT).format(cal.getTime());
		// Walking backwards keeps the indexes of unvisited entries valid after each removal.
		for(int i = flights.size() - 1; i >= 0; i--){
			FlightDynamicResultModel model = flights.get(i);
			String date = model.getAttentionDate();
			if(TextUtils.isEmpty(date)){
				flights.remove(i);
				removed = true;
				LogUtil.d("删除缺少日期的关注");
			}else{
				// Text comparison works because of the zero-padded pattern: a date two days back
				// sorts below yesterday's string and is removed, while yesterday's own date
				// compares equal and stays.
				if(yestodayDateStr.compareTo(date) > 0){
					flights.remove(i);
					removed = true;
					LogUtil.d("删除过期的关注");
				}
			}
		}

		if(removed){
			// Saving passes only the current customer's entries; save keeps the other customers'.
			DynamicManager.save(context,flights );
			DynamicManager.read(context, true);
		}
		return removed;
	}

	public static boolean removeSameFlightFromList(List<FlightDynamicResultModel> flights, FlightDynamicResultModel flight){
		boolean removed = false;
		if(flights == null || flight == null){
			return removed;
		}

		// Removes every matching entry in place, not only the first; returns false for a null list
		// or flight.
		for(int i = flights.size() - 1; i >= 0; i--){
			if(isSameFlight(flights.get(i) , flight)){
				flights.remove(i);
				removed = true;
			}
		}

		return removed;
	}

	public static boolean hasSameFlight(List<FlightDynamicResultModel> flights, FlightDynamicResultModel flight){
		boolean found = false;
		if(flights == null || flight == null){
			return found;
		}

		// Checks the whole list without stopping early; the result is true if any entry matches.
		for(int i = flights.size() - 1; i >= 0; i--){
			if(isSameFlight(flights.get(i) , flight)){
				found = true;
			}
		}

		return found;
	}

	public static boolean isSameFlight(FlightDynamicResultModel f1,FlightDynamicResultModel f2){
		// Two entries match only when flight number, follow date, both cities and both terminals
		// all agree.
		boolean same = StringUtil.sameString(f1.getFlightNo(), f2.getFlightNo()) && StringUtil.sameString(f1.getAttentionDate(), f2.getAttentionDate());
		same = same && StringUtil.sameString(f1.getSrcCity(), f2.getSrcCity());
		same = same && StringUtil.sameString(f1.getDstCity(), f2.getDstCity());

		same = same && StringUtil.sameString(f1.getOrgTerminal(), f2.getOrgTerminal());
		same = same && StringUtil.sameString(f1.getDstTerminal(), f2.getDstTerminal());
		return same;
	}
}
