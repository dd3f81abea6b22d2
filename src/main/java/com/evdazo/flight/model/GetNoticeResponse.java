/*
 * Carries the result of a notice fetch on top of BaseResponse: a list of NoticeInfo entries and a
 * PullTime string. Each NoticeInfo holds an id, Content, From, AddTime, a PushType code and a
 * Relationurl string, all with plain getters and setters.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class GetNoticeResponse extends BaseResponse implements Serializable {
    
    private List<NoticeInfo> Info;
    
    private String PullTime;
    
    public List<NoticeInfo> getInfo() {
        return Info;
    }
    
    /**
     * Stores the given list reference as is. Info stays null until set, so code iterating getInfo
     * sees null rather than an empty list.
     */
    public void setInfo(List<NoticeInfo> info) {
        Info = info;
    }
    
    public String getPullTime() {
        return PullTime;
    }
    
    public void setPullTime(String pullTime) {
        PullTime = pullTime;
    }
    
    /**
     * Static nested, unlike DeomestcFlight, so entries can be built with new
     * GetNoticeResponse.NoticeInfo() without any enclosing response.
     */
    public static class NoticeInfo implements Serializable {
        
        /**
         * NoticeId is a long, so ids beyond int's 2,147,483,647 fit without loss.
         */
        private long NoticeId;
        
        private String Content;
        
        private String From;
        private String AddTime;
        
        /**
         * PushType is a bare int code; nothing here maps it to a meaning.
         */
        private int PushType;
        
        private String Relationurl;
        
        public long getNoticeId() {
            return NoticeId;
        }
        
        public void setNoticeId(long noticeId) {
            NoticeId = noticeId;
        }
        
        public String getContent() {
            return Content;
        }
        
        public void setContent(String content) {
            Content = content;
        }
        
        public String getFrom() {
            return From;
        }
        
        public void setFrom(String from) {
            // Field From and parameter from differ only by case, which is what lets this
            // unqualified assignment reach the field.
            From = from;
        }
        
        public String getAddTime() {
            return AddTime;
        }
        
        public void setAddTime(String addTime) {
            AddTime = addTime;
        }
        
        public int getPushType() {
            return PushType;
        }
        
        public void setPushType(int pushType) {
            PushType = pushType;
        }
        
        public String getRelationurl() {
            return Relationurl;
        }
        
        public void setRelationurl(String relationurl) {
            Relationurl = relationurl;
        }
        
    }
    
}
