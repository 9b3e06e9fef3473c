/*
 * Saved store entry with name, logo, id, service name, city, district, area, status, open flag and
 * class, all public strings.
 */
package com.renveto.bean.backup;

/**
 * 收藏的店铺
 */
public class CollectStore {

    /**
     * Logo : /home/files/201606/1466149646631.jpg
     * StoreId : 55
     * ServiceName : 24小时管家
     * CityName : 石家庄市
     * DistrictName : 新华区
     * Area : 42
     * Status : 1
     * IsOpen : 1
     * Class : 0
     */

    public String StoreName;
    /**
     * StoreName has no key in the sample above, which lists the other nine fields.
     */
    public String Logo;
    public String StoreId;
    public String ServiceName;
    public String CityName;
    public String DistrictName;
    public String Area;
    public String Status;
    public String IsOpen;
    public String Class;

    @Override
    public String toString() {
        // toString prints all ten fields in declaration order.
        return "CollectStore [StoreName=" + StoreName + ", Logo=" + Logo
                + ", StoreId=" + StoreId + ", ServiceName=" + ServiceName
                + ", CityName=" + CityName + ", DistrictName=" + DistrictName
                + ", Area=" + Area + ", Status=" + Status + ", IsOpen=" + IsOpen + ", Class=" + Class + "]";
    }
}
