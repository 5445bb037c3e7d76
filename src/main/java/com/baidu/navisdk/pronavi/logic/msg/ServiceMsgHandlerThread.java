/*
 * Provides one shared named handler thread. The holder class builds it when first touched, which
 * the first getInstance call does.
 */
package com.baidu.navisdk.pronavi.logic.msg;

import com.baidu.navisdk.util.common.BaseHandlerThread;

public class ServiceMsgHandlerThread extends BaseHandlerThread {

    private ServiceMsgHandlerThread(String name) {
        super(name);
    }

    public static final class SingletonHolder {
        static final ServiceMsgHandlerThread instance =
                new ServiceMsgHandlerThread("RGServiceMsgHandlerThread");
    }

    public static ServiceMsgHandlerThread getInstance() {
        return SingletonHolder.instance;
    }
}
