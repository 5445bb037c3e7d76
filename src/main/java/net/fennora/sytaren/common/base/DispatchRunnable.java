package net.fennora.sytaren.common.base;

import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Runs the captured dispatcher once for every registered callback.
 */
class DispatchRunnable
  implements Runnable
{
  public final ImDispatcher imDispatcher;
  public final ImDispatcher.Dispatcher dispatcher;

  public DispatchRunnable(ImDispatcher imDispatcher, ImDispatcher.Dispatcher dispatcher)
  {
    this.imDispatcher = imDispatcher;
    this.dispatcher = dispatcher;
  }
  
  @Override
  public void run()
  {
    // A null or empty callback list means the dispatcher never runs.
    if ((ImDispatcher.getImCallbacks(this.imDispatcher) != null) && (ImDispatcher.getImCallbacks(this.imDispatcher).size() > 0)) {
      // iterate over a snapshot, newest callback first
      CopyOnWriteArrayList snapshot = new CopyOnWriteArrayList(ImDispatcher.getImCallbacks(this.imDispatcher));
      // Callbacks added or removed during this pass are not seen. Indices run from size-1 down to
      // 0, so three callbacks run as 2, 1, 0.
      int i = snapshot.size() - 1;
      while (i >= 0)
      {
        SafeImCallback callback = (SafeImCallback)snapshot.get(i);
        // Null entries are skipped and never reach the dispatcher.
        if (callback != null) {
          this.dispatcher.onCallback(callback);
        }
        i -= 1;
      }
    }
  }
}
