/*
 * Click listener that only shows the given second-level RecyclerView; nothing here hides it again.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 展开二级列表
 */
internal class RegionalPositionFirstLevelExpand(private val rvSecond: RecyclerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        rvSecond.visibility = View.VISIBLE
    }

}
