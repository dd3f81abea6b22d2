/*
 * Bundles what one order needs: a key string, a contact Friend, a postal-address Friend, a list of
 * passenger Friends, an insurance flag and the isOnkeyOrderSetting flag. All three person slots
 * reuse CustomerGetFriendsResponse.Friend, so one type fills the contact, address and passenger
 * roles. The full constructor fills every field at once. The no-argument one leaves every
 * reference null and both flags false for the setters to fill later.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class OneKeyOrder implements Serializable
{
    private String key;
    private CustomerGetFriendsResponse.Friend contackPerson;
    private CustomerGetFriendsResponse.Friend postAddress;
    private List<CustomerGetFriendsResponse.Friend> passengerList;
    private boolean withInsurance;
    private boolean isOnkeyOrderSetting;// 该用户是否设置单键订机票
    
    /**
     * Parameters come in a different order from the fields: key is fourth, after passengerList.
     * The two booleans sit next to each other, so swapping withInsurance and isOnkeyOrderSetting
     * at a call site still compiles but sets each flag from the other's value.
     */
    public OneKeyOrder(CustomerGetFriendsResponse.Friend contackPerson,
            CustomerGetFriendsResponse.Friend postAddress,
            List<CustomerGetFriendsResponse.Friend> passengerList, String key,
            boolean withInsurance, boolean isOnkeyOrderSetting)
    {
        super();
        this.contackPerson = contackPerson;
        this.postAddress = postAddress;
        // The passenger list reference is stored as given, so later changes to the caller's list
        // show up in this order.
        this.passengerList = passengerList;
        this.key = key;
        this.withInsurance = withInsurance;
        this.isOnkeyOrderSetting = isOnkeyOrderSetting;
    }
    
    public OneKeyOrder()
    {
        super();
    }
    
    /**
     * @return the contackPerson
     */
    public CustomerGetFriendsResponse.Friend getContackPerson()
    {
        return contackPerson;
    }
    
    /**
     * @param contackPerson
     *            the contackPerson to set
     */
    public void setContackPerson(
            CustomerGetFriendsResponse.Friend contackPerson)
    {
        this.contackPerson = contackPerson;
    }
    
    /**
     * @return the postAddress
     */
    public CustomerGetFriendsResponse.Friend getPostAddress()
    {
        return postAddress;
    }
    
    /**
     * @param postAddress
     *            the postAddress to set
     */
    public void setPostAddress(
            CustomerGetFriendsResponse.Friend postAddress)
    {
        this.postAddress = postAddress;
    }
    
    /**
     * @return the passengerList
     */
    public List<CustomerGetFriendsResponse.Friend> getPassengerList()
    {
        return passengerList;
    }
    
    /**
     * @param passengerList
     *            the passengerList to set
     */
    public void setPassengerList(
            List<CustomerGetFriendsResponse.Friend> passengerList)
    {
        // Replaces the reference outright; an earlier list is no longer held here.
        this.passengerList = passengerList;
    }
    
    @Override
    public String toString()
    {
        // Prints key, contact, address and passengers through their own toString methods, and a
        // null reference prints as null. The two boolean flags are not part of the output.
        return "OneKeyOrder [key=" + key + ", contackPerson=" + contackPerson
                + ", postAddress=" + postAddress + ", passengerList="
                + passengerList + "]";
    }
    
    /**
     * @return the key
     */
    public String getKey()
    {
        return key;
    }
    
    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key)
    {
        this.key = key;
    }
    
    /**
     * @return the withInsurance
     */
    public boolean isWithInsurance()
    {
        return withInsurance;
    }
    
    /**
     * @param withInsurance
     *            the withInsurance to set
     */
    public void setWithInsurance(boolean withInsurance)
    {
        this.withInsurance = withInsurance;
    }
    
    /**
     * @return the isOnkeyOrderSetting
     */
    public boolean isOnkeyOrderSetting()
    {
        return isOnkeyOrderSetting;
    }
    
    /**
     * @param isOnkeyOrderSetting
     *            the isOnkeyOrderSetting to set
     */
    public void setOnkeyOrderSetting(boolean isOnkeyOrderSetting)
    {
        // Bean tools read the getter isOnkeyOrderSetting and this setter as a property named
        // onkeyOrderSetting, not isOnkeyOrderSetting.
        this.isOnkeyOrderSetting = isOnkeyOrderSetting;
    }
}
