/*
 * Holds one delivery address as plain getters and setters with no checks of their own. The three
 * region parts start as empty strings, while id, name, phone, address and yzbm start as null until
 * they are set. useFlag starts false, so a newly built address is not the default one until a
 * caller marks it.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 收货地址；useFlag 为默认地址标记
 */
public class AddressItem implements IBaseInfo {
    private String id;
    private String name;
    private String phone;
    // "" until picked: AddAddressActivity joins the three into its region field and checks it for empty
    private String province = "";
    private String city = "";
    private String country = "";
    private String address;
    private String yzbm;
    /**
     * This is a primitive boolean, so it can never be null and reads false until setUseFlag(true)
     * is called.
     */
    private boolean useFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The empty-string default lasts only until a setter runs; setProvince, setCity and setCountry
     * each store whatever they are given, null included.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public boolean isUseFlag() {
        return useFlag;
    }

    public void setUseFlag(boolean useFlag) {
        this.useFlag = useFlag;
    }
}
