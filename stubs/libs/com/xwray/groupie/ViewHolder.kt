// Stand-in for Groupie 2's ViewHolder: the RecyclerView holder of an Item's row.
package com.xwray.groupie

import android.support.v7.widget.RecyclerView
import android.view.View

open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
