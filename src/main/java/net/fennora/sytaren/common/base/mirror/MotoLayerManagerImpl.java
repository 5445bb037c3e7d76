/*
 * Manages the mirror layer stack. Add, replace-all and pop-all run on the main thread, inline when
 * already there and posted to mainHandler otherwise, and each holds the LayerManager class lock
 * while it edits mStack. A new layer gets its host, container, arguments and view, is pushed onto
 * mStack and added to its container. Once its view attaches, older layers are paused, hidden or
 * removed and the new layer is resumed, optionally after its enter animation. The host itself is
 * made visible only when the layer being shown is tagged MOTO_HOME_TAG; otherwise it is hidden and
 * paused.
 */
package net.fennora.sytaren.common.base.mirror;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Stack;
import java.util.Vector;

import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.utils.L;

public class MotoLayerManagerImpl extends LayerManagerImpl {

    /**
     * Compared with each shown layer's TAG(): a match makes the host visible, anything else hides
     * the host and pauses it.
     */
    public static final String MOTO_HOME_TAG = "MirrorHomeMotoLayer";
    private static final String TAG = "MotoLayerManagerImpl";
    /**
     * With TYPE_LAYER_POP_ALL, replaceAll removes every older layer. TYPE_LAYER_REMAIN_LAST lets
     * it keep the bottom layer when the arguments ask for that.
     */
    public static final int TYPE_LAYER_POP_ALL = 0;
    public static final int TYPE_LAYER_REMAIN_LAST = 1;

    public final LayerHost host2;
    public final int remainType;
    /**
     * Posts work to the main looper when a call arrives from another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_LAYER_POP_ALL, TYPE_LAYER_REMAIN_LAST})
    public @interface HomeRemainType {

    }

    public MotoLayerManagerImpl(@NonNull LayerHost host, int remainType) {
        super(host);
        L.d(TAG, "host = " + host + ", remainType = " + remainType);
        this.host2 = host;
        this.remainType = remainType;
    }

    @Override
    public void _add(@NonNull Layer layer, int containerId, @Nullable Bundle bundle, int requestCode) {
        // Creates and attaches views, so it is run only on the main thread (see the check at the
        // end of the method).
        Runnable addRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (LayerManager.class) {
                    try {
                        L.d(TAG, "[add] layer：" + layer.TAG() + " mHost:" + host2);
                        // The top entry is taken off this stack as the previous top; any entries
                        // left are the other layers to hide when the new layer asks for goneTop.
                        Stack<Layer> allTop = getAllTop();
                        final Layer top = allTop.size() > 0 ? allTop.pop() : null;

                        layer.host = host2;
                        // A positive containerId overrides the layer's own container; zero or a
                        // negative value falls back to layer.containerId().
                        layer.container = host2.getContainer(containerId > 0 ? containerId : layer.containerId());
                        layer.arguments = bundle;
                        layer.requestCode = requestCode;

                        layer.view = layer.onCreateView(LayoutInflater.from(host2.getContext()), layer.container);
                        // A clickable root consumes touches, so they do not fall through to the
                        // layers underneath.
                        layer.view.setClickable(true);
                        layer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                // The listener removes itself first, so this setup runs once even
                                // if the view is attached again later.
                                layer.view.removeOnAttachStateChangeListener(this);
                                layer.onPostCreate();
                                host2.onLayerAdd(layer);

                                final Layer previousTop = top;
                                final Layer added = layer;
                                Runnable showAnim = () -> {
                                    // The previous top is always paused here, but it is hidden,
                                    // along with the rest of allTop, only when the new layer's
                                    // goneTop() is true.
                                    if (previousTop != null) {
                                        if (added.goneTop()) {
                                            previousTop.gone();        //隐藏当前界面
                                            if (allTop.size() > 0) {
                                                for (Layer f : allTop) {
                                                    f.gone();
                                                }
                                            }
                                        }
                                        previousTop.onPause();
                                    }
                                    if (added.TAG().equals(MOTO_HOME_TAG)) {
                                        host2.visible();
                                    }else {
                                        host2.gone();
                                        host2.onPause(added);
                                    }
                                    added.onResume();
                                };

                                // Without an enter animation the switch happens at once; otherwise
                                // the switch runnable is handed to the animation's start together
                                // with the view.
                                Anim enterAnim = layer.getEnterAnim();
                                if (null == enterAnim) {
                                    showAnim.run();
                                } else {
                                    enterAnim.start(layer.view, showAnim);
                                }
                            }
                        });

                        // The layer is pushed, and onViewCreate runs, before addView, so both
                        // happen before the attach callback that calls onPostCreate and onResume.
                        mStack.push(layer);
                        layer.onViewCreate(layer.view);
                        layer.container.addView(layer.view);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }

            }
        };

        // Runs inline on the main thread; otherwise the runnable is queued, so the add completes
        // only after this method returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            addRunnable.run();
        } else {
            mainHandler.post(addRunnable);
        }
    }

    @Override
    public void _replaceAll(@NonNull Layer layer, int containerId, @Nullable Bundle bundle) {
        Runnable replaceRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (LayerManager.class) {
                    try {
                        // The snapshot copies mStack before the new layer is pushed, so the later
                        // trim removes only the layers that existed before this call.
                        Stack<Layer> snapshot = new Stack<Layer>();
                        snapshot.addAll(mStack);
                        L.d(TAG, "[replaceAll] layer：" + layer.TAG() + " mHost:" + host2 +
                                ",remainType = " + remainType);

                        layer.host = host2;
                        layer.container = host2.getContainer(containerId > 0 ? containerId : layer.containerId());
                        layer.arguments = bundle;

                        layer.view = layer.onCreateView(LayoutInflater.from(host2.getContext()), layer.container);
                        layer.view.setClickable(true);
                        layer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                layer.view.removeOnAttachStateChangeListener(this);
                                layer.onPostCreate();
                                host2.onLayerAdd(layer);

                                // Trimming waits until the new view is attached and any enter
                                // animation has been started, so the old layers stay in place
                                // until then.
                                Runnable showAnim = () -> trimAndShowLayer(snapshot, layer, bundle);
                                Anim enterAnim = layer.getEnterAnim();
                                if (null == enterAnim) {
                                    showAnim.run();
                                } else {
                                    enterAnim.start(layer.view, showAnim);
                                }
                            }

                            // Example: the snapshot is [Home, A, B] and the new layer is C. If the
                            // arguments set isRemainLast and remainType is TYPE_LAYER_REMAIN_LAST,
                            // index becomes 1, so B and then A are popped and Home stays. In every
                            // other case, index stays 0 and all three are removed.
                            public void trimAndShowLayer(final Stack<Layer> snapshot, final Layer layer, final Bundle arguments) {

                                if (snapshot.size() > 0) {
                                    int index = 0;
                                    Layer prev = snapshot.get(0);   //栈底元素与新层不同且要求保留最后一层时，保留栈底，其余全部清除
                                    if (prev != null) {
                                        String tag = prev.TAG();
                                        if (tag != null && !tag.equals(layer.TAG())) {
                                            if (isRemainLast(arguments)
                                                    && remainType == TYPE_LAYER_REMAIN_LAST) {
                                                index = 1;
                                            }
                                        }
                                    }

                                    // Pops from the top of the snapshot downward; each removed
                                    // layer loses its view and its mStack entry, and is then
                                    // paused and destroyed in that order.
                                    while (snapshot.size() > index) {
                                        prev = snapshot.pop();
                                        prev.container.removeView(prev.view);
                                        mStack.remove(prev);
                                        prev.onPause();
                                        prev.onDestroy();

                                    }
                                    if (prev.view.isAttachedToWindow()) {
                                        prev.onPause();
                                    }
                                }
                                if (layer.TAG().equals(MOTO_HOME_TAG)) {
                                    host2.visible();
                                } else {
                                    host2.gone();
                                    host2.onPause(layer);
                                }
                                layer.onResume();
                            }
                        });

                        mStack.push(layer);
                        layer.onViewCreate(layer.view);
                        layer.container.addView(layer.view);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }

            }

        };

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            replaceRunnable.run();
        } else {
            mainHandler.post(replaceRunnable);
        }
    }

    /**
     * Reads the boolean "isRemainLast" flag; a null bundle or an absent key gives false.
     */
    private static boolean isRemainLast(Bundle bundle) {
        if (bundle != null) {
            L.d(TAG, "isRemainLast:" + bundle.getBoolean("isRemainLast"));
            return bundle.getBoolean("isRemainLast");
        }
        return false;
    }

    @Override
    public void popAll() {
        Runnable popAllRunnable = () -> popAllLayers();

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            popAllRunnable.run();
        } else {
            mainHandler.post(popAllRunnable);
        }
    }

    /**
     * Keeps only the bottom layer. Example: for the stack [H, A, B], B is removed, then A
     * (remembered as prev), and the loop stops at H. H is made visible and receives A's result if
     * A has one, and then H is resumed.
     */
    public final void popAllLayers() {
        synchronized (LayerManager.class) {
            int size = mStack.size();
            L.d(TAG, "[popAll] size：" + size);
            if (size > 0) {
                // The copy lets the loop walk by index while layers are removed from mStack.
                Vector<Layer> layers = new Vector<>(mStack);
                Layer first = layers.get(0);
                Layer top = null, prev = null;
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Layer layer = layers.get(i);
                    if (i == 0) {
                        top = layer;
                        break;
                    } else if (i == 1) {
                        // prev is always the layer just above the bottom, not the topmost one
                        // removed, so its result is the one handed to the bottom layer.
                        prev = layer;
                    }
                    mStack.remove(layer);
                    layer.container.removeView(layer.view);
                    layer.onPause();
                    layer.onDestroy();
                    L.d(TAG, String.format("[popAll] %s mContainer.childCount: %s",
                            layer.TAG(), layer.container.getChildCount()));
                }

                host2.onLayerPop(first);
                if (top == null) {
                    host2.onResume(first);
                } else {
                    top.visible();
                    if (prev != null) {
                        int requestCode = prev.requestCode;
                        int resultCode = prev.resultCode;
                        // If either code is Integer.MAX_VALUE, no result is delivered.
                        if (requestCode != Integer.MAX_VALUE
                                && resultCode != Integer.MAX_VALUE) {
                            top.onLayerResult(requestCode, resultCode, prev.resultData);
                        }
                    }
                    if (top.TAG().equals(MOTO_HOME_TAG)) {
                        host2.visible();
                    } else {
                        host2.gone();
                        host2.onPause(top);
                    }
                    top.onResume();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        Layer top = getTop();
        L.d(TAG, "[onBackPressed] top: " + top);
        if (top != null) {
            // For a fragment layer: with exactly one inner layer, the outer layer is popped unless
            // that inner layer consumes the press. With several inner layers the press is
            // delegated to the inner manager. With none, the outer layer itself is asked. If there
            // is no inner manager, the press is consumed without popping.
            if (top instanceof FragmentLayer) {
                LayerManagerImpl fragmentManager = top.getFragmentLayerManager();
                if (fragmentManager != null) {
                    int layerCount = fragmentManager.getLayerCount();
                    if (layerCount == 1) {
                        Layer layer = fragmentManager.getTop();
                        if (layer != null
                                && !layer.onBackPressed()) {
                            pop();
                        }
                    } else if (layerCount != 0) {
                        return fragmentManager.onBackPressed();
                    } else {
                        if (!top.onBackPressed()) {
                            pop();
                        }
                    }
                    return true;
                }
                return true;
            }
            if (!top.onBackPressed()) {
                // When the sole remaining layer is AMapLayer or NaviLayer and it does not consume
                // the press, false is returned instead of popping, leaving the press to the
                // caller.
                if (mStack.size() == 1
                        && ("AMapLayer".equals(top.TAG()) || "NaviLayer".equals(top.TAG()))) {
                    return false;
                }
                pop();
            }
            return true;
        }

        return false;
    }
}
