/*
 * Mutable location snapshot that is filled through setters and then sent as sign-in request
 * parameters. Every field starts as null or 0.0 until it is set.
 */
package cn.velmeria.hospital.school.core.entity.train;

/**
 * 签到时的定位：省市区、详细地址和经纬度，作为签到请求的参数发出。
 */
public class SignLocation {
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * 0.0 is also the default when no coordinate was set, so an unset location cannot be told
     * apart from a real point at 0,0.
     */
    private double longitude;
    private double latitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
