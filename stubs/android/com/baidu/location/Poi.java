// Stand-in for Baidu's location SDK Poi (com.baidu.location), not the SDK itself.
package com.baidu.location;

/**
 * 定位点附近的一个兴趣点
 */
public class Poi {

    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
