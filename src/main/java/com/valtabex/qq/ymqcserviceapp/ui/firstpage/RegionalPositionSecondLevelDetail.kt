/*
 * Click listener for second-level rows that opens WorkDetailActivity with type 2 and, unlike the
 * type-1 listeners, no id extra.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import org.jetbrains.anko.startActivity

/**
 *  工作详情
 */
internal class RegionalPositionSecondLevelDetail(private val adapter: RegionalPositionFragment.SecondLevelAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.activity?.startActivity<WorkDetailActivity>("type" to 2)
    }
}
