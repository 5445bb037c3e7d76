/*
 * A Layer that owns a nested LayerManagerImpl for child layers placed inside its own view, and
 * passes its pause and resume on to the child on top of that stack. The nested host looks up
 * container ids in this layer's view, reports this layer as owner, and delegates context and the
 * outer layer manager to the layer itself. skipNextResume is set when the view is created, so the
 * first onResume after that does not resume the top child.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.ResourcesUtil;

abstract public class FragmentLayer extends Layer implements Owner {
    public boolean skipNextResume;
  public final LayerManagerImpl fragmentLayerManager = new LayerManagerImpl(new LayerHost() {
      @NonNull
      @Override
      public LayerManagerImpl getLayerManager() {
          return FragmentLayer.this.getLayerManager();
      }

      @NonNull
      @Override
      public ViewGroup getContainer(@IdRes int id) {
          // Containers must be descendants of this layer's view, so the lookup works only once the
          // view exists; a missing id throws a NullPointerException naming the id, and a view that
          // is not a ViewGroup throws IllegalArgumentException.
          View v = getView().findViewById(id);
          if (v instanceof ViewGroup) {
              return (ViewGroup) v;
          } else if (v == null) {
              throw new NullPointerException("findViewById return is null" + " id: " + ResourcesUtil.getIdName(id));
          } else {
              throw new IllegalArgumentException("findViewById return not ViewGroup view: " + v);
          }
      }

      @NonNull
      @Override
      public Owner getOwner() {
          return FragmentLayer.this;
      }

      @NonNull
      @Override
      public Context getContext() {
          return FragmentLayer.this.getContext();
      }

      // The host-level callbacks do nothing; children are paused and resumed by this layer's own
      // onPause and onResume.
      @Override
      public void onResume(@Nullable Layer layer) {
      }

      @Override
      public void onPause(@NonNull Layer layer) {
      }
  });


  @NonNull
  @Override
  final public LayerManagerImpl getFragmentLayerManager() {
    return fragmentLayerManager;
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The nested manager is released after the layer's own onDestroy has run.
    fragmentLayerManager.release();
  }

  @Override
  public void onPause() {
    super.onPause();
    Layer layer = getFragmentLayerManager().getTop();
    if (layer != null) {
      layer.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is used only once: the first resume after onViewCreate skips the child, and later
    // resumes reach the top child.
    if (skipNextResume) {
      skipNextResume = false;
    } else {
      Layer topLayer = getFragmentLayerManager().getTop();
      if (topLayer != null) {
        topLayer.onResume();
      }
    }
  }


  @CallSuper
  @Override
  public void onViewCreate(@NonNull View view) {
    super.onViewCreate(view);
    skipNextResume = true;
  }
}
