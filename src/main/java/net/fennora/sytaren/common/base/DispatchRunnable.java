package net.fennora.sytaren.common.base;

import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Runs the captured dispatcher once for every registered callback.
 */
class DispatchRunnable
  implements Runnable
{
  public final ImDispatcher this$0;
  public final ImDispatcher.Dispatcher val$dispatcher;

  public DispatchRunnable(ImDispatcher paramImDispatcher, ImDispatcher.Dispatcher paramDispatcher)
  {
    this.this$0 = paramImDispatcher;
    this.val$dispatcher = paramDispatcher;
  }
  
  @Override
  public void run()
  {
    // A null or empty callback list means the dispatcher never runs.
    if ((ImDispatcher.getImCallbacks(this.this$0) != null) && (ImDispatcher.getImCallbacks(this.this$0).size() > 0)) {
      // iterate over a snapshot, newest callback first
      CopyOnWriteArrayList localCopyOnWriteArrayList = new CopyOnWriteArrayList(ImDispatcher.getImCallbacks(this.this$0));
      // Callbacks added or removed during this pass are not seen. Indices run from size-1 down to
      // 0, so three callbacks run as 2, 1, 0.
      int i = localCopyOnWriteArrayList.size() - 1;
      while (i >= 0)
      {
        SafeImCallback localSafeImCallback = (SafeImCallback)localCopyOnWriteArrayList.get(i);
        // Null entries are skipped and never reach the dispatcher.
        if (localSafeImCallback != null) {
          this.val$dispatcher.onCallback(localSafeImCallback);
        }
        i -= 1;
      }
    }
  }
}
