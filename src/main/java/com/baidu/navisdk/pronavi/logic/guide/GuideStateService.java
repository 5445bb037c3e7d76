/*
 * Marker interface that adds no methods to the context service contract.
 */
package com.baidu.navisdk.pronavi.logic.guide;

import com.baidu.navisdk.context.support.service.ContextService;

public interface GuideStateService extends ContextService {

}
