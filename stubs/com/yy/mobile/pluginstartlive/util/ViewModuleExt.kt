// Stand-in for the app's view-module lookup: one view model of the given class per activity, through ViewModelProviders.
package com.yy.mobile.pluginstartlive.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity

/** The activity's instance of [clz] (created on first use); null when [clz] is not a ViewModel. */
fun FragmentActivity.getViewModule(clz: Class<*>): Any? {
    if (!ViewModel::class.java.isAssignableFrom(clz)) {
        return null
    }
    @Suppress("UNCHECKED_CAST")
    return ViewModelProviders.of(this).get(clz as Class<ViewModel>)
}
