package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Carries one user's location. The address, latitude and longitude are kept exactly as passed,
 * with no null or coordinate-range check.
 */
class LocationDispatcher extends ImDispatcher.Dispatcher {
   public final IUser user;
   public final String address;
   public final double latitude;
   public final double longitude;

   public LocationDispatcher(final ImCallbackRelay outer, IUser user, String address, double latitude, double longitude) {
      outer.dispatcher.super();
      this.user = user;
      this.address = address;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onLocation(this.user, this.address, this.latitude, this.longitude);
   }
}
