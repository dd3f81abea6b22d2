/*
 * Holds one flight booking as a plain serializable data carrier: order-level flight, fare, tax and
 * policy fields, a list of per-passenger detail entries, and a structured ticket policy. Every
 * member is a private field with a getter and setter that store or return the value unchanged,
 * with no validation, defaults, derived values or cross-field checks. The two nested types are
 * non-static inner classes, so each instance is tied to the FlightOrder that created it. Several
 * facts, such as the order ID, PNR, passenger name and the four allow flags, appear at more than
 * one level and are stored separately, so callers must keep them consistent.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a fresh order has every number at 0, every
 * flag false, and every String, the detail list and the ticket rule null; for example TravelType
 * starts at 0, which is neither of the two values its comment lists, until setTravelType is
 * called.
 */
public class FlightOrder implements Serializable {

	/**
	 * 订单明细id
	 */
	private long OrderId;
	/**
	 * 出游类型, 2 国内机票 3 国际机票
	 */
	private int TravelType;
	/**
	 * 预定时间
	 */
	private String ReservationTime;
	/**
	 * 供应商合作伙伴ID
	 */
	private int SupplierPartnerId;
	/**
	 * 供应商编号
	 */
	private int SpicialId;
	/**
	 * 供应商订单号
	 */
	private String OutSpicialId;
	/**
	 * Pnr码
	 */
	private String Pnr;
	/**
	 * 乘机人姓名
	 */
	private String PassengerName;

	/**
	 * Counterpart of EndAirportCode; like the other codes it is a free String with no length or
	 * case check.
	 */
	private String BeginAirportCode;
	/**
	 * 起飞机场名
	 */
	private String BeginAirportName;
	/**
	 * 起飞航站楼
	 */
	private String BeginTerm;
	/**
	 * 降落航站楼
	 */
	private String EndTerm;
	/**
	 * 降落机场三字码
	 */
	private String EndAirportCode;
	/**
	 * 降落机场名
	 */
	private String EndAirportName;
	/**
	 * 航班号
	 */
	private String FlightNo;
	/**
	 * 起飞时间
	 */
	private String BeginDateTime;
	/**
	 * 降落时间
	 */
	private String EndDateTime;
	/**
	 * 舱位等级
	 */
	private int CabinType;
	/**
	 * 舱位代码
	 */
	private String CabinCode;
	/**
	 * 舱位折扣
	 */
	private short DiscountRate;
	/**
	 * 舱位例外
	 */
	private short DiscountRateExp;
	/**
	 * 机型
	 */
	private String PlaneStyle;
	/**
	 * 燃油费
	 */
	private float FuelFee;
	/**
	 * 儿童燃油费
	 */
	private float ChildFuelFee;
	/**
	 * 婴幼儿燃油费
	 */
	private float InfantFuelFee;
	/**
	 * 机建费
	 */
	private float ConstructFee;
	/**
	 * 儿童机建费
	 */
	private float ChildConstructFee;
	/**
	 * 婴幼儿机建费
	 */
	private float InfantConstructFee;
	/**
	 * 保险费
	 */
	private float InsuranceFee;
	/**
	 * 票面价
	 */
	private float BasePrice;
	/**
	 * 票价
	 */
	private float TicketPrice;
	/**
	 * 儿童票面价
	 */
	private float ChildPrice;
	/**
	 * 婴幼儿票面价
	 */
	private float InfantPrice;


	/**
	 * AirlineCode and AirlineName are set independently; nothing here looks one up from the other,
	 * so changing one leaves the other as it was.
	 */
	private String AirlineCode;

	private String AirlineName;
	/**
	 * 飞行距离
	 */
	private int Distance;
	/**
	 * 航班是否有餐
	 */
	private boolean HasMeal;
	/**
	 * 餐食代码
	 */
	private String MealCode;
	/**
	 * 订单的退改签政策
	 */
	private String OrderTicketRule;

	/**
	 * Free-text fare basis, kept apart from CabinCode and CabinType; no code here relates them.
	 */
	private String FareBasis;
	/**
	 * 中转次数
	 */
	private int StopNumber;
	/**
	 * 中转地描叙
	 */
	private String StopSegmentDes;
	/**
	 * 允许取消
	 */
	private boolean AllowCancel;
	/**
	 * 允许改期
	 */
	private boolean AllowChange;
	/**
	 * 允许升舱
	 */
	private boolean AllowUpgradeBerth;
	/**
	 * 允许签转
	 */
	private boolean AllowTransfer;

	/**
	 * AddTime and UpdateTime are plain Strings written only through their setters; no other setter
	 * in this class touches UpdateTime, so it changes only when a caller sets it explicitly.
	 */
	private String AddTime;

	private String UpdateTime;

	/**
	 * Per-passenger entries for this order; null until setFlightOrderDetailList is called, and
	 * entries are not checked to carry this order's OrderId.
	 */
	private List<FlightOrderDetail> FlightOrderDetailList;
	/**
	 * The field shares its simple name with the nested type; in an expression inside this class a
	 * bare TicketRule resolves to the field, since Java prefers a variable over a type when a name
	 * could be either, while type positions such as the getter's return type still name the nested
	 * class.
	 */
	private TicketRule TicketRule;

	public String getAirlineName() {
		return AirlineName;
	}

	public void setAirlineName(String airlineName) {
		AirlineName = airlineName;
	}

	public long getOrderId() {
		return OrderId;
	}

	public void setOrderId(long orderId) {
		OrderId = orderId;
	}

	/**
	 * No range check: any int is stored, including values other than the 2 and 3 the field comment
	 * describes.
	 */
	public int getTravelType() {
		return TravelType;
	}

	public void setTravelType(int travelType) {
		TravelType = travelType;
	}

	public String getReservationTime() {
		return ReservationTime;
	}

	public void setReservationTime(String reservationTime) {
		ReservationTime = reservationTime;
	}

	public int getSupplierPartnerId() {
		return SupplierPartnerId;
	}

	public void setSupplierPartnerId(int supplierPartnerId) {
		SupplierPartnerId = supplierPartnerId;
	}

	public int getSpicialId() {
		return SpicialId;
	}

	public void setSpicialId(int spicialId) {
		SpicialId = spicialId;
	}

	public String getOutSpicialId() {
		return OutSpicialId;
	}

	public void setOutSpicialId(String outSpicialId) {
		OutSpicialId = outSpicialId;
	}

	/**
	 * Order-level PNR; each FlightOrderDetail also has its own Pnr field, and no code here
	 * compares or copies the two.
	 */
	public String getPnr() {
		return Pnr;
	}

	public void setPnr(String pnr) {
		Pnr = pnr;
	}

	/**
	 * Single passenger name at order level, separate from the PassengerName on each detail entry;
	 * an order with three detail entries still holds only one name here.
	 */
	public String getPassengerName() {
		return PassengerName;
	}

	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	public String getBeginAirportCode() {
		return BeginAirportCode;
	}

	public void setBeginAirportCode(String beginAirportCode) {
		BeginAirportCode = beginAirportCode;
	}

	public String getBeginAirportName() {
		return BeginAirportName;
	}

	public void setBeginAirportName(String beginAirportName) {
		BeginAirportName = beginAirportName;
	}

	public String getBeginDateTime() {
		return BeginDateTime;
	}

	public void setBeginDateTime(String beginDateTime) {
		BeginDateTime = beginDateTime;
	}

	public String getBeginTerm() {
		return BeginTerm;
	}

	public void setBeginTerm(String beginTerm) {
		BeginTerm = beginTerm;
	}

	public String getEndTerm() {
		return EndTerm;
	}

	public void setEndTerm(String endTerm) {
		EndTerm = endTerm;
	}

	public String getEndAirportCode() {
		return EndAirportCode;
	}

	public void setEndAirportCode(String endAirportCode) {
		EndAirportCode = endAirportCode;
	}

	public String getEndAirportName() {
		return EndAirportName;
	}

	public void setEndAirportName(String endAirportName) {
		EndAirportName = endAirportName;
	}

	public String getEndDateTime() {
		return EndDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		EndDateTime = endDateTime;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public String getFareBasis() {
		return FareBasis;
	}

	public void setFareBasis(String fareBasis) {
		FareBasis = fareBasis;
	}

	public int getCabinType() {
		return CabinType;
	}

	public void setCabinType(int cabinType) {
		CabinType = cabinType;
	}

	public String getCabinCode() {
		return CabinCode;
	}

	public void setCabinCode(String cabinCode) {
		CabinCode = cabinCode;
	}

	public short getDiscountRate() {
		return DiscountRate;
	}

	/**
	 * Takes a short, so an int caller must cast; a cast value above 32767 wraps, for example
	 * (short) 40000 becomes -25536.
	 */
	public void setDiscountRate(short discountRate) {
		DiscountRate = discountRate;
	}

	public short getDiscountRateExp() {
		return DiscountRateExp;
	}

	public void setDiscountRateExp(short discountRateExp) {
		DiscountRateExp = discountRateExp;
	}

	public String getPlaneStyle() {
		return PlaneStyle;
	}

	public void setPlaneStyle(String planeStyle) {
		PlaneStyle = planeStyle;
	}

	/**
	 * Fuel, construction and insurance fees and the prices below are stored separately per
	 * passenger class; no total is computed here, so a caller summing adult, child and infant
	 * amounts must pick the matching getters itself.
	 */
	public float getFuelFee() {
		return FuelFee;
	}

	public void setFuelFee(float fuelFee) {
		FuelFee = fuelFee;
	}

	public float getChildFuelFee() {
		return ChildFuelFee;
	}

	public void setChildFuelFee(float childFuelFee) {
		ChildFuelFee = childFuelFee;
	}


	public float getInfantFuelFee() {
		return InfantFuelFee;
	}

	public void setInfantFuelFee(float infantFuelFee) {
		InfantFuelFee = infantFuelFee;
	}

	public float getConstructFee() {
		return ConstructFee;
	}

	public void setConstructFee(float constructFee) {
		ConstructFee = constructFee;
	}


	public float getChildConstructFee() {
		return ChildConstructFee;
	}

	public void setChildConstructFee(float childConstructFee) {
		ChildConstructFee = childConstructFee;
	}


	public float getInfantConstructFee() {
		return InfantConstructFee;
	}

	public void setInfantConstructFee(float infantConstructFee) {
		InfantConstructFee = infantConstructFee;
	}
 

	public float getInsuranceFee() {
		return InsuranceFee;
	}

	public void setInsuranceFee(float insuranceFee) {
		InsuranceFee = insuranceFee;
	}


	public float getBasePrice() {
		return BasePrice;
	}

	public void setBasePrice(float basePrice) {
		BasePrice = basePrice;
	}

	/**
	 * TicketPrice and BasePrice are independent fields; neither setter derives one from the other
	 * or applies DiscountRate.
	 */
	public float getTicketPrice() {
		return TicketPrice;
	}

	public void setTicketPrice(float ticketPrice) {
		TicketPrice = ticketPrice;
	}

	public float getChildPrice() {
		return ChildPrice;
	}

	public void setChildPrice(float childPrice) {
		ChildPrice = childPrice;
	}

	public float getInfantPrice() {
		return InfantPrice;
	}

	public void setInfantPrice(float infantPrice) {
		InfantPrice = infantPrice;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public int getDistance() {
		return Distance;
	}

	public void setDistance(int distance) {
		Distance = distance;
	}

	/**
	 * The getter is named isHasMeal, so bean tools see the property as hasMeal; HasMeal and
	 * MealCode are not checked against each other.
	 */
	public boolean isHasMeal() {
		return HasMeal;
	}

	public void setHasMeal(boolean hasMeal) {
		HasMeal = hasMeal;
	}

	public String getMealCode() {
		return MealCode;
	}

	public void setMealCode(String mealCode) {
		MealCode = mealCode;
	}

	/**
	 * OrderTicketRule is a String held alongside the structured TicketRule object; setting one
	 * does not update the other.
	 */
	public String getOrderTicketRule() {
		return OrderTicketRule;
	}

	public void setOrderTicketRule(String orderTicketRule) {
		OrderTicketRule = orderTicketRule;
	}

	public int getStopNumber() {
		return StopNumber;
	}

	public void setStopNumber(int stopNumber) {
		StopNumber = stopNumber;
	}

	public String getStopSegmentDes() {
		return StopSegmentDes;
	}

	public void setStopSegmentDes(String stopSegmentDes) {
		StopSegmentDes = stopSegmentDes;
	}

	/**
	 * These order-level allow flags duplicate the flags inside TicketRule; each copy is written
	 * only by its own setter, so the two can disagree, for example AllowCancel true here while
	 * getTicketRule().isAllowCancel() is false.
	 */
	public boolean isAllowCancel() {
		return AllowCancel;
	}

	public void setAllowCancel(boolean allowCancel) {
		AllowCancel = allowCancel;
	}

	public boolean isAllowChange() {
		return AllowChange;
	}

	public void setAllowChange(boolean allowChange) {
		AllowChange = allowChange;
	}

	public boolean isAllowUpgradeBerth() {
		return AllowUpgradeBerth;
	}

	public void setAllowUpgradeBerth(boolean allowUpgradeBerth) {
		AllowUpgradeBerth = allowUpgradeBerth;
	}

	public boolean isAllowTransfer() {
		return AllowTransfer;
	}

	public void setAllowTransfer(boolean allowTransfer) {
		AllowTransfer = allowTransfer;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this order; null if never set.
	 */
	public List<FlightOrderDetail> getFlightOrderDetailList() {
		return FlightOrderDetailList;
	}

	/**
	 * Stores the caller's list reference as is; later changes the caller makes to that list show
	 * through getFlightOrderDetailList.
	 */
	public void setFlightOrderDetailList(List<FlightOrderDetail> flightOrderDetailList) {
		FlightOrderDetailList = flightOrderDetailList;
	}

	public TicketRule getTicketRule() {
		return TicketRule;
	}

	public void setTicketRule(TicketRule ticketRule) {
		TicketRule = ticketRule;
	}

	/**
	 * Non-static inner class: creating one needs an existing order, as in order.new
	 * FlightOrderDetail(), and the entry keeps an implicit reference to that order, which Java
	 * serialization writes along with it. The creating order need not be the one whose list later
	 * holds the entry.
	 */
	public class FlightOrderDetail implements Serializable {
		/**
		 * 订单详情id
		 */
		private long Id;
		/**
		 * 乘机人
		 */
		private int PassengerId;
		/**
		 * PassengerName and OrderId repeat values also held at order level and are stored
		 * independently, with no link to the FlightOrder fields of the same names.
		 */
		private String PassengerName;
		private long OrderId;
		/**
		 * 乘机人类型 成人 儿童 婴幼
		 */
		private int PassengerType;
		/**
		 * 乘机人性别
		 */
		private int Sex;
		/**
		 * 票号（CSA业务有可能为空）
		 */
		private String TicketNo;
		/**
		 * 供应商搭配佣金
		 */
		private long CommissionHistoryId;
		/**
		 * 供应商搭配返点
		 */
		private float RebateRate;
		/**
		 * Birthday is kept as an unparsed String; no format is enforced here.
		 */
		private String BirthDay;
		/**
		 * 证件类型
		 */
		private int CertificateType;
		/**
		 * 证件号
		 */
		private String CertificateNumber;
		/**
		 * Pnr, Mobile and EMail are free Strings for this passenger, with no format check.
		 */
		private String Pnr;
		private String Mobile;
		private String EMail;
		/**
		 * 保险数量
		 */
		private int InsuranceCount;
		/**
		 * 保险号
		 */
		private String InsuranceNum;
		/**
		 * TicketUseStatus and Status are separate int codes, each with its own remark or
		 * description field; no code here keeps StatusUpdateTime current when either changes.
		 */
		private int TicketUseStatus;
		/**
		 * Accessors for this field are isIsPrinted and setIsPrinted, so bean tools name the
		 * property isPrinted rather than printed.
		 */
		private boolean IsPrinted;
		/**
		 * 出票人
		 */
		private String PrintMan;

		/**
		 * Itinerary number, held apart from TicketNo and InsuranceNum.
		 */
		private String ItineraryNumber;
		/**
		 * 状态修改时间
		 */
		private String StatusUpdateTime;
		/**
		 * 票状态备注
		 */
		private String TicketUseStatusRemark;
		/**
		 * 状态
		 */
		private int Status;
		/**
		 * 是否允许退款
		 */
		private boolean IsAllowReturn;
		/**
		 * 状态描叙
		 */
		private String StatusDes;
		/**
		 * 所属旅行社
		 */
		private int OrganizationId;
		/**
		 * 是否有免费保险
		 */
		private boolean HadFreeInsurance;

		/**
		 * Independent of Id; neither setter fills the other.
		 */
		private String Guid; //用于接口返回参数使用

		public long getId() {
			return Id;
		}

		public void setId(long id) {
			Id = id;
		}

		public String getGuid() {
			return Guid;
		}

		public void setGuid(String guid) {
			Guid = guid;
		}

		public long getOrderId() {
			return OrderId;
		}

		public void setOrderId(long orderId) {
			OrderId = orderId;
		}

		public int getPassengerId() {
			return PassengerId;
		}

		public void setPassengerId(int passengerId) {
			PassengerId = passengerId;
		}

		public String getPassengerName() {
			return PassengerName;
		}

		public void setPassengerName(String passengerName) {
			PassengerName = passengerName;
		}

		public int getPassengerType() {
			return PassengerType;
		}

		public void setPassengerType(int passengerType) {
			PassengerType = passengerType;
		}

		public int getSex() {
			return Sex;
		}

		public void setSex(int sex) {
			Sex = sex;
		}

		public String getTicketNo() {
			return TicketNo;
		}

		public void setTicketNo(String ticketNo) {
			TicketNo = ticketNo;
		}

		public long getCommissionHistoryId() {
			return CommissionHistoryId;
		}

		public void setCommissionHistoryId(long commissionHistoryId) {
			CommissionHistoryId = commissionHistoryId;
		}

		public float getRebateRate() {
			return RebateRate;
		}

		public void setRebateRate(float rebateRate) {
			RebateRate = rebateRate;
		}

		public String getBirthDay() {
			return BirthDay;
		}

		public void setBirthDay(String birthDay) {
			BirthDay = birthDay;
		}

		public int getCertificateType() {
			return CertificateType;
		}

		public void setCertificateType(int certificateType) {
			CertificateType = certificateType;
		}

		public String getCertificateNumber() {
			return CertificateNumber;
		}

		public void setCertificateNumber(String certificateNumber) {
			CertificateNumber = certificateNumber;
		}

		public String getPnr() {
			return Pnr;
		}

		public void setPnr(String pnr) {
			Pnr = pnr;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getEMail() {
			return EMail;
		}

		public void setEMail(String eMail) {
			EMail = eMail;
		}

		/**
		 * InsuranceCount and InsuranceNum are not tied: a count of 2 may sit with a single number
		 * string or none.
		 */
		public int getInsuranceCount() {
			return InsuranceCount;
		}

		public void setInsuranceCount(int insuranceCount) {
			InsuranceCount = insuranceCount;
		}

		public String getInsuranceNum() {
			return InsuranceNum;
		}

		public void setInsuranceNum(String insuranceNum) {
			InsuranceNum = insuranceNum;
		}

		public int getTicketUseStatus() {
			return TicketUseStatus;
		}

		public void setTicketUseStatus(int ticketUseStatus) {
			TicketUseStatus = ticketUseStatus;
		}

		public boolean isIsPrinted() {
			return IsPrinted;
		}

		public void setIsPrinted(boolean isPrinted) {
			IsPrinted = isPrinted;
		}

		public String getPrintMan() {
			return PrintMan;
		}

		public void setPrintMan(String printMan) {
			PrintMan = printMan;
		}

		public String getItineraryNumber() {
			return ItineraryNumber;
		}

		public void setItineraryNumber(String itineraryNumber) {
			ItineraryNumber = itineraryNumber;
		}

		public String getStatusUpdateTime() {
			return StatusUpdateTime;
		}

		public void setStatusUpdateTime(String statusUpdateTime) {
			StatusUpdateTime = statusUpdateTime;
		}

		public String getTicketUseStatusRemark() {
			return TicketUseStatusRemark;
		}

		public void setTicketUseStatusRemark(String ticketUseStatusRemark) {
			TicketUseStatusRemark = ticketUseStatusRemark;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		/**
		 * Same naming pattern as isIsPrinted: the bean property is isAllowReturn.
		 */
		public boolean isIsAllowReturn() {
			return IsAllowReturn;
		}

		public void setIsAllowReturn(boolean isAllowReturn) {
			IsAllowReturn = isAllowReturn;
		}

		public String getStatusDes() {
			return StatusDes;
		}

		public void setStatusDes(String statusDes) {
			StatusDes = statusDes;
		}

		public int getOrganizationId() {
			return OrganizationId;
		}

		public void setOrganizationId(int organizationId) {
			OrganizationId = organizationId;
		}

		public boolean isHadFreeInsurance() {
			return HadFreeInsurance;
		}

		public void setHadFreeInsurance(boolean hadFreeInsurance) {
			HadFreeInsurance = hadFreeInsurance;
		}
	}

	/**
	 * Also a non-static inner class, so an instance needs an enclosing FlightOrder; each allow
	 * flag sits beside a free-text rule, and nothing requires CancelRule, ChangeRule or
	 * TransferRule to be empty when the matching flag is false.
	 */
	public class TicketRule implements Serializable {
		private boolean AllowCancel; //是否允许退票 true 允许 false 不允许
		private boolean AllowChange; //是否允许改期 true 允许 false 不允许
		private boolean AllowTransfer; //是否允许签转 true 允许 false 不允许
		private boolean AllowUpgradeBerth; //是否允许升舱 true 允许 false 不允许
		private String CancelRule; //退票规则
		private String ChangeRule; //改期规则
		private String Remark; //备注
		private String RuleString; //政策备注
		private String TransferRule; //签转规则

		public boolean isAllowCancel() {
			return AllowCancel;
		}

		public void setAllowCancel(boolean allowCancel) {
			AllowCancel = allowCancel;
		}

		public boolean isAllowChange() {
			return AllowChange;
		}

		public void setAllowChange(boolean allowChange) {
			AllowChange = allowChange;
		}

		public boolean isAllowTransfer() {
			return AllowTransfer;
		}

		public void setAllowTransfer(boolean allowTransfer) {
			AllowTransfer = allowTransfer;
		}

		public boolean isAllowUpgradeBerth() {
			return AllowUpgradeBerth;
		}

		public void setAllowUpgradeBerth(boolean allowUpgradeBerth) {
			AllowUpgradeBerth = allowUpgradeBerth;
		}

		public String getCancelRule() {
			return CancelRule;
		}

		public void setCancelRule(String cancelRule) {
			CancelRule = cancelRule;
		}

		public String getChangeRule() {
			return ChangeRule;
		}

		public void setChangeRule(String changeRule) {
			ChangeRule = changeRule;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		/**
		 * RuleString and Remark are separate free-text fields; neither is built from the three
		 * specific rule strings.
		 */
		public String getRuleString() {
			return RuleString;
		}

		public void setRuleString(String ruleString) {
			RuleString = ruleString;
		}

		public String getTransferRule() {
			return TransferRule;
		}

		public void setTransferRule(String transferRule) {
			TransferRule = transferRule;
		}
	}

}
