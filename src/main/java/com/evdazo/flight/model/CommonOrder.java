/*
 * Describes one order: a nested product record, whether the order is paid offline, and a short buy
 * count. OrderProduct is a non-static inner class, so a product is built from an existing order,
 * as order.new OrderProduct(), and serializing it also writes that order. No value is checked
 * anywhere here: pricing, stock, limit and validity fields are stored exactly as set and read back
 * unchanged.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CommonOrder implements Serializable {
    
    /**
     * Null until setProduct; code reading product details must set it first or handle null.
     */
    private OrderProduct Product;
    
    /**
     * The order's own offline-payment choice; nothing here compares it with the product's
     * AllowOfflinePay flag.
     */
    private boolean IsOfflinePay;
    
    /**
     * Quantity is a short, so it holds at most 32767 and int values need a cast, e.g.
     * setBuyNum((short) 2).
     */
    private short BuyNum;
    
	public OrderProduct getProduct() {
		return Product;
	}

	/**
	 * The getter keeps the field's Is prefix, so it is named isIsOfflinePay rather than
	 * isOfflinePay.
	 */
	public boolean isIsOfflinePay() {
		return IsOfflinePay;
	}

	public void setIsOfflinePay(boolean isOfflinePay) {
		IsOfflinePay = isOfflinePay;
	}

	public short getBuyNum() {
		return BuyNum;
	}

	public void setBuyNum(short buyNum) {
		BuyNum = buyNum;
	}

	public void setProduct(OrderProduct product) {
		Product = product;
	}
	
	public class OrderProduct implements Serializable{
	    private String ProductName;
	    
	    private String IconUrl;
	    
	    /**
	     * The order id is kept on the product record as a long.
	     */
	    private long OrderId;
	    
	    /**
	     * 市场价
	     */
	    private float MarketPrice;
	    
	    /**
	     * 商品金额面值
	     */
	    private float ProductValue;
	    
	    /**
	     * 在线支付金额，商品的售价
	     */
	    private float SellingValueOnline;
	    
	    /**
	     * 线下支付金额，商品的售价
	     */
	    private float SellingValueOffline;
	    
	    /**
	     * 是否启用余额抵扣
	     */
	    private boolean EnableBalance;
	    
	    /**
	     * 指该商品是否可以累加购买：true能；false不能
	     */
	    private boolean CanAdditionalUse;
	    
	    /**
	     * 商品库存量
	     */
	    private int MaxNumber;
	    
	    /**
	     * 商品售出量
	     */
	    private int PreNumber;
	    
	    /**
	     * 商品剩余量
	     */
	    private int NowNumber;
	    
	    /**
	     * The stock, sold and remaining counts above are set independently; nothing keeps
	     * remaining equal to stock minus sold, so 100, 30 and 70 must each be written by the
	     * caller.
	     */
	    private int MaxUseNumber;
	    
	    /**
	     * AllowRefund is an int code, not a boolean like AllowOfflinePay.
	     */
	    private int AllowRefund;
	    
	    private short AllowOrderType;
	    
	    private short AllowCustomerLevel;
	    
	    /**
	     * The per-customer maximum is a short capped at 32767, whereas MaxUseNumber is an int.
	     */
	    private short AllowCustomerMaxNumber;
	    
	    private boolean AllowOfflinePay;
	    
	    /**
	     * Week days and times are raw strings; no parsing or format check happens here.
	     */
	    private String AllowWeekDays;
	    
	    private String AllowTimes;
	    
	    /**
	     * The minimum cost is a float stored as given; nothing here compares it with prices or
	     * BuyNum.
	     */
	    private float AllowMinCost;
	
	    private String AllowDes;
	    
	    /**
	     * SecurityLevel is a byte, so values range from -128 to 127 and need a cast, e.g. (byte)
	     * 2.
	     */
	    private byte SecurityLevel;
	    
	    private String PhotoId;
	    
	    /**
	     * Validity bounds are plain strings, and nothing checks that the begin time comes before
	     * the end time.
	     */
	    private String ValidBeginTime;
	    
	    private String ValidEndTime;
	    
	    private int PointConfigId;
	    
	    /**
	     * ProductConfig is an opaque string stored as given.
	     */
	    private String ProductConfig;

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getIconUrl() {
			return IconUrl;
		}

		public void setIconUrl(String iconUrl) {
			IconUrl = iconUrl;
		}

		public long getOrderId() {
			return OrderId;
		}

		public void setOrderId(long orderId) {
			OrderId = orderId;
		}

		public float getMarketPrice() {
			return MarketPrice;
		}

		public void setMarketPrice(float marketPrice) {
			MarketPrice = marketPrice;
		}

		public float getProductValue() {
			return ProductValue;
		}

		public void setProductValue(float productValue) {
			ProductValue = productValue;
		}

		public float getSellingValueOnline() {
			return SellingValueOnline;
		}

		public void setSellingValueOnline(float sellingValueOnline) {
			SellingValueOnline = sellingValueOnline;
		}

		public float getSellingValueOffline() {
			return SellingValueOffline;
		}

		public void setSellingValueOffline(float sellingValueOffline) {
			SellingValueOffline = sellingValueOffline;
		}

        public boolean isEnableBalance() {
            return EnableBalance;
        }
        
	    public void setEnableBalance(boolean enableBalance) {
            EnableBalance = enableBalance;
        }

        public boolean isCanAdditionalUse() {
            return CanAdditionalUse;
        }

        public void setCanAdditionalUse(boolean canAdditionalUse) {
            CanAdditionalUse = canAdditionalUse;
        }

        public int getMaxNumber() {
			return MaxNumber;
		}

		public void setMaxNumber(int maxNumber) {
			MaxNumber = maxNumber;
		}

		public int getPreNumber() {
			return PreNumber;
		}

		public void setPreNumber(int preNumber) {
			PreNumber = preNumber;
		}

		public int getNowNumber() {
			return NowNumber;
		}

		public void setNowNumber(int nowNumber) {
			NowNumber = nowNumber;
		}

		public int getMaxUseNumber() {
			return MaxUseNumber;
		}

		public void setMaxUseNumber(int maxUseNumber) {
			MaxUseNumber = maxUseNumber;
		}

		public int getAllowRefund() {
			return AllowRefund;
		}

		public void setAllowRefund(int allowRefund) {
			AllowRefund = allowRefund;
		}

		public short getAllowOrderType() {
			return AllowOrderType;
		}

		public void setAllowOrderType(short allowOrderType) {
			AllowOrderType = allowOrderType;
		}

		public short getAllowCustomerLevel() {
			return AllowCustomerLevel;
		}

		public void setAllowCustomerLevel(short allowCustomerLevel) {
			AllowCustomerLevel = allowCustomerLevel;
		}

		public short getAllowCustomerMaxNumber() {
			return AllowCustomerMaxNumber;
		}

		public void setAllowCustomerMaxNumber(short allowCustomerMaxNumber) {
			AllowCustomerMaxNumber = allowCustomerMaxNumber;
		}

		public boolean isAllowOfflinePay() {
			return AllowOfflinePay;
		}

		public void setAllowOfflinePay(boolean allowOfflinePay) {
			AllowOfflinePay = allowOfflinePay;
		}

		public String getAllowWeekDays() {
			return AllowWeekDays;
		}

		public void setAllowWeekDays(String allowWeekDays) {
			AllowWeekDays = allowWeekDays;
		}

		public String getAllowTimes() {
			return AllowTimes;
		}

		public void setAllowTimes(String allowTimes) {
			AllowTimes = allowTimes;
		}

		public float getAllowMinCost() {
			return AllowMinCost;
		}

		public void setAllowMinCost(float allowMinCost) {
			AllowMinCost = allowMinCost;
		}

		public String getAllowDes() {
			return AllowDes;
		}

		public void setAllowDes(String allowDes) {
			AllowDes = allowDes;
		}

		public byte getSecurityLevel() {
			return SecurityLevel;
		}

		public void setSecurityLevel(byte securityLevel) {
			SecurityLevel = securityLevel;
		}

		public String getPhotoId() {
			return PhotoId;
		}

		public void setPhotoId(String photoId) {
			PhotoId = photoId;
		}

		public String getValidBeginTime() {
			return ValidBeginTime;
		}

		public void setValidBeginTime(String validBeginTime) {
			ValidBeginTime = validBeginTime;
		}

		public String getValidEndTime() {
			return ValidEndTime;
		}

		public void setValidEndTime(String validEndTime) {
			ValidEndTime = validEndTime;
		}

		public int getPointConfigId() {
			return PointConfigId;
		}

		public void setPointConfigId(int pointConfigId) {
			PointConfigId = pointConfigId;
		}

		public String getProductConfig() {
			return ProductConfig;
		}

		public void setProductConfig(String productConfig) {
			ProductConfig = productConfig;
		}   
	    
	    
	}
}
