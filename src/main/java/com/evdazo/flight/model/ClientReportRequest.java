/*
 * Request bean for a client report: app version, free-text content, reporter name, mobile number
 * and customer id, all passed through without checks.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class ClientReportRequest extends BaseRequest implements Serializable {
    private String AppVer;

    private String Content;

    private String Reporter;

    private String Mobile;

    /**
     * Stays 0 when no customer id is set, while the string fields stay null.
     */
    private int CustomerId;

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
    
    public String getReporter() {
        return Reporter;
    }

    public void setReporter(String reporter) {
        Reporter = reporter;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

}
