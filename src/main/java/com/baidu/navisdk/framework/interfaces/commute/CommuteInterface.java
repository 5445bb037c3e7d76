/*
 * Joins BaseInterface and CommuteBaseInterface into one type without adding members.
 */
package com.baidu.navisdk.framework.interfaces.commute;

import com.baidu.navisdk.framework.interfaces.BaseInterface;

public interface CommuteInterface extends BaseInterface, CommuteBaseInterface {

}
