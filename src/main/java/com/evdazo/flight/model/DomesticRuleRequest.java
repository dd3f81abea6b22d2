/*
 * Carries the inputs for looking up a flight's change rules: cabin code, flight date, airline,
 * origin and destination airports, and a special offer id, each a plain field with a getter and
 * setter.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班改签规则请求模型
 */
public class DomesticRuleRequest extends BaseRequest implements Serializable
{
    
    /**
     * 特惠id（默认-1）
     */
    private int SpecialId = -1;
    
    /**
     * 舱位
     */
    private String CabinNo;
    
    /**
     * 日期
     */
    private String FlyDate;
    
    /**
     * 航空公司
     */
    private String AirLine;
    
    /**
     * 出发地
     */
    private String OrgAirport;
    
    /**
     * 目的地
     */
    private String DstAirport;
    
    /**
     * SpecialId starts at -1 and keeps that value unless setSpecialId is called; any int is
     * accepted.
     */
    public int getSpecialId()
    {
        return SpecialId;
    }
    
    public void setSpecialId(int specialId)
    {
        SpecialId = specialId;
    }
    
    public String getCabinNo()
    {
        return CabinNo;
    }
    
    public void setCabinNo(String cabinNo)
    {
        CabinNo = cabinNo;
    }
    
    /**
     * FlyDate is kept as plain text; no date format is checked here.
     */
    public String getFlyDate()
    {
        return FlyDate;
    }
    
    public void setFlyDate(String flyDate)
    {
        FlyDate = flyDate;
    }
    
    public String getAirLine()
    {
        return AirLine;
    }
    
    public void setAirLine(String airLine)
    {
        AirLine = airLine;
    }
    
    public String getOrgAirport()
    {
        return OrgAirport;
    }
    
    public void setOrgAirport(String orgAirport)
    {
        OrgAirport = orgAirport;
    }
    
    public String getDstAirport()
    {
        return DstAirport;
    }
    
    public void setDstAirport(String dstAirport)
    {
        DstAirport = dstAirport;
    }
    
}
