/*
 * Inflates a layout resource as a View that takes its layout params from this parent but is not
 * attached to it.
 */
package com.chad.library.adapter.old.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View =
        LayoutInflater.from(context).inflate(layoutResId, this, false)
