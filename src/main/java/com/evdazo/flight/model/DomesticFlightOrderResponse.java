/*
 * Carries the result of a domestic booking: a list of OrderInfo entries, the order group id they
 * belong to and a price-change state, all through plain accessors.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 国内机票预定响应模型
 */

public class DomesticFlightOrderResponse extends BaseResponse implements Serializable
{
    
    /**
     * 订单详情
     */
    private List<OrderInfo> OrderList;
    
    /**
     * 订单组id
     */
    private long OrderGroupId;
    
    /**
     * 订单价格变化状态（0：无变化）
     */
    private int OrderPriceChangeState;
    
    public List<OrderInfo> getOrderList()
    {
        return OrderList;
    }
    
    public void setOrderList(List<OrderInfo> orderList)
    {
        OrderList = orderList;
    }
    
    public long getOrderGroupId()
    {
        return OrderGroupId;
    }
    
    public void setOrderGroupId(long orderGroupId)
    {
        OrderGroupId = orderGroupId;
    }
    
    /**
     * The field's own comment marks 0 as no change; as an int it also reads 0 when never set, so
     * the two cases look alike.
     */
    public int getOrderPriceChangeState()
    {
        return OrderPriceChangeState;
    }
    
    public void setOrderPriceChangeState(int orderPriceChangeState)
    {
        OrderPriceChangeState = orderPriceChangeState;
    }
    
}
