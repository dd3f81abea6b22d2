/*
 * Profile of one customer: identity and contact strings, a set of int ids and codes, string
 * timestamps, and an optional CustomerEx record of LingLi usage and level end dates. CustomerEx is
 * a non-static inner class, so an instance comes from an existing customer, as customer.new
 * CustomerEx(), and serializing it also writes that customer. No field is checked; each is stored
 * and returned exactly as set.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class Customer implements Serializable {

	private int CustomerId;

	private String LoginName;

	private String EnName;

	private String RealName;

	private String Mobile;

	/**
	 * The level, partner, company, organization and other numeric ids default to 0 when never set.
	 */
	private int CustomerLevel;

	private int SoftwarePartnerId;

	private int CompanyId;

	private int YFTravelId;

	private int OrganizationId;

	private int RecommendCustomereId;

	private int ProxyPartnerId;

	/**
	 * Sex, Role, RegisterSource and Status are int codes whose meanings this class does not
	 * define.
	 */
	private int Sex;

	private int Role;

	private int RegisterSource;

	private int Status;

	private String Email;

	private String Remark;

	/**
	 * Timestamps are kept as unparsed strings; this UpdateTime is separate from the UpdateTime
	 * inside CustomerEx.
	 */
	private String UpdateTime;

	private String AddTime;

	private String Telephone;

	/**
	 * Null until setCustomerEx. The field has the same name as its type, and where a simple name
	 * could mean either, Java picks the field, so inside Customer an expression such as
	 * CustomerEx.getUpdateTime() calls the method on this field's value.
	 */
	private CustomerEx CustomerEx;

	public class CustomerEx implements Serializable {

		/**
		 * LingLiUseableTimes and LingLiEndDate share names with fields in AccountInfo, but nothing
		 * here copies values between the two classes.
		 */
		private int LingLiUseableTimes;

		private int LingLiPayTimes;

		/**
		 * The dates in this record are unparsed strings, compared or formatted only by whatever
		 * code reads them.
		 */
		private String LingLiEndDate;

		private String CustomerLevelEndDate;

		private String LingLiLastUseDate;

		private String UpdateTime;

		public int getLingLiUseableTimes() {
			return LingLiUseableTimes;
		}

		public void setLingLiUseableTimes(int lingLiUseableTimes) {
			LingLiUseableTimes = lingLiUseableTimes;
		}

		public int getLingLiPayTimes() {
			return LingLiPayTimes;
		}

		public void setLingLiPayTimes(int lingLiPayTimes) {
			LingLiPayTimes = lingLiPayTimes;
		}

		public String getCustomerLevelEndDate() {
			return CustomerLevelEndDate;
		}

		public void setCustomerLevelEndDate(String customerLevelEndDate) {
			CustomerLevelEndDate = customerLevelEndDate;
		}

		public String getLingLiLastUseDate() {
			return LingLiLastUseDate;
		}

		public void setLingLiLastUseDate(String lingLiLastUseDate) {
			LingLiLastUseDate = lingLiLastUseDate;
		}

		public String getLingLiEndDate() {
			return LingLiEndDate;
		}

		public void setLingLiEndDate(String lingLiEndDate) {
			LingLiEndDate = lingLiEndDate;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getEnName() {
		return EnName;
	}

	public void setEnName(String enName) {
		EnName = enName;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getCustomerLevel() {
		return CustomerLevel;
	}

	public void setCustomerLevel(int customerLevel) {
		CustomerLevel = customerLevel;
	}

	public int getSoftwarePartnerId() {
		return SoftwarePartnerId;
	}

	public void setSoftwarePartnerId(int softwarePartnerId) {
		SoftwarePartnerId = softwarePartnerId;
	}

	public int getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	public int getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(int organizationId) {
		OrganizationId = organizationId;
	}

	public int getProxyPartnerId() {
		return ProxyPartnerId;
	}

	public void setProxyPartnerId(int proxyPartnerId) {
		ProxyPartnerId = proxyPartnerId;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public int getRecommendCustomereId() {
		return RecommendCustomereId;
	}

	public void setRecommendCustomereId(int recommendCustomereId) {
		RecommendCustomereId = recommendCustomereId;
	}

	public int getRegisterSource() {
		return RegisterSource;
	}

	public void setRegisterSource(int registerSource) {
		RegisterSource = registerSource;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getRole() {
		return Role;
	}

	public void setRole(int role) {
		Role = role;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public int getYFTravelId() {
		return YFTravelId;
	}

	public void setYFTravelId(int yFTravelId) {
		YFTravelId = yFTravelId;
	}

	public CustomerEx getCustomerEx() {
		return CustomerEx;
	}

	public void setCustomerEx(CustomerEx customerEx) {
		CustomerEx = customerEx;
	}

}
