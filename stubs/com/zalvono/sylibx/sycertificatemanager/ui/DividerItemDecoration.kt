// Stand-in for the maker's certificate library: a drawable divider between list rows.
package com.zalvono.sylibx.sycertificatemanager.ui

import android.content.Context
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(context: Context, @DrawableRes divider: Int) : RecyclerView.ItemDecoration() {
    private val drawable = ContextCompat.getDrawable(context, divider)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + maxOf(1, d.intrinsicHeight))
            d.draw(c)
        }
    }
}
