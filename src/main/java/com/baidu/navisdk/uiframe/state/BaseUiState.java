/*
 * Base class for states of a UI state machine, tying each state to a frame and that frame's
 * controller. Entering and exiting run the subclass hooks first and then notify the frame.
 * Transition animators merge the frame's list with the state's own. The state name is passed to
 * the frame once, by whichever of enter or getEnterAnimators runs first.
 */
package com.baidu.navisdk.uiframe.state;

import android.animation.Animator;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.framework.statemachine.Message2;
import com.baidu.navisdk.framework.statemachine.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Ui界面状态机的状态
 */
public abstract class BaseUiState<C extends UiStateController, UF extends UiStateFrame> extends State {

    @NonNull
    protected final C controller;

    @NonNull
    protected final UF frame;

    public BaseUiState(@NonNull final UF frame) {
        this.frame = frame;
        // The cast is unchecked, so the frame's controller must really be a C, or a
        // ClassCastException appears later where it is used as C.
        this.controller = (C) frame.getController();
    }

    @Override
    public final String getName() {
        return getStateName();
    }

    public abstract String getStateName();

    private boolean namesRegistered = false;

    @Override
    public void enter(State from, State to, Message2 msg) {
        super.enter(from, to, msg);
        // The flag makes registration happen once. getEnterAnimators does the same, so the name is
        // registered whichever method runs first and is never added twice.
        if (!namesRegistered) {
            frame.addStateNames(new String[]{getStateName()});
            namesRegistered = true;
        }
        // The subclass hook runs before the frame is told, so the frame sees the state after its
        // own entry work.
        onEnter(from, to, msg);
        frame.onStateEnter(from, to, this, msg);
    }

    @Override
    public void exit(State form, State to, Message2 msg) {
        super.exit(form, to, msg);
        // Same order as enter: the subclass cleans up before the frame learns of the exit.
        onExit(form, to, msg);
        frame.onStateExit(form, to, this, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return getStateName();
    }

    public void onEnter(State from, State to, Message2 msg) {

    }

    public void onExit(State form, State to, Message2 msg) {

    }

    /**
     * Subclasses override this to add their own animators; null means none.
     */
    @Nullable
    public List<Animator> createEnterAnimators(State from, State to, long duration, Message2 msg) {
        return null;
    }

    @Nullable
    public List<Animator> createExitAnimators(State from, State to, long duration, Message2 msg) {
        return null;
    }

    @Override
    public List<Animator> getExitAnimators(State from, State to, long duration, Message2 msg) {
        // The frame's animators come first, then the state's. If both are null the result is null,
        // not an empty list. For example, two from the frame and null from the state give a list
        // of two.
        final List<Animator> fromAnimators = frame.getStateExitAnimators(from, to, this, duration, msg);
        final List<Animator> exitAnimators = createExitAnimators(from, to, duration, msg);
        List<Animator> animatorList = null;
        if (fromAnimators != null || exitAnimators != null) {
            animatorList = new ArrayList<>();
            if (fromAnimators != null) {
                animatorList.addAll(fromAnimators);
            }
            if (exitAnimators != null) {
                animatorList.addAll(exitAnimators);
            }
        }
        return animatorList;
    }

    @Override
    public List<Animator> getEnterAnimators(State from, State to, long duration, Message2 msg) {
        if (!namesRegistered) {
            frame.addStateNames(new String[]{getStateName()});
            namesRegistered = true;
        }
        // Merged the same way as exit: frame animators first, then the state's own, or null when
        // neither supplies any.
        final List<Animator> fromAnimators = frame.getStateEnterAnimators(from, to, this, duration, msg);
        final List<Animator> enterAnimators = createEnterAnimators(from, to, duration, msg);
        List<Animator> animatorList = null;
        if (fromAnimators != null || enterAnimators != null) {
            animatorList = new ArrayList<>();
            if (fromAnimators != null) {
                animatorList.addAll(fromAnimators);
            }
            if (enterAnimators != null) {
                animatorList.addAll(enterAnimators);
            }
        }
        return animatorList;
    }

    /**
     * Passes straight to the base class; subclasses overriding it can call super to keep that
     * handling.
     */
    @Override
    public boolean processMessage(Message msg) {
        return super.processMessage(msg);
    }

}
