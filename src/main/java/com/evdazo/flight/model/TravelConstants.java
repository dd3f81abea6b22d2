package com.evdazo.flight.model;

public class TravelConstants {

	/**
	 * 产品类型
	 *
	 */
	public static class ProductEnum {
		/// 非特定产品
		public final static int Unspecified = 0;
		/// 国内机票
		public final static int Flight = 1;
		/// 国际机票
		public final static int IFlight = 2;
		/// 签证产品
		public final static int Visa = 16;
		/// 保险
		public final static int Insurance = 32;
		/// 国内酒店
		public final static int Hotel = 4;
		/// 国际酒店
		public final static int IHotel = 8;
		/// 礼品卡
		public final static int Ticket = 64;
		/// 利邻卡
		public final static int LiLingCard = 128;
	}

	/**
	 * 旅客乘机类型
	 */
	public static class PassengerType {
		/**
		 * 成人 0
		 */
		public final static int Adult = 0;
		/**
		 * 婴儿 1
		 */
		public final static int Infant = 1;
		/**
		 * 儿童 2
		 */
		public final static int Child = 2;
	}

	/**
	 * 订单状态
	 */
	public static class OrderStatus {
		/**
		 * 未指定0
		 */
		public final static int None = 0;

		///国内机票：
		/** 预定成功100*/
		public final static int DomesticFlight_BookSeatSuccess = 100;
		/** 预订失败101 */
		public final static int DomesticFlight_BookSeatFail = 101;
		/** 支付成功110*/
		public final static int DomesticFlight_PaySuccess = 110;
		/** 部分支付111 */
		public final static int DomesticFlight_PayPart = 111;
		/** 出票成功120 */
		public final static int DomesticFlight_PrintTicketSuccess = 120;
		/** 取消预定130 */
		public final static int DomesticFlight_CancelBookSeat = 130;
		/** 部分退票122 */
		public final static int DomesticFlight_TicketReturnPart = 122;
		/** 全部退票123 */
		public final static int DomesticFlight_TicketReturnAll = 123;
		/** 申请等待中190 */
		public final static int DomesticFlight_ApplyWaitting = 190;
		/** 申请失败191 */
		public final static int DomesticFlight_ApplyFail = 191;

		///国际机票：
		/**预定成功200*/
		public final static int International_BookSeatSuccess = 200;
		/**预订失败201 */
		public final static int International_BookSeatFail = 201;
		/**支付成功210*/
		public final static int International_PaySuccess = 210;
		/**部分支付211 */
		public final static int International_PayPart = 211;
		/**出票成功220 */
		public final static int International_PrintTicketSuccess = 220;
		/**取消预定230 */
		public final static int International_CancelBookSeat = 230;
		/** 部分退票222 */
		public final static int International_TicketReturnPart = 222;
		/** 全部退票223 */
		public final static int International_TicketReturnAll = 223;
		/**申请等待中290 */
		public final static int International_ApplyWaitting = 290;
		/**申请失败291 */
		public final static int International_ApplyFail = 291;

		///酒店：
		/**测试订单300*/
		public final static int Hotel_Test = 300;
		/**新预订301 */
		public final static int Hotel_NewOrder = 301;
		/**预订已失效302*/
		public final static int Hotel_InvalidNewOrder = 302;
		/**预订已被接303*/
		public final static int Hotel_AuditedNoConfirm = 303;
		/**预订无需确认，无需付款304 */
		public final static int Hotel_ConfirmNoCheckIn = 304;
		/**预订已确认，等待入住 305*/
		public final static int Hotel_CheckInAuditing = 305;
		/** 预订已完成 306*/
		public final static int Hotel_Completed = 306;
		/**预订已取消 307*/
		public final static int Hotel_Cancel = 307;
		/** 酒店已接受，处理中 308*/
		public final static int Hotel_Distributed = 308;
		/**已付款，暂无酒店接受309*/
		public final static int Hotel_NoDistribute = 309;
		/** 酒店拒订 310*/
		public final static int Hotel_Failed = 310;
		/** 酒店已接受，等待支付313*/
		public final static int Hotel_AuditedNeedPay = 313;
		/** 酒店已接受，已支付 314*/
		public final static int Hotel_PaiedNoConfirm = 314;
		/** 已入住 315*/
		public final static int Hotel_InHotel = 315;

	}

	/**
	 * 行程状态
	 */
	public static class FlightOrderDetailStatus{

		/**
		 * 10x codes are refunds and 11x are reschedules; the last digit gives the stage (0
		 * applied, 1 failed, 2 registered, 3 success) in reverse order between the two groups:
		 * refund 101 fail, 102 waiting; reschedule 111 waiting, 112 fail.
		 */
		public final static int Normal=0;//正常
        public final static int ApplyReturn=100;//申请退票
        public final static int ApplyReschedule=110;//申请改期
        public final static int ReturnFail=101;//退票失败

        public final static int RescheduleRegistered=111; //等待改期
        public final static int ReturnRegistered=102; //等待退票

        public final static int ReturnSuccess=103; //退票成功
		public final static int RescheduleSuccess=113; //改期成功

		public final static int RescheduleFail=112; //改期失败

	}

	/**
	 * 舱位类型
	 */
	public static class YFCabinType
	{
		/**全部*/
		public static final int ALL=0;
		/**Y类型*/
		public static final int Y=1;
		/**C类型*/
		public static final int C=2;
		/**F类型*/
		public static final int F=4;
		/**C类型和F类型*/
		public static final int CF=6;
	}

	/**
	 * 行程类型
	 */
	public static class YFTravelType
	{
		/**单程*/
		public static final int Single=1;
		/**往返*/
		public static final int Return=2;
	}

	/**
	 * 价格变化状态
	 */
	public static class OrderPriceChangeState
	{
		/**
		 * The sign of the value gives the direction the price moved.
		 */
		public final static int NotChange=0;
		public final static int LowerThanBefore=-1;
		public final static int AboveThanBefore=1;

	}

	/**
	 * 用户状态
	 */
	public static class CustomerStatus
	{
		/// <summary>
		/// 逻辑删除
		/// </summary>
		public final static int LogicDeleted = -1;
		/// <summary>
		/// 冻结
		/// </summary>
		public final static int Freeze		= 0;
		/// <summary>
		/// 正常
		/// </summary>
		public final static int Normal		= 1;
		/// <summary>
		/// 快速注册
		/// </summary>
		public final static int QuickRegister = 2;
		/// <summary>
		/// 未指定
		/// </summary>
		public final static int None		= -2;
	}

	/// <summary>
	/// 支付方式
	/// </summary>
	public static class PayMethod
	{
		/// <summary>
		/// 未定义
		/// </summary>
		public static final int Unknown = 0;
		/// <summary>
		/// 储值账户
		/// </summary>
		public static final int VirtualAccount = 1;
		/// <summary>
		/// 网银支付
		/// </summary>
		public static final int NetBank = 2;
		/// <summary>
		/// 国内刷卡
		/// </summary>
		public static final int DomesticCreditCard = 4;
		/// <summary>
		/// 企业刷卡
		/// </summary>
		public static final int DomesticCreditCardCompany = 16;
		/// <summary>
		/// 网银（企业）
		/// </summary>
		public static final int NetBankCompany = 8;
		/// <summary>
		/// 储值账户(企业)
		/// </summary>
		public static final int VirtualAccountCompany = 32;
		/// <summary>
		/// 银行转帐
		/// </summary>
		public static final int BankTransfer = 64;
		/// <summary>
		/// 现金
		/// </summary>
		public static final int Cash = 256;

		/// <summary>
		/// IVR进行收款
		/// </summary>
		public static final int IVR = 2048;

		/// <summary>
		/// 汇款提成
		/// </summary>
		public static final int MoneyToken = 1024;

		/// <summary>
		/// 协议收款
		/// </summary>
		public static final int Treaty = 4096;

		/// <summary>
		/// 企业协议支付
		/// </summary>
		public static final int TreatyCompany = 8192;

		/// <summary>
		/// VIP卡
		/// </summary>
		public static final int VipCard = 512;
	}

}
