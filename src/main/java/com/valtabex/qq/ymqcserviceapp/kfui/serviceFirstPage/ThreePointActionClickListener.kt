/*
 * Handles the action item of the three-point menu. When App.type is "4" it opens SetTopActivity
 * with the item's title, work name, salary and id. Otherwise it calls fragment.friendPrompt with
 * 5. Either way the menu layer is dismissed afterwards.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.view.View

import com.valtabex.qq.ymqcserviceapp.ui.App

import org.jetbrains.anko.startActivity

import per.goweii.anylayer.Layer

class ThreePointActionClickListener(val listener: ThreePointShowListener, val layer: Layer) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (App.type == "4") {
            // When faceMethod is 1, the salary extra is the fixed text 面议 instead of
            // monthlySalary.
            if (listener.item.faceMethod == 1) {
                listener.fragment.activity?.apply {
                    startActivity<SetTopActivity>(
                        "title" to listener.item.title,
                        "workName" to listener.item.workName,
                        "salary" to "面议",
                        "postId" to listener.item.id
                    )
                }
            } else {
                listener.fragment.activity?.apply {
                    startActivity<SetTopActivity>(
                        "title" to listener.item.title,
                        "workName" to listener.item.workName,
                        "salary" to listener.item.monthlySalary,
                        "postId" to listener.item.id
                    )
                }
            }
            // Dismissal comes after the start request, and it still runs if the activity is null.
            layer.dismiss()
        } else {
            listener.fragment.friendPrompt(5, listener.postId, listener.state)
            layer.dismiss()
        }

    }
}
