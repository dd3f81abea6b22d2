/*
 * Holds a list of popular domestic or international cities in the public info field.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 国内/国际热门城市列表 响应模型
 */
public class FlightCityResponse extends BaseResponse implements Serializable
{

    public List<FlightCityInfo> info;

    /**
     * Prints the list through its own toString, giving null when info was never set.
     */
    @Override
    public String toString()
    {
        return "FlightCityResponse [info=" + info + "]";
    }

}
