/*
 * Describes one bookable cabin on a flight: its class, code, fares for adults, children and
 * infants, discount text, seats on sale, and offer, rebate, cashback and insurance figures. Money
 * amounts and rates are floats, and identifiers are ints, longs or strings. Each is reached
 * through a getter and setter with no checks. PassengerInfo in the booking request reads the three
 * fares from here to price each passenger by type. toString gives a one-line dump of most fields.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 单个舱位信息
 */

public class FlightCabin implements Serializable
{
    /**
     * 舱位类别名称（经济舱，公务舱）
     */
    private String CabinTypeName;
    
    /**
     * 舱位代码
     */
    private String Code;
    
    /**
     * 成人票价
     */
    private float AdultPrice;
    
    /**
     * 儿童票价
     */
    private float ChildiePrice;
    
    /**
     * 婴儿票价
     */
    
    private float InfantPrice;
    
    /**
     * 折扣率
     */
    private String DiscountRate;
    
    /**
     * 折扣描述
     */
    private String DiscountRateDes;
    
    /**
     * 可售数量
     */
    private int Number;
    
    /**
     * 立减价格
     */
    private float ReducePrice;
    
    /**
     * 特惠id
     */
    private int SpecialOfferId;
    
    /**
     * 返现金额
     */
    private float ReturnMoney;
    
    /**
     * 佣金历史记录id
     */
    private long CommissionHistoryId;
    
    /**
     * 返点佣金比例
     */
    private float RebateRate;
    
    /**
     * 绑定保险数量
     */
    private int BindInsuranceCount;
    
    /**
     * 赠送保险数量
     */
    private int GiveInsuranceCount;
    
    /**
     * 舱位优惠详情
     */
    private String PromotionIds;
    
    /**
     * 供应商伙伴id
     */
    private int SupplierPartnerId;
    
    /**
     * 特惠类型
     */
    private int SpecialOfferTicketType;
    
    /**
     * 儿童佣金返点率
     */
    private float ChildieRebateRate;
    
    /**
     * 儿童佣金返点立减价格
     */
    private float ChildieReducePrice;
    
    
    /**
     * InfantReducePrice reads 0 until set; unlike the other reduce prices, toString leaves it out.
     */
    private float InfantReducePrice;
    /**
     * CabinType is an int code set separately from CabinTypeName, so nothing keeps the two in
     * step.
     */
    private int CabinType;
    
    /**
     * getTicketPrice returns this as an adult passenger's fare; it is 0 until set, and that method
     * would return 0 as a price.
     */
    public float getAdultPrice()
    {
        return AdultPrice;
    }
    
    public void setAdultPrice(float adultPrice)
    {
        AdultPrice = adultPrice;
    }
    
    public String getCabinTypeName()
    {
        return CabinTypeName;
    }
    
    public void setCabinTypeName(String cabinTypeName)
    {
        CabinTypeName = cabinTypeName;
    }
    
    /**
     * The child fare read by getTicketPrice when FriendType matches the child constant.
     */
    public float getChildiePrice()
    {
        return ChildiePrice;
    }
    
    public void setChildiePrice(float childiePrice)
    {
        ChildiePrice = childiePrice;
    }
    
    public String getCode()
    {
        return Code;
    }
    
    public void setCode(String code)
    {
        Code = code;
    }
    
    /**
     * DiscountRate is a String, not a number, so it is kept and printed as given and needs parsing
     * before any arithmetic.
     */
    public String getDiscountRate()
    {
        return DiscountRate;
    }
    
    public void setDiscountRate(String discountRate)
    {
        DiscountRate = discountRate;
    }
    
    public String getDiscountRateDes()
    {
        return DiscountRateDes;
    }
    
    public void setDiscountRateDes(String discountRateDes)
    {
        DiscountRateDes = discountRateDes;
    }
    
    /**
     * The infant fare read by getTicketPrice for infant passengers.
     */
    public float getInfantPrice()
    {
        return InfantPrice;
    }
    
    public void setInfantPrice(float infantPrice)
    {
        InfantPrice = infantPrice;
    }
    
    /**
     * Number holds the count of seats on sale as an int; no check stops it going negative.
     */
    public int getNumber()
    {
        return Number;
    }
    
    public void setNumber(int number)
    {
        Number = number;
    }
    
    public int getSpecialOfferId()
    {
        return SpecialOfferId;
    }
    
    public void setSpecialOfferId(int specialOfferId)
    {
        SpecialOfferId = specialOfferId;
    }
    
    public float getReturnMoney()
    {
        return ReturnMoney;
    }
    
    public void setReturnMoney(float returnMoney)
    {
        ReturnMoney = returnMoney;
    }
    
    public long getCommissionHistoryId()
    {
        return CommissionHistoryId;
    }
    
    public void setCommissionHistoryId(long commissionHistoryId)
    {
        CommissionHistoryId = commissionHistoryId;
    }
    
    public float getRebateRate()
    {
        return RebateRate;
    }
    
    public void setRebateRate(float rebateRate)
    {
        RebateRate = rebateRate;
    }
    
    /**
     * The bound and given insurance counts are separate ints, each set on its own.
     */
    public int getBindInsuranceCount()
    {
        return BindInsuranceCount;
    }
    
    public void setBindInsuranceCount(int bindInsuranceCount)
    {
        BindInsuranceCount = bindInsuranceCount;
    }
    
    public int getGiveInsuranceCount()
    {
        return GiveInsuranceCount;
    }
    
    public void setGiveInsuranceCount(int giveInsuranceCount)
    {
        GiveInsuranceCount = giveInsuranceCount;
    }
    
    public String getPromotionIds()
    {
        return PromotionIds;
    }
    
    public void setPromotionIds(String promotionIds)
    {
        PromotionIds = promotionIds;
    }
    
    public int getSupplierPartnerId()
    {
        return SupplierPartnerId;
    }
    
    public void setSupplierPartnerId(int supplierPartnerId)
    {
        SupplierPartnerId = supplierPartnerId;
    }
    
    public float getReducePrice()
    {
        return ReducePrice;
    }
    
    public void setReducePrice(float reducePrice)
    {
        ReducePrice = reducePrice;
    }
    
    public int getCabinType()
    {
        return CabinType;
    }
    
    public void setCabinType(int cabinType)
    {
        CabinType = cabinType;
    }
    
    /**
     * Builds the text by string concatenation, so null strings print as null and floats in their
     * Float form, such as 850.0. It lists 18 of the 22 fields; SpecialOfferTicketType,
     * ChildieRebateRate, ChildieReducePrice and InfantReducePrice do not appear.
     */
    @Override
    public String toString()
    {
        return "FlightCabin [AdultPrice=" + AdultPrice + ", CabinType=" + CabinType + ", CabinTypeName="
            + CabinTypeName + ", ChildiePrice=" + ChildiePrice + ", Code=" + Code + ", DiscountRate=" + DiscountRate
            + ", DiscountRateDes=" + DiscountRateDes + ", InfantPrice=" + InfantPrice + ", Number=" + Number
            + ", SpecialOfferId=" + SpecialOfferId + ", ReturnMoney=" + ReturnMoney + ", CommissionHistoryId="
            + CommissionHistoryId + ", RebateRate=" + RebateRate + ", BindInsuranceCount=" + BindInsuranceCount
            + ", GiveInsuranceCount=" + GiveInsuranceCount + ", PromotionIds=" + PromotionIds + ", SupplierPartnerId="
            + SupplierPartnerId + ", ReducePrice=" + ReducePrice + "]";
    }
    
    public int getSpecialOfferTicketType()
    {
        return SpecialOfferTicketType;
    }
    
    public void setSpecialOfferTicketType(int specialOfferTicketType)
    {
        SpecialOfferTicketType = specialOfferTicketType;
    }
    
    public float getChildieRebateRate()
    {
        return ChildieRebateRate;
    }
    
    public void setChildieRebateRate(float childieRebateRate)
    {
        ChildieRebateRate = childieRebateRate;
    }
    
    /**
     * ChildieReducePrice and ChildieRebateRate are held apart from ReducePrice and RebateRate and
     * are set on their own.
     */
    public float getChildieReducePrice()
    {
        return ChildieReducePrice;
    }
    
    public void setChildieReducePrice(float childieReducePrice)
    {
        ChildieReducePrice = childieReducePrice;
    }

    public float getInfantReducePrice()
    {
        return InfantReducePrice;
    }

    public void setInfantReducePrice(float infantReducePrice)
    {
        this.InfantReducePrice = infantReducePrice;
    }

  
};
