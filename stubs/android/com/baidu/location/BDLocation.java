// Stand-in for Baidu's location SDK BDLocation (com.baidu.location), not the SDK itself.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次定位结果，由 LocationClient 按设置 stub.location 填写（见 LocationClient）。
 * 没有定位时 locType 为 TypeServerError，经纬度为 Double.MIN_VALUE。
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private String province;
    private String city;
    private String street;
    private final List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    /**
     * 省、市、街道
     */
    public void setAddr(String province, String city, String street) {
        this.province = province;
        this.city = city;
        this.street = street;
    }

    /**
     * 附近的兴趣点：这里没有地图数据，总是空的
     */
    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", addrStr=" + addrStr + ", province=" + province + ", city=" + city + ", street=" + street + "}";
    }
}
