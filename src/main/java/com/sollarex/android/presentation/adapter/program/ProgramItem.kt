/*
 * Hosts a nested horizontal list: bind puts a caller-owned GroupAdapter into the rvSubProgram
 * RecyclerView, so changes the caller makes to that adapter show up in this row.
 */
package com.sollarex.android.presentation.adapter.program

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.sollarex.android.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class ProgramItem(private val programAdapter: GroupAdapter<ViewHolder>) : Item() {
    /**
     * Bind takes the kotlinandroidextensions ViewHolder, while the wrapped adapter's type uses the
     * plain groupie ViewHolder.
     */
    override fun bind(viewHolder: com.xwray.groupie.kotlinandroidextensions.ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<RecyclerView>(R.id.rvSubProgram)
                .apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = programAdapter
                }
    }

    override fun getLayout(): Int = R.layout.item_sub_program

}
