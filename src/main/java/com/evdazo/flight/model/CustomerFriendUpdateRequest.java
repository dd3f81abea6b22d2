/*
 * Carries one friend's details for an update: the ids of the friend and the owning customer,
 * names, type, postal and contact data, a birthday and one identity certificate. Every field is a
 * private value behind a getter and setter with no checks. Because the nested Certificate is
 * static, it can be built on its own with new CustomerFriendUpdateRequest.Certificate() and then
 * passed to setCertificate.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerFriendUpdateRequest extends BaseRequest implements Serializable {
    /**
     * Both ids are ints, so an unset one reads as 0.
     */
    private int FriendId;
    private int CustomerId;
    private String FriendName;
    private String FriendEnName;
    private String FriendType;
    private String PostalCode;
    private String Address;
    private String Mobile;
    /**
     * Free text; CustomerGetFriendsResponse.Friend.getAge parses birthdays as yyyy-MM-dd, but
     * nothing here checks the format.
     */
    private String Birthday;
    
    /**
     * Holds a single certificate, while CustomerGetFriendsResponse.Friend holds a list of its own
     * Certificate type; the two nested classes share field names but are distinct types, so one
     * cannot be assigned to the other.
     */
    private Certificate Certificate;
    
    

    public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public CustomerFriendUpdateRequest.Certificate getCertificate() {
		return Certificate;
	}

	public void setCertificate(CustomerFriendUpdateRequest.Certificate certificate) {
		Certificate = certificate;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }
    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getFriendEnName() {
        return FriendEnName;
    }

    public void setFriendEnName(String friendEnName) {
        FriendEnName = friendEnName;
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

    public String getFriendName() {
        return FriendName;
    }

    public void setFriendName(String friendName) {
        FriendName = friendName;
    }



    public String getFriendType() {
        return FriendType;
    }

    public void setFriendType(String friendType) {
        FriendType = friendType;
    }
    
    /**
     * A static nested class that is Serializable like the outer class, so a request that holds a
     * Certificate can be passed on whole.
     */
    public static class Certificate implements Serializable {
		/**
		 * An int code that is 0 until set; the description, number and period are free-form
		 * Strings.
		 */
		private int CertificateCode;
		private String CertificateDescription;
		private String CertificateNumber;
		private String CertificatePeriod;
		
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
    }
}
