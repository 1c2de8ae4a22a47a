/*
 * Extension helpers on BaseActivity. replaceFragment and addFragment each open one support
 * fragment transaction, put the fragment in the given container id, optionally push it on the back
 * stack, and commit it, which schedules the change rather than running it at once. overlayToolbar
 * lets the window draw past the screen limits.
 */
package com.sollarex.android.util.extentions

import android.support.v4.app.Fragment
import android.view.WindowManager

import com.zenbevex.nucleosnucleo.presentation.BaseActivity

fun BaseActivity.replaceFragment(viewRes: Int, fragment: Fragment, addToBackStack: Boolean) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    if (addToBackStack) {
        // Sets the enter animation only; 0 leaves the exit unanimated.
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, 0)
        fragmentTransaction.addToBackStack(null)
    }
    fragmentTransaction.replace(viewRes, fragment)
    fragmentTransaction.commit()
}

fun BaseActivity.addFragment(viewRes: Int, fragment: Fragment, addToBackStack: Boolean) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.add(viewRes, fragment)
    if (addToBackStack) {
        fragmentTransaction.addToBackStack(null)
    }
    fragmentTransaction.commit()
}

fun BaseActivity.overlayToolbar() {
    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
}

val BaseActivity.LOADING_FRAGMENT_TAG: String
    get() = "LOADING_FRAGMENT"
