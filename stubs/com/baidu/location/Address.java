// Stands in for the Baidu Location SDK (com.baidu.location.Address), written from the callers; not the SDK.
package com.baidu.location;

/** The address of a located position. */
public class Address {
    /** the full address text */
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
