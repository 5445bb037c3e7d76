// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: an event the shop page raises
// through its JavaScript bridge, which the app subscribes to on YouzanBrowser.
package com.youzan.androidsdk.event;

public abstract class Event {
}
