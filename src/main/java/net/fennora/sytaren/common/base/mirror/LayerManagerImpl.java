/*
 * Manages a stack of Layer objects whose views are placed into containers supplied by a LayerHost,
 * and drives their lifecycle (onCreateView, onViewCreate, onPostCreate, onResume, onPause,
 * onDestroy), visibility and result delivery. The add, startForResult, replace and replaceAll
 * families build the new layer's view and push it onto mStack. They then finish the transition
 * inside an attach listener once the view reaches the window, after the optional enter animation
 * ends or is cancelled. The pop variants take layers off the top, reveal what lies beneath and
 * hand result codes to the layer now on top, or to the host when the stack is empty. Most entry
 * points hand their work to CBThreadPoolExecutor.runOnMainThread, and several bodies also lock on
 * LayerManager.class.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.utils.L;

/**
 * Every layer it manages shares the same host, which supplies containers and context and receives
 * the callbacks used when no layer is left to receive them.
 */
public class LayerManagerImpl {
    public final LayerHost host;
    /**
     * Index 0 is the bottom layer and the last element is the top. Helpers such as getAllTop copy
     * it, so popping the copy never changes this stack.
     */
    @NonNull
    protected final Stack<Layer> mStack = new Stack<>();

    public LayerManagerImpl(@NonNull LayerHost host) {
        L.d("LayerManagerImpl", "host = " + host);
        this.host = host;
    }

    /**
     * Builds the view for the new layer, pushes the layer and adds its view to the container. The
     * previous top is paused or hidden only after the view is attached and its enter animation
     * ends. A requestCode of Integer.MAX_VALUE marks a plain add whose result is never delivered.
     */
    public void _add(@NonNull final Layer _layer, final int containerId, @Nullable final Bundle _arguments, final int _requestCode) {
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LayerManager.class) {
                    try {
                        L.d("LayerManagerImpl", "[add] layer：" + _layer.TAG() + " mHost:" + host);
                        // The snapshot is taken before the new layer is pushed, so popping it
                        // yields the old top, and what remains in all are the layers beneath that
                        // top.
                        final Stack<Layer> all = getAllTop();
                        final Layer top = all.size() > 0 ? all.pop() : null;
                        _layer.host = host;
                        // Only a positive containerId overrides the layer's own containerId(), so
                        // the -1 passed by the shorter overloads falls back to the layer's choice.
                        _layer.container = host.getContainer(containerId > 0 ? containerId : _layer.containerId());
                        _layer.arguments = _arguments;
                        _layer.requestCode = _requestCode;
                        _layer.view = _layer.onCreateView(LayoutInflater.from(host.getContext()), _layer.container);
                        // A clickable view consumes touch events, so taps on the new layer do not
                        // fall through to layers stacked under it.
                        _layer.view.setClickable(true);
                        _layer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View view) {
                                // The listener removes itself on first attach so re-attaching the
                                // same view does not run the enter sequence again.
                                _layer.view.removeOnAttachStateChangeListener(this);
                                _layer.onPostCreate();
                                host.onLayerAdd(_layer);
                                final Runnable doEnd = () -> onEnterAnimEnd(top, _layer, all);
                                final Runnable doCancel = () -> onEnterAnimCancel(top, _layer);
                                final Anim enterAnim = _layer.getEnterAnim();
                                if (enterAnim == null) {
                                    doEnd.run();
                                } else {
                                    enterAnim.start(_layer.view, doEnd, doCancel);
                                }
                            }

                            // After a finished enter animation, the old top is paused and, if the
                            // new layer asks for goneTop, hidden together with every layer below
                            // it. With no old top, the host itself is hidden or paused instead.
                            private void onEnterAnimEnd(Layer top, Layer _layer, Stack<Layer> all) {
                                if (top != null) {
                                    if (_layer.goneTop()) {
                                        top.gone();
                                        if (all.size() > 0) {
                                            for (Layer handle : all) {
                                                handle.gone();
                                            }
                                        }
                                    }
                                    top.onPause();
                                } else {
                                    if (_layer.goneTop()) {
                                        host.gone();
                                    }
                                    host.onPause(_layer);
                                }
                                L.d("LayerManagerImpl", "[add] enterAnim end");
                                _layer.onResume();
                            }

                            // On cancel, nothing beneath the new layer is hidden: the old top, or
                            // the host, is paused but forced visible again before the new layer
                            // resumes.
                            private void onEnterAnimCancel(Layer top, Layer _layer) {
                                if (top != null) {
                                    top.onPause();
                                    top.visible();
                                } else {
                                    host.onPause(_layer);
                                    host.visible();
                                }
                                L.d("LayerManagerImpl", "[add] enterAnim cancel");
                                _layer.onResume();
                            }
                        });
                        // The layer is pushed before addView so that it is already in mStack if
                        // the attach callback fires during addView.
                        mStack.push(_layer);
                        _layer.onViewCreate(_layer.view);
                        _layer.container.addView(_layer.view);
                    } catch (Exception e) {
                        L.e("LayerManagerImpl", e);
                    }
                }
            }
        });
    }

    /**
     * Finishes the host's context when it is an Activity; for any other context the call does
     * nothing.
     */
    public void backToTripartitePage(){
        Context context=host.getContext();
        if (host.getContext() instanceof Activity) {
            Activity activity = (Activity) host.getContext();
            activity.finish();
        }
    }

    public void add(@NonNull final Layer _layer) {
        add(_layer, -1, null);
    }

    public void add(@NonNull final Layer _layer, @Nullable final Bundle _arguments) {
        add(_layer, -1, _arguments);
    }

    /**
     * Integer.MAX_VALUE as the request code means finishPop and popUntilTag will skip
     * onLayerResult for this layer.
     */
    public void add(@NonNull final Layer _layer, final int containerId, @Nullable final Bundle _arguments) {
        _add(_layer, containerId, _arguments, Integer.MAX_VALUE);
    }

    public void add(@NonNull final Class<? extends Layer> _layerClass) {
        add(_layerClass, -1, null);
    }

    public void add(@NonNull final Class<? extends Layer> _layerClass, @Nullable final Bundle _arguments) {
        add(_layerClass, -1, _arguments);
    }

    /**
     * The class must have an accessible no-argument constructor; if newInstance throws, the error
     * is logged and nothing is added.
     */
    public void add(@NonNull final Class<? extends Layer> _layerClass, final int containerId, @Nullable final Bundle _arguments) {
        try {
            _add(_layerClass.newInstance(), containerId, _arguments, Integer.MAX_VALUE);
        } catch (Exception e) {
            L.e("LayerManagerImpl", e);
        }
    }

    public void removeBackground(@NonNull final Layer layer) {
        removeBackground(layer.TAG());
    }

    /**
     * Empty or null tags are ignored before any work is posted.
     */
    public void removeBackground(String tag){
        if (TextUtils.isEmpty(tag)) return;
        CBThreadPoolExecutor.runOnMainThread(() -> doRemoveBackground(tag));
    }

    /**
     * Same as add, except the request code is kept on the layer so a later pop can hand its
     * resultCode and resultData to the layer below.
     */
    public void startForResult(@NonNull final Layer _layer, final int _requestCode) {
        startForResult(_layer, -1, null, _requestCode);
    }

    public void startForResult(@NonNull final Layer _layer, @Nullable final Bundle _arguments, final int _requestCode) {
        startForResult(_layer, -1, _arguments, _requestCode);
    }

    public void startForResult(@NonNull final Layer _layer, final int containerId, @Nullable final Bundle _arguments, final int _requestCode) {
        _add(_layer, containerId, _arguments, _requestCode);
    }

    public void startForResult(@NonNull final Class<? extends Layer> _layerClass, final int _requestCode) {
        startForResult(_layerClass, -1, null, _requestCode);
    }

    public void startForResult(@NonNull final Class<? extends Layer> _layerClass, @Nullable final Bundle _arguments, final int _requestCode) {
        startForResult(_layerClass, -1, _arguments, _requestCode);
    }

    public void startForResult(@NonNull final Class<? extends Layer> _layerClass, final int containerId, @Nullable final Bundle _arguments, final int _requestCode) {
        try {
            _add(_layerClass.newInstance(), containerId, _arguments, _requestCode);
        } catch (Exception e) {
            L.e("LayerManagerImpl", e);
        }
    }

    /**
     * Swaps the current top for a new layer. The old top is removed and destroyed only after the
     * new view is attached and its enter animation has ended or been cancelled. With an empty
     * stack it falls back to add. Unlike _add, this body takes no lock and sets no requestCode.
     */
    public void _replace(@NonNull final Layer _layer, final int containerId, @Nullable final Bundle _arguments) {
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Layer top = getTop();
                if (top == null) {
                    LayerManagerImpl.this.add(_layer, containerId, _arguments);
                    return;
                }
                L.d("LayerManagerImpl", "[replace] layer：" + _layer.TAG() + " mHost:" + host);
                try {
                    _layer.host = host;
                    _layer.container = host.getContainer(containerId > 0 ? containerId : _layer.containerId());
                    _layer.arguments = _arguments;
                    // requestCode is not assigned here, so the new layer keeps whatever value it
                    // already holds.
                    _layer.view = _layer.onCreateView(LayoutInflater.from(host.getContext()), _layer.container);
                    _layer.view.setClickable(true);
                    _layer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            _layer.view.removeOnAttachStateChangeListener(this);
                            _layer.onPostCreate();
                            host.onLayerAdd(_layer);
                            // Removing the old top before updateBelowVisibility makes sure the
                            // recomputed visibility covers only the new layer and what lies
                            // beneath it.
                            final Runnable doEnd = () -> {
                                top.container.removeView(top.view);
                                mStack.remove(top);
                                top.onPause();
                                top.onDestroy();
                                updateBelowVisibility(_layer);
                                _layer.onResume();
                            };
                            final Anim enterAnim = _layer.getEnterAnim();
                            if (enterAnim == null) {
                                doEnd.run();
                            } else {
                                // The same runnable serves as end and cancel callback, so a
                                // cancelled animation still completes the swap.
                                enterAnim.start(_layer.view, doEnd, doEnd);
                            }
                        }
                    });
                    mStack.push(_layer);
                    _layer.onViewCreate(_layer.view);
                    _layer.container.addView(_layer.view);
                } catch (Exception e) {
                    L.e("LayerManagerImpl", e);
                }
            }
        });
    }

    /**
     * Recomputes visibility beneath a newly placed layer. If it does not hide what is below,
     * layers are shown downward from the top. If it does, the host is hidden when nothing is
     * below, otherwise every lower layer is hidden.
     */
    private void updateBelowVisibility(Layer _layer) {
        final Stack<Layer> all = getAllTop();
        all.remove(_layer);
        if (!_layer.goneTop()) {
            showDownFromTop(all);
        } else if (all.size() <= 0) {
            host.gone();
        } else {
            for (Layer handle : all) {
                handle.gone();
            }
        }
    }

    /**
     * Walks the snapshot from the top, making each layer visible and stopping after the first
     * goneTop layer, since that one hides everything under it. For [A, B(goneTop), C, D], D, C and
     * B become visible and A is left as is; an empty snapshot makes the host visible.
     */
    private void showDownFromTop(Stack<Layer> all) {
        Layer _currentTop = all.size() > 0 ? all.pop() : null;
        if (_currentTop != null) {
            do {
                _currentTop.visible();
                if (all.size() <= 0 || _currentTop.goneTop()) {
                    break;
                }
                _currentTop = all.pop();
            } while (true);
        } else {
            host.visible();
        }
    }

    public void replace(@NonNull final Layer _layer) {
        replace(_layer, -1, null);
    }

    public void replace(@NonNull final Layer _layer, @Nullable final Bundle _arguments) {
        replace(_layer, -1, _arguments);
    }

    public void replace(@NonNull final Layer _layer, final int _containerId, @Nullable final Bundle _arguments) {
        _replace(_layer, _containerId, _arguments);
    }

    public void replace(@NonNull final Class<? extends Layer> _layerClass) {
        replace(_layerClass, -1, null);
    }

    public void replace(@NonNull final Class<? extends Layer> _layerClass, @Nullable final Bundle _arguments) {
        replace(_layerClass, -1, _arguments);
    }

    public void replace(@NonNull final Class<? extends Layer> _layerClass, final int containerId, @Nullable final Bundle _arguments) {
        try {
            _replace(_layerClass.newInstance(), containerId, _arguments);
        } catch (Exception e) {
            L.e("LayerManagerImpl", e);
        }
    }

    /**
     * Puts a new layer on top, then removes and destroys every layer that was on the stack before
     * it once the enter animation ends or is cancelled, leaving the new layer alone in mStack.
     */
    public void _replaceAll(@NonNull final Layer _layer, final int containerId, @Nullable final Bundle _arguments) {
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LayerManager.class) {
                    try {
                        // Copies the current layers before the push, so the cleanup later removes
                        // only the old ones and never the new layer.
                        final Stack<Layer> all = new Stack<>();
                        all.addAll(mStack);
                        L.d("LayerManagerImpl", "[replaceAll] layer：" + _layer.TAG() + " mHost:" + host);
                        _layer.host = host;
                        _layer.container = host.getContainer(containerId > 0 ? containerId : _layer.containerId());
                        _layer.arguments = _arguments;
                        _layer.view = _layer.onCreateView(LayoutInflater.from(host.getContext()), _layer.container);
                        _layer.view.setClickable(true);
                        _layer.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View view) {
                                _layer.view.removeOnAttachStateChangeListener(this);
                                _layer.onPostCreate();
                                host.onLayerAdd(_layer);
                                final Runnable doEnd = () -> onReplaceEnterEnd(all, _layer);
                                final Runnable doCancel = () -> onReplaceEnterCancel(all, _layer);
                                final Anim enterAnim = _layer.getEnterAnim();
                                if (enterAnim == null) {
                                    doEnd.run();
                                } else {
                                    enterAnim.start(_layer.view, doEnd, doCancel);
                                }
                            }

                            // Old layers are popped from the snapshot top first. When there were
                            // none, the host is paused in their place, matching what _add does for
                            // an empty stack.
                            private void onReplaceEnterEnd(Stack<Layer> all, Layer _layer) {
                                if (all.size() > 0) {
                                    do {
                                        final Layer layer = all.pop();
                                        layer.container.removeView(layer.view);
                                        mStack.remove(layer);
                                        layer.onPause();
                                        layer.onDestroy();
                                    } while (all.size() > 0);
                                } else {
                                    host.onPause(_layer);
                                }
                                // The view may already have been detached by another operation by
                                // the time the animation ends; in that case host visibility and
                                // onResume are skipped.
                                if (_layer.view.isAttachedToWindow()) {
                                    if (_layer.goneTop()) {
                                        host.gone();
                                    } else {
                                        host.visible();
                                    }
                                    _layer.onResume();
                                    L.d("LayerManagerImpl", "[replaceAll] enterAnim end");
                                } else {
                                    L.d("LayerManagerImpl", "[replaceAll] enterAnim end but view removed !!");
                                }
                            }

                            // Unlike the end path, the cancel path always makes the host visible
                            // and resumes the layer without checking attachment.
                            private void onReplaceEnterCancel(Stack<Layer> all, Layer _layer) {
                                if (all.size() > 0) {
                                    do {
                                        final Layer layer = all.pop();
                                        layer.container.removeView(layer.view);
                                        mStack.remove(layer);
                                        layer.onPause();
                                        layer.onDestroy();
                                    } while (all.size() > 0);
                                } else {
                                    host.onPause(_layer);
                                }
                                host.visible();
                                _layer.onResume();
                                L.d("LayerManagerImpl", "[replaceAll] enterAnim cancel");
                            }
                        });
                        mStack.push(_layer);
                        _layer.onViewCreate(_layer.view);
                        _layer.container.addView(_layer.view);
                    } catch (Exception e) {
                        L.e("LayerManagerImpl", e);
                    }
                }
            }
        });
    }

    public void replaceAll(@NonNull final Layer _layer) {
        replaceAll(_layer, -1, null);
    }

    public void replaceAll(@NonNull final Layer _layer, @Nullable final Bundle _arguments) {
        replaceAll(_layer, -1, _arguments);
    }

    public void replaceAll(@NonNull final Layer _layer, final int _containerId, @Nullable final Bundle _arguments) {
        _replaceAll(_layer, _containerId, _arguments);
    }

    public void replaceAll(@NonNull final Class<? extends Layer> _layerClass) {
        replaceAll(_layerClass, -1, null);
    }

    public void replaceAll(@NonNull final Class<? extends Layer> _layerClass, @Nullable final Bundle _arguments) {
        replaceAll(_layerClass, -1, _arguments);
    }

    public void replaceAll(@NonNull final Class<? extends Layer> _layerClass, final int containerId, @Nullable final Bundle _arguments) {
        try {
            _replaceAll(_layerClass.newInstance(), containerId, _arguments);
        } catch (Exception e) {
            L.e("LayerManagerImpl", e);
        }
    }

    public void pop() {
        CBThreadPoolExecutor.runOnMainThread(() -> doPop());
    }

    /**
     * Takes the top off mStack right away and reveals the layers below before any exit animation
     * runs, so getTop already returns the next layer while the old one animates out.
     */
    public final void doPop() {
        synchronized (LayerManager.class) {
            final Layer top = getTop();
            L.d("LayerManagerImpl", "[pop] top: " + top);
            if (top == null) return;
            mStack.pop();
            showDownFromTop(getAllTop());
            final Anim exitAnim = top.getExitAnim();
            final Runnable doEnd = () -> finishPop(exitAnim, top);
            final Anim enterAnim = top.getEnterAnim();
            // Stops a still-running enter animation so its callbacks do not treat the outgoing
            // layer as newly added.
            if (enterAnim != null) {
                enterAnim.cancel();
            }
            if (exitAnim == null) {
                top.container.removeView(top.view);
                doEnd.run();
            } else {
                // startViewTransition keeps the removed view drawn until endViewTransition in
                // finishPop, which lets the exit animation play after removeView.
                top.container.startViewTransition(top.view);
                exitAnim.start(top.view, doEnd);
                top.container.removeView(top.view);
            }
        }
    }

    /**
     * Completes a pop. It ends the view transition if an exit animation ran, destroys the layer
     * and hands its result and focus to the new top, or to the host when the stack is now empty.
     */
    public final void finishPop(Anim exitAnim, Layer top) {
        if (exitAnim != null) {
            top.container.endViewTransition(top.view);
        }
        // Request, result code and data are read before onPause and onDestroy run on the layer. A
        // result is forwarded only when neither code equals Integer.MAX_VALUE.
        final int _requestCode = top.requestCode;
        final int _resultCode = top.resultCode;
        final Bundle _resultData = top.resultData;
        top.onPause();
        top.onDestroy();
        host.onLayerPop(top);
        Layer _currentTop = null;
        final Stack<Layer> all = getAllTop();
        if (all.size() > 0) {
            _currentTop = all.pop();
        }
        L.d("LayerManagerImpl", "[pop] _currentTop: " + _currentTop + " mHost: " + host);
        if (_currentTop == null) {
            if (_requestCode != Integer.MAX_VALUE && _resultCode != Integer.MAX_VALUE)
                host.onLayerResult(_requestCode, _resultCode, _resultData);
            host.onResume(top);
        } else {
            if (_requestCode != Integer.MAX_VALUE && _resultCode != Integer.MAX_VALUE)
                _currentTop.onLayerResult(_requestCode, _resultCode, _resultData);
            _currentTop.onResume();
        }
    }

    /**
     * Removes the first BaseLayer, counting from the bottom, whose tag matches, wherever it sits
     * in the stack, without animation. The next layer down is not shown here; instead the topmost
     * layer that is not one of the two named speech layers is made visible, or the host if none
     * exists.
     */
    public final void doRemoveBackground(String tag) {
        for (Layer pop: mStack) {
            if (pop instanceof BaseLayer && tag.equals(pop.TAG())) {
                // The loop breaks right after this removal; continuing to iterate the Vector after
                // changing it would throw a ConcurrentModificationException.
                mStack.remove(pop);
                if (mStack.size() <= 0) {
                    host.visible();
                }
                pop.container.removeView(pop.view);
                pop.onPause();
                pop.onDestroy();
                // The current top is resumed even when the removed layer was not the top one.
                Layer top = getTop();
                if (top != null) {
                    top.onResume();
                } else {
                    host.onResume(pop);
                }
                Layer topExcludeSpeech = getTopExcludeSpeech();
                if (topExcludeSpeech != null) {
                    topExcludeSpeech.visible();
                } else {
                    host.visible();
                }
                break;
            }
        }
    }

    /**
     * Tears down every layer without animation, results or host callbacks.
     */
    public void release() {
        CBThreadPoolExecutor.runOnMainThread(this::clearStack);
    }

    public final void clearStack() {
        if (mStack.size() > 0) {
            // Iterates over a copy so the stack is not modified while its own iterator is in use;
            // the stack is cleared once after the loop.
            for (Layer layer : new Vector<>(mStack)) {
                layer.container.removeView(layer.view);
                layer.onPause();
                layer.onDestroy();
            }
            mStack.clear();
        }
    }

    public void popTo(@NonNull final Layer _layer) {
        popTo(_layer.TAG());
    }

    /**
     * Null or empty tags are ignored; otherwise layers are popped until one with this tag is on
     * top.
     */
    public void popTo(final String _tag) {
        if (_tag == null || _tag.length() <= 0) return;
        CBThreadPoolExecutor.runOnMainThread(() -> popToTag(_tag));
    }

    public final void popToTag(String _tag) {
        popUntilTag(_tag);
    }

    public void popAll() {
        L.ps("LayerManagerImpl", "[popAll]");
        CBThreadPoolExecutor.runOnMainThread(() -> doPopAll());
    }

    /**
     * Clears the whole stack at once, destroying layers from the top down. The host is shown first
     * and then gets onLayerPop and onResume for the bottom layer. No results are delivered.
     */
    public final void doPopAll() {
        synchronized (LayerManager.class) {
            final int _size = mStack.size();
            L.d("LayerManagerImpl", "[popAll] size：" + _size);
            if (_size > 0) {
                host.visible();
                final Vector<Layer> _oldStack = new Vector<>(mStack);
                mStack.clear();
                final Layer _rootLayer = _oldStack.get(0);
                for (int i = _oldStack.size() - 1; i >= 0; i--) {
                    final Layer handle = _oldStack.get(i);
                    handle.onPause();
                    handle.onDestroy();
                    handle.container.removeView(handle.view);
                    L.d("LayerManagerImpl", String.format("[popAll] %s mContainer.childCount: %s", handle.TAG(), handle.container.getChildCount()));
                }
                host.onLayerPop(_rootLayer);
                host.onResume(_rootLayer);
            }
        }
    }

    /**
     * Pops one layer per call with no animation, delivers its result to the layer below or the
     * host, then recurses. It stops when the top's tag matches or the stack is empty, so an
     * unknown tag empties the whole stack. Each popped layer adds one level of recursion.
     */
    public final void popUntilTag(String _tag) {
        final Layer top = getTop();
        if (top == null) return;
        if (TextUtils.equals(_tag, top.TAG())) {
            return;
        }
        mStack.pop();
        final Layer _currentTop = getTop();
        if (_currentTop != null) {
            // Only the next layer down is made visible, not the chain that showDownFromTop would
            // reveal.
            _currentTop.visible();
        } else {
            host.visible();
        }
        top.container.removeView(top.view);
        final int _requestCode = top.requestCode;
        final int _resultCode = top.resultCode;
        final Bundle _resultData = top.resultData;
        top.onPause();
        top.onDestroy();
        host.onLayerPop(top);
        if (_currentTop == null) {
            if (_requestCode != Integer.MAX_VALUE && _resultCode != Integer.MAX_VALUE)
                host.onLayerResult(_requestCode, _resultCode, _resultData);
            host.onResume(top);
        } else {
            if (_requestCode != Integer.MAX_VALUE && _resultCode != Integer.MAX_VALUE)
                _currentTop.onLayerResult(_requestCode, _resultCode, _resultData);
            _currentTop.onResume();
        }
        popUntilTag(_tag);
    }

    /**
     * Forwards to the host's own back handling instead of this stack's onBackPressed.
     */
    public void pressMirrorBack() {
        host.onBackPressed();
    }

    /**
     * Returns false only when the stack is empty; otherwise it reports the press as consumed,
     * either because a layer handled it or because pop was posted.
     */
    public boolean onBackPressed() {
        final Layer top = getTop();
        L.ps("LayerManagerImpl", "[onBackPressed] top: " + top);
        if (top != null) {
            if (top instanceof FragmentLayer) {
                final LayerManagerImpl fragmentLayerManager = top.getFragmentLayerManager();
                // A FragmentLayer without a nested manager swallows the press and nothing is
                // popped.
                if (fragmentLayerManager == null) {
                    return true;
                }
                // With one nested layer, that layer gets first refusal. With none, the
                // FragmentLayer itself decides. With more, the nested manager handles the press,
                // popping its own top layer. If the first two cases decline, this FragmentLayer is
                // popped.
                final int mLayerCount = fragmentLayerManager.getLayerCount();
                if (mLayerCount == 1) {
                    final Layer topLayer = fragmentLayerManager.getTop();
                    if (topLayer == null || topLayer.onBackPressed()) {
                        return true;
                    }
                } else if (mLayerCount == 0) {
                    if (top.onBackPressed()) {
                        return true;
                    }
                } else {
                    return fragmentLayerManager.onBackPressed();
                }
            } else {
                boolean progressed = top.onBackPressed();
                if (progressed) {
                    return true;
                }
            }
            pop();
            return true;
        }
        return false;
    }

    /**
     * Searches from the bottom up, so when several BaseLayer entries share a tag the lowest one is
     * returned; layers that are not BaseLayer instances are never matched.
     */
    @Nullable
    public Layer findLayerByTag(String tag) {
        if(TextUtils.isEmpty(tag))return null;
        for (Layer pop: mStack) {
            if (pop instanceof BaseLayer && tag.equals(pop.TAG())) {
                return pop;
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the stack is empty; otherwise a new list ordered
     * bottom to top.
     */
    @Nullable
    public List<Layer> getAllLayer() {
        return mStack.size() > 0 ? new ArrayList<>(mStack) : null;
    }

    @NonNull
    public Context getContext() {
        return host.getContext();
    }

    public int getLayerCount() {
        return mStack.size();
    }

    @Nullable
    public Layer getTop() {
        return mStack.size() > 0 ? mStack.peek() : null;
    }

    /**
     * Scans from the top down and returns the first layer that is either not a BaseLayer or whose
     * tag is neither SlideSpeechLayer nor SpeechLayer, so a non-BaseLayer is returned whatever its
     * tag.
     */
    @Nullable
    public Layer getTopExcludeSpeech() {
        if (mStack.size() > 0) {
            for (int i = mStack.size() - 1; i >= 0; i--) {
                Layer layer = mStack.get(i);
                if (!(layer instanceof BaseLayer) || (! "SlideSpeechLayer".equals(layer.TAG()) && !"SpeechLayer".equals(layer.TAG()))) {
                    return layer;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new Stack holding the same layers in the same order, so callers can pop it to walk
     * from the top down without touching mStack.
     */
    @NonNull
    public Stack<Layer> getAllTop() {
        final Stack<Layer> _top = new Stack<>();
        if (mStack.size() > 0) {
            _top.addAll(mStack);
        }
        return _top;
    }

    /**
     * Empty adapter for View.OnAttachStateChangeListener, letting the anonymous listeners above
     * override only onViewAttachedToWindow.
     */
    public static class OnAttachStateChangeListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    }

}
