/*
 * Returns the cabins on offer for a flight as a list of FlightCabin.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 航班舱位响应模型
 */

public class FlightCabinResponse extends BaseResponse implements Serializable
{

    public List<FlightCabin> getCabin()
    {
        return Cabin;
    }

    public void setCabin(List<FlightCabin> cabin)
    {
        Cabin = cabin;
    }

    /**
     * Public field used by getCabin and setCabin, so both paths see the same list; null until
     * assigned.
     */
    public List<FlightCabin> Cabin;

}
