/*
 * Supplies language rows to an adapter view, each showing the image and the title at the same
 * position; the row count follows images, so titles needs at least as many entries.
 */
package com.sollarex.android.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.sollarex.android.R

class LanguageOptionAdapter (private val context: Context, private val images: List<Int>, private val titles: List<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return images.size
    }

    override fun getItem(position: Int): Any {
        return false
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Each call inflates a fresh item_languange row with no parent and fills it from images and
     * titles at position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_languange,null)
        view.findViewById<ImageView>(R.id.imgLanguage).setImageResource(images[position])
        view.findViewById<TextView>(R.id.tvLanguage).text = titles[position]

        return view
    }
}
