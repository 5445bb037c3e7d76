// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.navisdk.adapter.impl.c), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.impl;

/** The (obfuscated) guide implementation class; the app clears its static field {@code o} by reflection. */
public final class c {
    private static Object o;

    private c() {
    }
}
