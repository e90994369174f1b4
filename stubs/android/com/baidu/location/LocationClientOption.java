// Stand-in for Baidu's location SDK LocationClientOption (com.baidu.location), not the SDK itself.
package com.baidu.location;

/**
 * 定位参数。scanSpan：连续定位的间隔毫秒，小于 1000 只定位一次；isNeedAddress：结果是否带地址。
 * 坐标系和 GPS 开关只接受：位置直接取自设置，不做换算。
 */
public class LocationClientOption {

    int scanSpan;
    boolean isNeedAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
