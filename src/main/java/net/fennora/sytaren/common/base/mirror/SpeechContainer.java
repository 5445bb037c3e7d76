/*
 * Shows speech layers as child views of a FrameLayout and acts as their owner. Its layerHost field
 * answers the layers' requests for containers, context, owner and manager, and a LayerManagerImpl
 * is built on that host. showSpeechLayer wires a layer to the host, inflates its view and adds it,
 * deferring the post-create and resume calls until the view is attached. All three public methods
 * run their work on the main thread, either at once or by posting.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ResourcesUtil;

public class SpeechContainer extends FrameLayout implements Owner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LayerHost layerHost = new LayerHost() {
        @Override
        public @NonNull
        ViewGroup getContainer(int containerId) {
            // Looks up the id within this container's own view tree only. A missing id throws
            // NullPointerException naming the id, and a view that is not a ViewGroup throws
            // IllegalArgumentException.
            View view = findViewById(containerId);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            }
            if (view == null) {
                throw new NullPointerException("findViewById return is null id: " + ResourcesUtil.getIdName(containerId));
            } else {
                throw new IllegalArgumentException("findViewById return not ViewGroup view: " + view);
            }
        }

        @Override
        public @NonNull
        Context getContext() {
            return SpeechContainer.this.getContext();
        }

        @Override
        public @NonNull
        Owner getOwner() {
            return SpeechContainer.this;
        }

        // Pause and resume reports from layers hosted here are ignored.
        @Override
        public void onPause(@NonNull Layer layer) {

        }

        @Override
        public void onResume(@Nullable Layer layer) {

        }

        @Override
        public @NonNull
        LayerManagerImpl getLayerManager() {
            return layerManager;
        }
    };

    /**
     * Declared after layerHost so the host is already assigned when it is passed in; swapping the
     * two fields would hand the manager null.
     */
    private final LayerManagerImpl layerManager = new LayerManagerImpl(layerHost);


    public SpeechContainer(@NonNull Context context) {
        super(context);
    }

    public SpeechContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSpeechLayer(final SpeechBaseLayer speechLayer, final Bundle arguments) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null layer makes the runnable return without touching the container.
                if (speechLayer == null) {
                    L.e("SpeechContainer", "showSpeechLayer lay = null !");
                    return;
                }
                speechLayer.host = layerHost;
                speechLayer.arguments = arguments;
                speechLayer.view = speechLayer.onCreateView(LayoutInflater.from(getContext()), SpeechContainer.this);
                // The listener removes itself on the first attach, so onPostCreate and onResume
                // run only then, not again if the view is detached and reattached.
                speechLayer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        speechLayer.view.removeOnAttachStateChangeListener(this);

                        speechLayer.onPostCreate();
                        speechLayer.onResume();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
                // onViewCreate runs before addView, so it always sees the view not yet attached.
                speechLayer.onViewCreate(speechLayer.view);
                FrameLayout.LayoutParams params = speechLayer.getShowParams();
                // Without show params, FrameLayout's default params make the view fill the
                // container.
                if (params != null) {
                    addView(speechLayer.view, params);
                } else {
                    addView(speechLayer.view);
                }
            }
        };
        // Run directly on the main thread, otherwise post to it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    public void dismiss() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                L.d("SpeechContainer", "removeAllViews");
                // Removes every child view without calling onPause or onDestroy on the layers,
                // unlike dismissSpeechLayer.
                removeAllViews();
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void dismissSpeechLayer(final SpeechBaseLayer layer) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                removeSpeechLayer(layer);
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void removeSpeechLayer(SpeechBaseLayer layer) {
        if (layer == null) {
            L.e("SpeechContainer", "dismissSpeechLayer layer == null");
            return;
        }
        // The layer is paused, then destroyed, and only then is its view removed, so its view is
        // still in the container during both callbacks.
        layer.onPause();
        layer.onDestroy();
        removeView(layer.view);
    }
}
