/*
 * Wraps a flight status answer in one FlightDynamicInfo. That object holds the matching
 * FlightDynamicResultModel rows with the origin and destination cities and two counts. The outer
 * class only stores and returns it, and the inner one is plain fields with accessors.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 航班动态响应模型
 */
public class FlightDynamicResponse extends BaseResponse implements Serializable
{
    
    /**
     * Null until setInfo is called.
     */
    private FlightDynamicInfo info;
    
    public FlightDynamicInfo getInfo()
    {
        return info;
    }
    
    public void setInfo(FlightDynamicInfo info)
    {
        this.info = info;
    }
    
    /**
     * An inner class, not static, so each instance belongs to an enclosing FlightDynamicResponse
     * and cannot be created without one.
     */
    public  class FlightDynamicInfo implements Serializable
    {
        private List<FlightDynamicResultModel> Models;
        
        private String SrcCity;
        
        private String DstCity;
        
        /**
         * Both counts are ints that read 0 when unset, so a missing count looks the same as zero.
         */
        private int Latest2HourNumber;
        
        private int LateNumber;
        
        /**
         * Returns the stored list itself, so changes made through it change this object.
         */
        public List<FlightDynamicResultModel> getModels()
        {
            return Models;
        }
        
        public void setModels(List<FlightDynamicResultModel> models)
        {
            Models = models;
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
        
        public int getLatest2HourNumber()
        {
            return Latest2HourNumber;
        }
        
        public void setLatest2HourNumber(int latest2HourNumber)
        {
            Latest2HourNumber = latest2HourNumber;
        }
        
        public int getLateNumber()
        {
            return LateNumber;
        }
        
        public void setLateNumber(int lateNumber)
        {
            LateNumber = lateNumber;
        }
        
    }
}
