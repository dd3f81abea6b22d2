/*
 * Request bean that adds a contact for a customer, carrying the customer id plus the friend's
 * name, organization, contact details, address, type, identity document and birthday. Each value
 * is stored exactly as set, and no field is checked or required here.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerAddFriendRequest extends BaseRequest implements Serializable {
    /**
     * The int ids stay 0 if never set, while the string fields stay null.
     */
    private int CustomerId;

    private String FriendsName;

    private int OrganizId;

    private String Mobile;

    private String PostalCode;

    private String Address;

    /**
     * FriendType is a free string, not a numeric code.
     */
    private String FriendType;

    /**
     * CertificateCode is an int, whereas CertificateNumber is a string, so document numbers keep
     * leading zeros and letters.
     */
    private int CertificateCode;

    private String CertificateDescription;

    private String CertificateNumber;

    /**
     * The period and birthday are unparsed strings, passed on in whatever format the caller uses.
     */
    private String CertificatePeriod;

    private String Birthday;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getFriendsName() {
        return FriendsName;
    }

    public void setFriendsName(String friendsName) {
        FriendsName = friendsName;
    }

    public int getOrganizId() {
        return OrganizId;
    }

    public void setOrganizId(int organizId) {
        OrganizId = organizId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFriendType() {
        return FriendType;
    }

    public void setFriendType(String friendType) {
        FriendType = friendType;
    }

    public int getCertificateCode() {
        return CertificateCode;
    }

    public void setCertificateCode(int certificateCode) {
        CertificateCode = certificateCode;
    }

    public String getCertificateDescription() {
        return CertificateDescription;
    }

    public void setCertificateDescription(String certificateDescription) {
        CertificateDescription = certificateDescription;
    }

    public String getCertificateNumber() {
        return CertificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        CertificateNumber = certificateNumber;
    }

    public String getCertificatePeriod() {
        return CertificatePeriod;
    }

    public void setCertificatePeriod(String certificatePeriod) {
        CertificatePeriod = certificatePeriod;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }
}
