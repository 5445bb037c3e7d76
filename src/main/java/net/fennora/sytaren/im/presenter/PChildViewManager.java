/*
 * Keeps one shared set of ConfigChangeListener objects. getInstance creates it lazily, using
 * double-checked locking on the volatile instance field.
 */
package net.fennora.sytaren.im.presenter;

import java.util.HashSet;

import net.fennora.sytaren.im.view.i.ConfigChangeListener;

public class PChildViewManager {
    public static volatile PChildViewManager instance;
    public PChildViewManager(){
        listeners = new HashSet<>();
    }
    public static PChildViewManager getInstance(){
        if(instance == null){
            synchronized (PChildViewManager.class){
                if(instance == null){
                    instance = new PChildViewManager();
                }
            }
        }
        return instance;
    }

    public HashSet listeners;
    /**
     * Null is ignored. Because the set is a HashSet, a listener added twice is stored once, so a
     * single remove call drops it.
     */
    public void addConfigListener(ConfigChangeListener changeListener){
        if(changeListener != null){
            listeners.add(changeListener);
        }
    }

    public void removeConfigListener(ConfigChangeListener changeListener){
        if(changeListener != null){
            listeners.remove(changeListener);
        }
    }
}
