/*
 * Wraps the rule lookup's answer in one DomesticRuleInfo that holds the cancel and change rules as
 * text.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班退改签规则响应模型
 */
public class DomesticRuleResponse extends BaseResponse implements Serializable {
	public DomesticRuleInfo getInfo() {
		return info;
	}

	public void setInfo(DomesticRuleInfo info) {
		this.info = info;
	}

	/**
	 * Public field, so it can be read or replaced directly as well as through getInfo and setInfo;
	 * null until assigned.
	 */
	public DomesticRuleInfo info;

	/**
	 * An inner class, not static, so creating one outside this class needs an existing
	 * DomesticRuleResponse instance.
	 */
	public class DomesticRuleInfo implements Serializable {
		private String CancelRule;
		private String ChangeRule;

		public String getCancelRule() {
			return CancelRule;
		}

		public void setCancelRule(String cancelRule) {
			CancelRule = cancelRule;
		}

		public String getChangeRule() {
			return ChangeRule;
		}

		public void setChangeRule(String changeRule) {
			ChangeRule = changeRule;
		}

	}
}
