// Stand-in for Baidu's location SDK BDAbstractLocationListener (com.baidu.location), not the SDK itself.
package com.baidu.location;

/**
 * 接收定位结果，在主线程回调
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
