/*
 * Declares an abstract view-model base that adds no members to the fragment lifecycle base it
 * extends.
 */
package com.dalvero.custom.newversion.coomonUI.singleActivityMulFragmentVM

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseFragmentLifecycleViewModel

abstract class BaseFragmentBackStackLifecycleViewModel: BaseFragmentLifecycleViewModel()
