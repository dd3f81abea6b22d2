/*
 * Holds the data sent to book a domestic flight: a customer id, a travel type, one contact, postal
 * details, the passengers and the chosen flight-and-cabin pairs, each in its own serializable
 * nested class. Apart from plain accessors, the logic sits in PassengerInfo. Its FriendType is
 * matched against the constants in PassengerTypeUtil to decide which of three fares, fuel fees and
 * airport fees it reads from a FlightCabinInfo. A FlightCabinInfo needs its cabin and flight set
 * before a passenger asks it for a price, because those lookups read them without null checks.
 */
package com.evdazo.flight.model;

import com.evdazo.flight.util.PassengerTypeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 国内机票预定请求模型
 */
public class DomesticFlightOrderRequest extends BaseRequest implements Serializable
{
    /**
     * 客户id
     */
    private int CustomerId;
    
    /**
     * 出行类型（默认1）
     */
    private int TravelType = 1;
    
    /**
     * 联系人信息
     */
    private ContactPerson ContactPerson;
    
    /**
     * 邮寄信息
     */
    private OrderPostInfo OrderPostInfo;
    
    /**
     * 乘机人列表
     */
    private List<PassengerInfo> PassengerList;
    
    /**
     * 舱位信息列表
     */
    private List<FlightCabinInfo> FlightCabinInfoList;
    
    /**
     * CustomerId is a plain int, so it reads 0 until setCustomerId is called, and nothing tells an
     * unset id from a real one.
     */
    public int getCustomerId()
    {
        return CustomerId;
    }
    
    public void setCustomerId(int customerId)
    {
        CustomerId = customerId;
    }
    
    public int getTravelType()
    {
        return TravelType;
    }
    
    /**
     * Any int is stored as given; until this is called the field keeps its default of 1. This
     * value is separate from the TravelType each FlightCabinInfo carries, and setting one does not
     * change the other.
     */
    public void setTravelType(int travelType)
    {
        TravelType = travelType;
    }
    
    /**
     * Returns null until setContactPerson is called; there is no default contact.
     */
    public ContactPerson getContactPerson()
    {
        return ContactPerson;
    }
    
    public void setContactPerson(ContactPerson contactPerson)
    {
        ContactPerson = contactPerson;
    }
    
    public OrderPostInfo getOrderPostInfo()
    {
        return OrderPostInfo;
    }
    
    public void setOrderPostInfo(OrderPostInfo orderPostInfo)
    {
        OrderPostInfo = orderPostInfo;
    }
    
    /**
     * Returns the stored list itself, not a copy, so adding or removing passengers through it
     * changes this request; null until setPassengerList is called.
     */
    public List<PassengerInfo> getPassengerList()
    {
        return PassengerList;
    }
    
    public void setPassengerList(List<PassengerInfo> passengerList)
    {
        PassengerList = passengerList;
    }
    
    public List<FlightCabinInfo> getFlightCabinInfoList()
    {
        return FlightCabinInfoList;
    }
    
    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this request.
     */
    public void setFlightCabinInfoList(List<FlightCabinInfo> flightCabinInfoList)
    {
        FlightCabinInfoList = flightCabinInfoList;
    }
    
    /**
     * 机票价格信息
     */
    public  static class FlightCabinInfo implements Serializable
    {
        /**
         * 航班信息
         */
        private FlightSearchResponse.DeomestcFlight FlightItem;
        
        /**
         * 舱位信息
         */
        private FlightCabin CabinItem;
        
        /**
         * 订单组id
         */
        private long OrderGroupId;
                                  
        /**
         * 订单创建者文本
         */
        private String OrderCreatorText;
        
        /***
         * 出行类型（默认1）
         */
        private int TravelType = 1;
        
        /**
         * getTicketPrice reads the CabinItem field directly, so if it is still null there, that
         * call fails with a NullPointerException instead of returning a price.
         */
        public FlightCabin getCabinItem()
        {
            return CabinItem;
        }
        
        public void setCabinItem(FlightCabin cabinItem)
        {
            CabinItem = cabinItem;
        }
        
        /**
         * The fuel and airport fee lookups in PassengerInfo call this getter and then read a fee
         * from the result, so it must be set before they run.
         */
        public FlightSearchResponse.DeomestcFlight getFlightItem()
        {
            return FlightItem;
        }
        
        public void setFlightItem(FlightSearchResponse.DeomestcFlight flightItem)
        {
            FlightItem = flightItem;
        }

        public String getOrderCreatorText()
        {
            return OrderCreatorText;
        }

        public void setOrderCreatorText(String orderCreatorText)
        {
            this.OrderCreatorText = orderCreatorText;
        }

        /**
         * OrderGroupId is a long and reads 0 until set.
         */
        public long getOrderGroupId()
        {
            return OrderGroupId;
        }

        public void setOrderGroupId(long orderGroupId)
        {
            this.OrderGroupId = orderGroupId;
        }

        public int getTravelType()
        {
            return TravelType;
        }

        /**
         * Has its own default of 1, kept apart from the outer request's TravelType.
         */
        public void setTravelType(int travelType)
        {
            this.TravelType = travelType;
        }
        
        /**
         * 获取选择保险的价格（固定值）
         */
        private float getInsurePrice()
        {
            
            // Returns the constant 20 whatever the flight, cabin or passenger; as a float, callers
            // get 20.0.
            return 20;
        }
    }
    
    /**
     * 联系人信息
     */
    public  static class ContactPerson implements Serializable
    {
        /**
         * 联系人id
         */
        private int CustomerFriendId;
        
        /**
         * 联系人姓名
         */
        private String CustomerName;
        
        /**
         * 电子邮箱
         */
        private String Email;
        
        /**
         * 手机号码
         */
        private String Mobile;
        
        public int getCustomerFriendId()
        {
            return CustomerFriendId;
        }
        
        public void setCustomerFriendId(int customerFriendId)
        {
            CustomerFriendId = customerFriendId;
        }
        
        public String getCustomerName()
        {
            return CustomerName;
        }
        
        public void setCustomerName(String customerName)
        {
            CustomerName = customerName;
        }
        
        public String getEmail()
        {
            return Email;
        }
        
        public void setEmail(String email)
        {
            Email = email;
        }
        
        public String getMobile()
        {
            return Mobile;
        }
        
        public void setMobile(String mobile)
        {
            Mobile = mobile;
        }
        
    }
    
    /***
     * 邮寄信息
     */
    public  static class OrderPostInfo implements Serializable
    {
        /**
         * 邮寄地址
         */
        private String Address;
        
        /**
         * 联系人电话
         */
        private String Phone;
        
        /**
         * 邮编
         */
        private String PostCode;
        
        /**
         * 邮寄方式（默认4）
         */
        private int PostMethod = 4;
        
        /**
         * 收件人姓名
         */
        private String ReceiverName;
        
        /**
         * 备注
         */
        private String Remark;
        
        /***
         * 期望送达时间
         */
        private String ShouldPostTime;
        
        public String getAddress()
        {
            return Address;
        }
        
        public void setAddress(String address)
        {
            Address = address;
        }
        
        public String getPhone()
        {
            return Phone;
        }
        
        public void setPhone(String phone)
        {
            Phone = phone;
        }
        
        public String getPostCode()
        {
            return PostCode;
        }
        
        public void setPostCode(String postCode)
        {
            PostCode = postCode;
        }
        
        /**
         * PostMethod starts at 4, and any int passed to setPostMethod replaces it without a range
         * check.
         */
        public int getPostMethod()
        {
            return PostMethod;
        }
        
        public void setPostMethod(int postMethod)
        {
            PostMethod = postMethod;
        }
        
        public String getReceiverName()
        {
            return ReceiverName;
        }
        
        public void setReceiverName(String receiverName)
        {
            ReceiverName = receiverName;
        }
        
        public String getRemark()
        {
            return Remark;
        }
        
        public void setRemark(String remark)
        {
            Remark = remark;
        }
        
        /**
         * ShouldPostTime is kept as plain text; nothing here parses or checks it as a date or
         * time.
         */
        public String getShouldPostTime()
        {
            return ShouldPostTime;
        }
        
        public void setShouldPostTime(String shouldPostTime)
        {
            ShouldPostTime = shouldPostTime;
        }
    }
    
    /**
     * 乘机人信息
     */
    public  static class PassengerInfo implements Serializable
    {
        /**
         * 生日
         */
        private String Birthday;
        
        /**
         * 证件类型
         */
        private int CertificateCode;
        
        /**
         * 证件号码
         */
        private String CertificateNumber;
        
        /**
         * 联系人id
         */
        private int CustomerFriendId;
        
        /**
         * 电子邮箱
         */
        private String Email;
        
        /**
         * 乘机人姓名
         */
        private String FriendName;
        
        /**
         * 乘机人类型（0:成人 2:儿童 1:婴儿）
         */
        private int FriendType;
        
        /**
         * 乘机人电话号码
         */
        private String Mobile;
        
        /**
        * 保险的份数
        */
        private int InsureCount;
        
        /**
         * Compares FriendType with the adult constant, then the child constant; any other value
         * falls through to the infant label, even one matching no passenger type. So a FriendType
         * that getTicketPrice would reject still gets a label here.
         */
        public String getFriendTypeStr()
        {
            return FriendType == PassengerTypeUtil.typeIdAdult ? "成人" : FriendType == PassengerTypeUtil.typeIdChild ? "儿童" : "婴儿";
        }
        
        /**
         * Picks the fare by FriendType: adult reads AdultPrice, child reads ChildiePrice, infant
         * reads InfantPrice. For example, a cabin priced 850 adult, 430 child and 90 infant gives
         * a child passenger 430. Both flightCabin and its CabinItem must be non-null.
         */
        public float getTicketPrice(FlightCabinInfo flightCabin)
            throws Exception
        {
            float ticketPrice;
            
            if (this.FriendType == PassengerTypeUtil.typeIdAdult)
            {
                ticketPrice = flightCabin.CabinItem.getAdultPrice();
            }
            else if (PassengerTypeUtil.typeIdChild == this.FriendType)
            {
                ticketPrice = flightCabin.CabinItem.getChildiePrice();
            }
            else if (PassengerTypeUtil.typeIdInfant == this.FriendType)
            {
                ticketPrice = flightCabin.CabinItem.getInfantPrice();
            }
            else
            {
                // A FriendType matching none of the three constants ends in a checked Exception
                // rather than a default price, so callers must handle it.
                throw new Exception("错误的乘机人类型");
            }
            
            return ticketPrice;
        }
        
        /**
         * Same three-way choice as getTicketPrice, but reads the flight rather than the cabin:
         * getFuelTax for adults, getChildFuelFee and getInfantFuelFee for the other two types.
         */
        private float GetFuelFee(FlightCabinInfo flightCabin)
            throws Exception
        {
            float fuelFee;
            if (FriendType == PassengerTypeUtil.typeIdAdult)
            {
                fuelFee = flightCabin.getFlightItem().getFuelTax();
            }
            else if (PassengerTypeUtil.typeIdChild == FriendType)
            {
                fuelFee = flightCabin.getFlightItem().getChildFuelFee();
            }
            else if (PassengerTypeUtil.typeIdInfant == FriendType)
            {
                fuelFee = flightCabin.getFlightItem().getInfantFuelFee();
            }
            else
            {
                throw new Exception("错误的乘机人类型");
            }
            
            return fuelFee;
        }
        
        /**
         * Picks the airport construction fee from the flight by passenger type: getAirportTax for
         * adults, the child or infant getter otherwise, and throws on any other type.
         */
        private float GetConstructFee(FlightCabinInfo flightCabin)
            throws Exception
        {
            float constructFee;
            if (FriendType == PassengerTypeUtil.typeIdAdult)
            {
                constructFee = flightCabin.getFlightItem().getAirportTax();
            }
            else if (PassengerTypeUtil.typeIdChild == FriendType)
            {
                constructFee = flightCabin.getFlightItem().getChildConstructFee();
            }
            else if (PassengerTypeUtil.typeIdInfant == FriendType)
            {
                constructFee = flightCabin.getFlightItem().getInfantConstructFee();
            }
            else
            {
                throw new Exception("错误的乘机人类型");
            }
            
            return constructFee;
        }
        
        public String getBirthday()
        {
            return Birthday;
        }
        
        public void setBirthday(String birthday)
        {
            Birthday = birthday;
        }
        
        public int getCertificateCode()
        {
            return CertificateCode;
        }
        
        public void setCertificateCode(int certificateCode)
        {
            CertificateCode = certificateCode;
        }
        
        /**
         * The certificate number is stored as text, so letters and leading zeros in it are kept.
         */
        public String getCertificateNumber()
        {
            return CertificateNumber;
        }
        
        public void setCertificateNumber(String certificateNumber)
        {
            CertificateNumber = certificateNumber;
        }
        
        public int getCustomerFriendId()
        {
            return CustomerFriendId;
        }
        
        public void setCustomerFriendId(int customerFriendId)
        {
            CustomerFriendId = customerFriendId;
        }
        
        public String getEmail()
        {
            return Email;
        }
        
        public void setEmail(String email)
        {
            Email = email;
        }
        
        public String getFriendName()
        {
            return FriendName;
        }
        
        public void setFriendName(String friendName)
        {
            FriendName = friendName;
        }
        
        /**
         * Each of the four methods above reads this value, and it decides which branch they take.
         */
        public int getFriendType()
        {
            return FriendType;
        }
        
        /**
         * Stored without validation; a value matching no passenger type only surfaces later, when
         * getTicketPrice or a fee lookup throws.
         */
        public void setFriendType(int friendType)
        {
            FriendType = friendType;
        }
        
        public String getMobile()
        {
            return Mobile;
        }
        
        public void setMobile(String mobile)
        {
            Mobile = mobile;
        }

        public int getInsureCount()
        {
            return InsureCount;
        }

        public void setInsureCount(int insureCount)
        {
            this.InsureCount = insureCount;
        }
    }
}
