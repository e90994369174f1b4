// Stand-in for Baidu's map SDK LatLng (com.baidu.mapapi), not the SDK itself.
package com.baidu.mapapi.model;

/**
 * 经纬度（度）
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
