/*
 * Specializes the item provider for BaseNode items, and its adapter getter returns a
 * BaseNodeAdapter, or null when the adapter is of another type.
 */
package com.chad.library.adapter.old.provider

import com.chad.library.adapter.old.BaseNodeAdapter
import com.chad.library.adapter.old.BaseProviderMultiAdapter
import com.chad.library.adapter.old.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {

    override fun getAdapter(): BaseNodeAdapter? = super.getAdapter() as? BaseNodeAdapter

}
