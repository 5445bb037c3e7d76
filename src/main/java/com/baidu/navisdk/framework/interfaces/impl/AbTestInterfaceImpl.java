/*
 * Implements the A/B test interface by forwarding every call unchanged to one AbTestManager
 * created with the instance. All state behind reset, loaded configuration, per-business bundles
 * and models therefore lives in that manager, and this class adds no checks or caching of its own.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import android.os.Bundle;

import com.baidu.navisdk.framework.interfaces.AbTestInterface;
import com.baidu.navisdk.module.abtest.AbTestManager;
import com.baidu.navisdk.module.abtest.model.AbTestModel;

import org.json.JSONObject;

/**
 * ABTest 接口
 */
public class AbTestInterfaceImpl implements AbTestInterface {
    /**
     * Created per instance rather than fetched from a shared singleton, so each
     * AbTestInterfaceImpl talks to the manager it built.
     */
    private AbTestManager abTestManager = new AbTestManager();

    @Override
    public void reset() {
        abTestManager.reset();
    }

    @Override
    public void loadConfig(JSONObject jsonObjectBaseConfig) {
        abTestManager.loadConfig(jsonObjectBaseConfig);
    }

    @Override
    public Bundle getBundle(int bizId) {
        return abTestManager.getBundle(bizId);
    }

    @Override
    public void update(int abTestEvent) {
        abTestManager.update(abTestEvent);
    }

    @Override
    public AbTestModel getAbTestModel(int bizId) {
        return abTestManager.getAbTestModel(bizId);
    }
}
