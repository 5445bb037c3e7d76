/*
 * An ArrayList that calls an optional listener after each overridden add, remove, clear, retainAll
 * or set, passing the list itself so the holder can update the layout. The callback fires even
 * when nothing changed, such as removing an absent element or adding an empty collection.
 */
package net.fennora.custom.home.base

import android.os.Build

import androidx.annotation.RequiresApi

import java.util.function.Predicate

// 增删元素后触发监听，交给外部来变更布局
class ContainerList<T> : ArrayList<T>() {

    /**
     * Stays null until assigned, so earlier changes go unreported; it runs synchronously after the
     * change, so it sees the new contents.
     */
    var onSizeChangeListener : ((list : ContainerList<T>) -> Unit)? = null

    /**
     * Only delegates to ArrayList's size.
     */
    override val size: Int
        get() {
            return super.size
        }

    /**
     * Inside apply the receiver is the removed element, so this@ContainerList is needed to pass
     * the list.
     */
    override fun removeAt(index: Int): T {
        return super.removeAt(index).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    /**
     * Notifies whatever the Boolean result, which ArrayList.add always returns as true.
     */
    override fun add(element: T): Boolean {
        return super.add(element).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }

    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        onSizeChangeListener?.invoke(this@ContainerList)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        return super.addAll(elements).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        return super.addAll(index,elements).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    /**
     * Notifies even when the element was absent and false is returned.
     */
    override fun remove(element: T): Boolean {
        return super.remove(element).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        // Passing a set copy gives fast membership checks for large arguments; duplicates in
        // elements do not change the result.
        return super.removeAll(elements.toSet()).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    /**
     * Restricted to API level 24 and up, where Predicate and removeIf exist on Android.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun removeIf(filter: Predicate<in T>): Boolean {
        return super.removeIf(filter).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    /**
     * Removes indices from fromIndex up to but not including toIndex; (1, 3) on five items leaves
     * three.
     */
    override fun removeRange(fromIndex: Int, toIndex: Int) {
        super.removeRange(fromIndex, toIndex)
        onSizeChangeListener?.invoke(this@ContainerList)
    }

    /**
     * Notifies even if the list was already empty.
     */
    override fun clear() {
        super.clear()
        onSizeChangeListener?.invoke(this@ContainerList)
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        return super.retainAll(elements).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

    /**
     * The size stays the same, yet the listener still runs; the replaced element is returned.
     */
    override fun set(index: Int, element: T): T {
        return super.set(index, element).apply {
            onSizeChangeListener?.invoke(this@ContainerList)
        }
    }

}
