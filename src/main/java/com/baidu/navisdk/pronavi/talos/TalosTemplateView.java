/*
 * Adds no members to RouteTemplate; it only names a separate subtype.
 */
package com.baidu.navisdk.pronavi.talos;

import com.baidu.navisdk.module.routeresultbase.view.template.RouteTemplate;

public interface TalosTemplateView extends RouteTemplate {
}
