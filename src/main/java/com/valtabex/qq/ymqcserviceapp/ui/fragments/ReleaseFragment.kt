/*
 * Shows a screen with two image buttons, and each one opens a release form: iv_part_work starts
 * ReleasePositionActivity and iv_full_work starts ReleaseFullTimeActivity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseFullTimeActivity
import com.valtabex.qq.ymqcserviceapp.ui.release.ReleasePositionActivity
import kotlinx.android.synthetic.main.fragment_release.*
import org.jetbrains.anko.startActivity

class ReleaseFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_release, container, false)
    }

    /**
     * The listeners are attached here because the synthetic view lookups resolve through the
     * fragment's view, which exists only after onCreateView returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_part_work.setOnClickListener {
            activity?.startActivity<ReleasePositionActivity>()
        }
        iv_full_work.setOnClickListener {
            activity?.startActivity<ReleaseFullTimeActivity>()
        }
    }
}
