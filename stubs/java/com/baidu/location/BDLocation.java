// Stand-in for the Baidu location SDK (an outside service): one location result.
package com.baidu.location;

public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    /** The city, or null when the option asked for no address. */
    public String getCity() {
        return city;
    }
}
