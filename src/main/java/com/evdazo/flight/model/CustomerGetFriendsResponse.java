/*
 * Returns a customer's saved friends, each with contact data, a yyyy-MM-dd birthday and a list of
 * certificates. Friend.getPassengerType uses getAge to turn the birthday into an age on a given
 * flight date. It then maps that age to one of three PassengerTypeUtil ids: infant under 2, child
 * from 2 to 11, and adult from 12. getAge works only on the strings it is passed, so
 * getPassengerType is what ties the stored Birthday to the calculation.
 */
package com.evdazo.flight.model;

import com.evdazo.flight.util.PassengerTypeUtil;
import com.oblenix.util.LogUtil;
import com.oblenix.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerGetFriendsResponse extends BaseResponse implements Serializable {

    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<Friend> Friends;

    public List<Friend> getFriends() {
        return Friends;
    }

    public void setFriends(List<Friend> friends) {
        Friends = friends;
    }

    public static class Friend implements Serializable {
        private int FriendsId;
        private String FriendsName;
        private String EngName;
        private String FriendType;
        private String PostalCode;
        private String Address;
        private int OrganizId;
        private String Mobile;
        private String Birthday;
        /**
         * Entries use the Certificate class nested in this response, not the one in
         * CustomerFriendUpdateRequest.
         */
        private List<Certificate> CertificateInfo;

        public int getFriendsId() {
            return FriendsId;
        }

        public void setFriendsId(int friendsId) {
            FriendsId = friendsId;
        }

        public String getFriendsName() {
            return FriendsName;
        }

        public void setFriendsName(String friendsName) {
            FriendsName = friendsName;
        }

        public String getEngName() {
            return EngName;
        }

        public void setEngName(String engName) {
            EngName = engName;
        }

        public String getFriendType() {
            return FriendType;
        }

        public void setFriendType(String friendType) {
            FriendType = friendType;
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

		public List<Certificate> getCertificateInfo() {
			return CertificateInfo;
		}

		public void setCertificateInfo(List<Certificate> certificateInfo) {
			CertificateInfo = certificateInfo;
		}

		public String getBirthday() {
			return Birthday;
		}

		public void setBirthday(String birthday) {
			Birthday = birthday;
		}
		
		public int getPassengerType(String flightTime){
			int result = 0;
			// The stored Birthday is paired with the flight date, and both must be yyyy-MM-dd for
			// a real age; otherwise getAge gives -1.
			int age = getAge(Birthday,flightTime);
			LogUtil.d("age is "+age);
			// Ages below 2 or from 12 up take this branch, and 2 to 11 fall to child; for example,
			// age 1 gives infant, age 5 child and age 12 adult.
			if (age>=12||age<2) {
				// An age of -1, the result for a missing or unparseable date, passes the outer
				// test but fails age >= 0, so it ends as typeIdAdult.
				if(age >= 0 && age < 2){
					result = PassengerTypeUtil.typeIdInfant;
				} else {
					result = PassengerTypeUtil.typeIdAdult;
				}
			} else {
				result = PassengerTypeUtil.typeIdChild;
			}
			return result;
		}
		/**
		 *  根据生日和乘机日期计算该乘机人在乘机日时的年龄
		 **/
		public int getAge(String birthDay, String theDate){
			// -1 is what the method returns for a null or empty input and for a parse failure.
			int age = -1;
			if(StringUtil.isNullOrEmpty(birthDay)||StringUtil.isNullOrEmpty(theDate))
				return age;
			
			// Making a new formatter on each call means none is shared between threads, since
			// SimpleDateFormat is not thread-safe; parse reads only the leading date, so any text
			// after it is ignored.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Both calendars and the formatter use the default time zone, so the two dates are
			// read the same way.
			Calendar calBirthday= Calendar.getInstance();
			Calendar calTheDate= Calendar.getInstance();
			Date date;
			try {
				date = sdf.parse(birthDay);
				calBirthday.setTime(date);
				date = sdf.parse(theDate);
				calTheDate.setTime(date);
				// Starts one year below the plain year difference and adds it back once the
				// birthday has been reached in the flight year. For example, someone born on day
				// 15 of month 6 and flying twelve years later stays 11 on day 14 of month 6 and
				// becomes 12 on day 15.
				age = calTheDate.get(Calendar.YEAR) - calBirthday.get(Calendar.YEAR)-1;
				// An earlier birth month means the birthday has passed, and a later one leaves the
				// lower value; Calendar months are zero-based, which does not change the
				// comparison.
				if(calBirthday.get(Calendar.MONTH) < calTheDate.get(Calendar.MONTH)){
					age++;
				}else if(calBirthday.get(Calendar.MONTH) == calTheDate.get(Calendar.MONTH)){
					// In the same month the days decide, and an equal day counts, so the age rises
					// on the birthday itself.
					if(calBirthday.get(Calendar.DATE) <= calTheDate.get(Calendar.DATE))
						age++;
				}
			} catch (ParseException e) {
				// The stack trace is printed and -1 is returned, so callers never see the
				// exception.
				e.printStackTrace();
				age = -1;
			}
			return age;
		}

		@Override
		public String toString() {
			// CertificateInfo prints through List.toString, which uses each Certificate's own
			// toString.
			return "Friend [FriendsId=" + FriendsId + ", FriendsName=" + FriendsName + ", EngName=" + EngName
					+ ", FriendType=" + FriendType + ", PostalCode=" + PostalCode + ", Address=" + Address
					+ ", OrganizId=" + OrganizId + ", Mobile=" + Mobile + ", Birthday=" + Birthday
					+ ", CertificateInfo=" + CertificateInfo + "]";
		}
    }

	/**
	 * Certificate entry of a friend. It is separate from the nested Certificate in
	 * CustomerFriendUpdateRequest, and like that one it is Serializable.
	 */
	public static class Certificate implements Serializable{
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
		@Override
		public String toString() {
			return "Certificate [CertificateCode=" + CertificateCode + ", CertificateDescription="
					+ CertificateDescription + ", CertificateNumber=" + CertificateNumber + ", CertificatePeriod="
					+ CertificatePeriod + "]";
		}
    }
}
