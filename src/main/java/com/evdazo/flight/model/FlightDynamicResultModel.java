/*
 * Describes one flight's status: route cities, airline, flight number, planned and actual
 * departure and arrival times, terminals and status, plus a followed date, a business type and a
 * customer id. Times and status are plain strings that are never parsed. copy refreshes the flight
 * data from another instance and leaves the three follow fields alone, and toString prints every
 * field on one line.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班动态模型
 */
public class FlightDynamicResultModel implements Serializable
{
    
    /**
     * 出发城市
     */
    private String SrcCity;
    
    /**
     * 到达城市
     */
    private String DstCity;
    
    /**
     * 航空公司
     */
    private String AirLine;
    
    /**
     * 航班号
     */
    private String FlightNo;
    
    /**
     * 计划起飞时间
     */
    private String PlanDeptime;
    
    /**
     * 实际起飞时间
     */
    private String RealDeptime;
    
    /**
     * 计划落地时间
     */
    private String PlanArrtime;
    
    /**
     * 实际落地时间
     */
    private String RealArrtime;
    
    /**
     * 起飞城市航站楼
     */
    private String OrgTerminal;
    
    /**
     * 到达城市航站楼
     */
    private String DstTerminal;
    
    /**
     * 航班状态
     */
    private String Status;
    
    /**
     * 关注日期
     */
    private String AttentionDate;
    
    /**
     * 关注类型
     */
    private int bussinessType;
    
    /**
     * 客户id
     */
    public Integer customerId;
    
    /**
     * Copies the eleven flight fields from model through its getters, overwriting this object's
     * values even with nulls; AttentionDate, bussinessType and customerId stay as they were.
     * Strings cannot change, so sharing them does not link the two objects. A null model throws
     * NullPointerException at the first getter call.
     */
    public void copy(FlightDynamicResultModel model)
    {
        SrcCity = model.getSrcCity();
        DstCity = model.getDstCity();
        AirLine = model.getAirLine();
        FlightNo = model.getFlightNo();
        PlanDeptime = model.getPlanDeptime();
        RealDeptime = model.getRealDeptime();
        PlanArrtime = model.getPlanArrtime();
        RealArrtime = model.getRealArrtime();
        OrgTerminal = model.getOrgTerminal();
        DstTerminal = model.getDstTerminal();
        Status = model.getStatus();
    }
    
    /**
     * bussinessType is an int that reads 0 when unset.
     */
    public int getBussinessType()
    {
        return bussinessType;
    }
    
    public void setBussinessType(int bussinessType)
    {
        this.bussinessType = bussinessType;
    }
    
    public String getAirLine()
    {
        return AirLine;
    }
    
    public void setAirLine(String airLine)
    {
        AirLine = airLine;
    }
    
    public String getFlightNo()
    {
        return FlightNo;
    }
    
    public void setFlightNo(String flightNo)
    {
        FlightNo = flightNo;
    }
    
    /**
     * Planned and actual times are separate strings; nothing here compares them or works out a
     * delay.
     */
    public String getPlanDeptime()
    {
        return PlanDeptime;
    }
    
    public void setPlanDeptime(String planDeptime)
    {
        PlanDeptime = planDeptime;
    }
    
    public String getRealDeptime()
    {
        return RealDeptime;
    }
    
    public void setRealDeptime(String realDeptime)
    {
        RealDeptime = realDeptime;
    }
    
    public String getPlanArrtime()
    {
        return PlanArrtime;
    }
    
    public void setPlanArrtime(String planArrtime)
    {
        PlanArrtime = planArrtime;
    }
    
    public String getRealArrtime()
    {
        return RealArrtime;
    }
    
    public void setRealArrtime(String realArrtime)
    {
        RealArrtime = realArrtime;
    }
    
    public String getStatus()
    {
        return Status;
    }
    
    public void setStatus(String status)
    {
        Status = status;
    }
    
    public String getSrcCity()
    {
        return SrcCity;
    }
    
    public void setSrcCity(String srcCity)
    {
        SrcCity = srcCity;
    }
    
    public String getDstCity()
    {
        return DstCity;
    }
    
    public void setDstCity(String dstCity)
    {
        DstCity = dstCity;
    }
    
    public String getOrgTerminal()
    {
        return OrgTerminal;
    }
    
    public void setOrgTerminal(String orgTerminal)
    {
        OrgTerminal = orgTerminal;
    }
    
    public String getDstTerminal()
    {
        return DstTerminal;
    }
    
    public void setDstTerminal(String dstTerminal)
    {
        DstTerminal = dstTerminal;
    }
    
    /**
     * AttentionDate changes only through its setter; copy does not touch it.
     */
    public String getAttentionDate()
    {
        return AttentionDate;
    }
    
    public void setAttentionDate(String attentionDate)
    {
        AttentionDate = attentionDate;
    }
    
    /**
     * customerId is an Integer and may be null, so assigning the result to an int unboxes it and
     * throws NullPointerException when null. The field is also public and can be changed without
     * this setter.
     */
    public Integer getCustomerId()
    {
        return customerId;
    }
    
    public void setCustomerId(Integer customerId)
    {
        this.customerId = customerId;
    }
    
    /**
     * Lists all fourteen fields, including the three that copy skips; nulls print as null.
     */
    @Override
    public String toString()
    {
        return "FlightDynamicResultModel [SrcCity=" + SrcCity + ", DstCity=" + DstCity + ", AirLine=" + AirLine
            + ", FlightNo=" + FlightNo + ", PlanDeptime=" + PlanDeptime + ", RealDeptime=" + RealDeptime
            + ", PlanArrtime=" + PlanArrtime + ", RealArrtime=" + RealArrtime + ", OrgTerminal=" + OrgTerminal
            + ", DstTerminal=" + DstTerminal + ", Status=" + Status + ", AttentionDate=" + AttentionDate
            + ", bussinessType=" + bussinessType + ", customerId=" + customerId + "]";
    }
}
