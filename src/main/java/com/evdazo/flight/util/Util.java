/*
 * Static helpers used across the flight screens, with no shared state between them. They cover
 * scrolling a view into sight inside its nearest ScrollView (using getDesiredHeight for the view's
 * full height), computing an age from two date strings, and detecting a passenger already in a
 * list. They also check an infant name's format, total a fare per passenger type with optional
 * taxes, and pick activity transition animations.
 */
package com.evdazo.flight.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.oblenix.util.StringUtil;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CustomerGetFriendsResponse.Friend;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightSearchResponse.DeomestcFlight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 工具类，存放一些常用而且比较零散的方法。
 */
public class Util {
    /**
     * 将ScrollView滚动到指定view的位置
     * @param view view
     */
    public static void scrollScrollViewToSpecificView(final View view) {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one. The view's position and size are read when the runnable
        // runs, 200 ms later, not at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewParent parentView = view.getParent();
                // viewTop adds up the top offsets of the view and of each ancestor below the
                // ScrollView, giving the view's top within the scrolled content. For example, a
                // view at top 30 inside a layout at top 100 gives 130.
                int viewTop = view.getTop();
                while (parentView != null) {
                    if (!(parentView instanceof ScrollView)) {
                        viewTop += ((ViewGroup) parentView).getTop();
                        parentView = parentView.getParent();
                        continue;
                    }
                    ScrollView scrollView = (ScrollView) parentView;
                    int desiredHeight = Util.getDesiredHeight(view);
                    int desiredBottom = viewTop + desiredHeight;
                    // Scrolls only when the view's bottom lies below the visible bottom (scrollY +
                    // height). A view already in sight, or above it, causes no scroll. For
                    // example, scrollY 0, height 500, viewTop 400 and height 200 give bottom 600 >
                    // 500, and since 200 < 500 it scrolls by 100.
                    if (scrollView.getScrollY() + scrollView.getHeight() < desiredBottom) {
                        if (desiredHeight < scrollView.getHeight()) {
                            // 目标高度小于ScrollView的可见高度，滚动到view底部可见
                            scrollView.scrollBy(0, desiredBottom - scrollView.getScrollY() - scrollView.getHeight());
                        } else {
                            // 目标高度不小于ScrollView的可见高度，滚动到view顶部可见
                            scrollView.scrollTo(0, viewTop);
                        }
                    }
                    // Stops at the first ScrollView ancestor, so any outer scroll containers are
                    // left as they are.
                    break;
                }
            }
        },200);
    }

    /**
     * Measures the view with UNSPECIFIED modes, so the result is the height its content asks for,
     * not its current laid-out height. The call also overwrites the view's measured size.
     */
    public static int getDesiredHeight(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredHeight();
    }

    /**
     * 根据出生日期计算年龄
     * @param birthDay 出生日期，格式：yyyy-MM-dd
     * @param theDate 计算日期，格式：yyyy-MM-dd
     * @return 年龄，如果其中一个参数为null或者“”，则返回-1
     */
    public static int getAge(String birthDay,String theDate) {
        // Stays -1 when either string is null or empty, or when parsing fails, since the
        // ParseException is caught below.
        int age = -1;
        if(StringUtil.isNullOrEmpty(birthDay)||StringUtil.isNullOrEmpty(theDate)){
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calBirthday = Calendar.getInstance();
            Calendar calTheDate = Calendar.getInstance();
            Date currentTime = new Date();
            try {
                Date bthDay = sdf.parse(birthDay);
                calBirthday.setTime(bthDay);
                Date aDay = sdf.parse(theDate);
                calTheDate.setTime(aDay);
                // Starts from the year difference minus one and adds one back once the birthday's
                // month and day are reached on or before theDate. For example, birth month 5 day
                // 10 against a date twenty years on, month 5 day 9, gives 19; on day 10 it gives
                // 20.
                age = calTheDate.get(Calendar.YEAR) - calBirthday.get(Calendar.YEAR) - 1;
                if (calBirthday.get(Calendar.MONTH) < calTheDate.get(Calendar.MONTH)) {
                    age++;
                } else if (calBirthday.get(Calendar.MONTH) == calTheDate.get(Calendar.MONTH)) {
                    if (calBirthday.get(Calendar.DAY_OF_MONTH) <= calTheDate.get(Calendar.DAY_OF_MONTH)) {
                        age++;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    /**
     * 遍历已经选择匹配同一个乘客，即姓名和证件相同。
     * @param allPassengers 所有乘机人
     * @param passengerInfo 所要比较的乘机人
     * @param flightDate 航班起飞日期
     * @return true，如果已经选择了该乘机人，否则false。
     */
    public static boolean exitsSamePassenger(List<Friend> allPassengers, Friend passengerInfo,String flightDate){
        // Both the match and the duplicate candidates are typed against the same flightDate. A
        // name match only counts when both resolve to the same passenger type.
        int passengerType = passengerInfo.getPassengerType(flightDate);
        for (Friend passenger : allPassengers) {
            try {
                // Skips the very same object and unnamed entries, so a different object carrying
                // equal data can still count as a duplicate.
                if(passenger==passengerInfo || passenger.getFriendsName()==null){
                    continue;
                }
                if (passenger.getFriendsName().equals(passengerInfo.getFriendsName())) {
                    int type = passenger.getPassengerType(flightDate);
                    if(type!=passengerType){
                        continue;
                    }
                    switch (passengerType) {
                    case PassengerTypeUtil.typeIdAdult:
                    	// Compares the first certificate only; an empty certificate list throws,
                    	// is caught below and this passenger is skipped.
                    	if (passenger.getCertificateInfo().get(0).getCertificateCode() == passengerInfo.getCertificateInfo().get(0).getCertificateCode()
                                && passenger.getCertificateInfo().get(0).getCertificateNumber().equals(passengerInfo.getCertificateInfo().get(0).getCertificateNumber())) {
                            return true;
                        }
                        break;
                    // Infants with the same name match on birthday alone.
                    case PassengerTypeUtil.typeIdInfant:
                        if (passenger.getBirthday().equals(passengerInfo.getBirthday())) {
                            return true;
                        }
                        break;
                    case PassengerTypeUtil.typeIdChild:
                    	// Children must share the first certificate's code. For the ID card type
                    	// the numbers are compared; for any other type the birthdays are compared.
                    	if (passenger.getCertificateInfo().get(0).getCertificateCode() == passengerInfo.getCertificateInfo().get(0).getCertificateCode()) {
                            // 如果选择的证件相同，需要判断下证件代码是否为0
                            // 是，比较证件号
                            // 否，比较birthday
                            if (passenger.getCertificateInfo().get(0).getCertificateCode() == PapersTypeUtil.typeIdIdCard) {
                                if (passenger.getCertificateInfo().get(0).getCertificateNumber().equals(passengerInfo.getCertificateInfo().get(0).getCertificateNumber())) {
                                    return true;
                                }
                            } else {
                                if (passenger.getBirthday().equals(passengerInfo.getBirthday())) {
                                    return true;
                                }
                            }
                        }
                        break;
                    // Other passenger types never count as duplicates.
                    default:
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null certificate number or birthday, skips only this
                // passenger and the search goes on.
                e.printStackTrace();
            }
        }
        // Reached when no other entry matches, including for an empty list.
        return false;
    }

    /**
     * 判断婴儿姓名是否有效，即姓名中是否有/
     */
    public static boolean isInfantNameValid(String name){
        // Pattern.matches needs the whole string to fit: word characters, one slash, word
        // characters. Without the Unicode flag, \w covers only ASCII letters, digits and
        // underscore, so "ZHANG/SAN" passes while names with spaces, two slashes or Chinese
        // characters fail. A null name throws NullPointerException.
        return Pattern.matches("\\w+/\\w+", name);
    }

    /**
     * 计算选择附加建设费和燃油费的情况下的价格
     * @param flightInfo 航班
     * @param cabinInfo 舱位
     * @param IncludeFee 是否包含附加建设费和燃油费的情况下的价格
     * @return 成人价格
     */
    public static double getPriceAdultWithJJRY(DeomestcFlight flightInfo, FlightCabin cabinInfo,boolean IncludeFee) {
    	// Cabin price minus its reduction, plus airport and fuel tax only when IncludeFee is set.
    	// The sum is done in float and then widened to double. For example, 1000 - 100 + (50 + 20)
    	// gives 970.
    	float dPrice = cabinInfo.getAdultPrice() - cabinInfo.getReducePrice();
    	float tax = IncludeFee ? flightInfo.getAirportTax() + flightInfo.getFuelTax() : 0;
    	return dPrice + tax;
    }
    /**
     * 计算选择附加建设费和燃油费的情况下的价格
     * @param flightInfo 航班
     * @param cabinInfo 舱位
     * @param IncludeFee 是否包含附加建设费和燃油费的情况下的价格
     * @return 儿童价格
     */
    public static double getPriceChildWithJJRY(DeomestcFlight flightInfo, FlightCabin cabinInfo,boolean IncludeFee) {
    	// Same formula as the adult price, using the cabin's child price and reduction and the
    	// flight's child construction and fuel fees.
    	float dPrice = cabinInfo.getChildiePrice() - cabinInfo.getChildieReducePrice();
    	float tax = IncludeFee ? flightInfo.getChildConstructFee() + flightInfo.getChildFuelFee() : 0;
    	return dPrice + tax;
    }
    
    /**
     * 计算选择附加建设费和燃油费的情况下的价格
     * @param flightInfo 航班
     * @param cabinInfo 舱位
     * @param IncludeFee 是否包含附加建设费和燃油费的情况下的价格
     * @return 婴儿价格
     */
    public static double getPriceInfantWithJJRY(DeomestcFlight flightInfo, FlightCabin cabinInfo,boolean IncludeFee) {
    	// Same formula again, with the infant price, infant reduction and infant fees.
    	float dPrice = cabinInfo.getInfantPrice() - cabinInfo.getInfantReducePrice();
    	float tax = IncludeFee ? flightInfo.getInfantConstructFee() + flightInfo.getInfantFuelFee() : 0;
    	return dPrice + tax;
    }
    
	/**
	 * 页面切换动画
	 *            false 返回 ； true 开始
	 */
	public static void activityHomeAnimation(Activity activity, boolean isgoIn) {
		// true picks one pair of slide animations and false the mirrored pair.
		// overridePendingTransition takes effect only when called right after startActivity or
		// finish.
		if (isgoIn) {
			activity.overridePendingTransition(R.anim.a_slide_left_in,
					R.anim.a_slide_right_out);
		} else {
			activity.overridePendingTransition(R.anim.a_slide_right_in,
					R.anim.a_slide_left_out);
		}
	}
}
