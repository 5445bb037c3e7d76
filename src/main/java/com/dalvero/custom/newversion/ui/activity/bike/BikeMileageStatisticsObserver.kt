/*
 * Adapts a one-argument Kotlin function into a LiveData Observer. onChanged casts the function to
 * accept Any and passes it each value.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class BikeMileageStatisticsObserver(private val function: Function1<*, Unit>) : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) {
        (function as Function1<Any, Unit>).invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> =
            function

    /**
     * Equality and hashCode follow the wrapped function. Two wrappers around the same function
     * therefore count as one observer when LiveData adds or removes them.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
