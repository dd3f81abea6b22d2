/*
 * Carries a flight status query: a search type, flight number, departure and arrival cities,
 * airline and date, each a plain field with a getter and setter.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班动态请求模型
 */
public class FlightDynamicRequest extends BaseRequest implements Serializable
{
    
    /**
     * 查询类型
     */
    private int SearchType;
    
    /**
     * 航班号
     */
    private String FlightNO;
    
    /**
     * 出发城市
     */
    private String StartCity;
    
    /**
     * 到达城市
     */
    private String EndCity;
    
    /**
     * 航空公司
     */
    private String AirLine;

    /**
     * 日期
     */

    private String FlyDate;

    /**
     * SearchType reads 0 until set, and any int is accepted.
     */
    public int getSearchType()
    {
        return SearchType;
    }

    public void setSearchType(int searchType)
    {
        this.SearchType = searchType;
    }

    /**
     * Named FlightNO here but FlightNo in FlightDynamicResultModel, so code that matches fields by
     * name sees them as different.
     */
    public String getFlightNO()
    {
        return FlightNO;
    }

    public void setFlightNO(String flightNO)
    {
        this.FlightNO = flightNO;
    }

    public String getStartCity()
    {
        return StartCity;
    }

    public void setStartCity(String startCity)
    {
        this.StartCity = startCity;
    }

    public String getEndCity()
    {
        return EndCity;
    }

    public void setEndCity(String endCity)
    {
        this.EndCity = endCity;
    }

    public String getAirLine()
    {
        return AirLine;
    }

    public void setAirLine(String airLine)
    {
        this.AirLine = airLine;
    }

    /**
     * FlyDate is plain text; no date format is parsed or checked here.
     */
    public String getFlyDate()
    {
        return FlyDate;
    }

    public void setFlyDate(String flyDate)
    {
        this.FlyDate = flyDate;
    }
    
}
