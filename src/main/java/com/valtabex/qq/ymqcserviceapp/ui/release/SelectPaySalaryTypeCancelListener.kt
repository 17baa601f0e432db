/*
 * Closes the given layer when its attached view is tapped, ignoring which view was clicked.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.view.View

import per.goweii.anylayer.Layer

internal class SelectPaySalaryTypeCancelListener(private val layer: Layer) : View.OnClickListener {
    override fun onClick(view: View) {
        layer.dismiss()
    }

}
