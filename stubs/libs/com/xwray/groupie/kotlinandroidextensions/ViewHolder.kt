// Stand-in for Groupie 2's kotlinandroidextensions ViewHolder: a Groupie ViewHolder that is a LayoutContainer.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

open class ViewHolder(override val containerView: View) : com.xwray.groupie.ViewHolder(containerView), LayoutContainer
