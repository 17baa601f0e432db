/*
 * When a confirmation layer is shown, this listener fills in the message for the operation type
 * and wires up both buttons. Confirm dismisses the layer, turns on the fragment's loading state,
 * and sends the id and type to the view model's operationList. On code 1000 it shows a toast for
 * the result and reloads data according to whichRole. Cancel only dismisses the layer.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import per.goweii.anylayer.Layer

class FriendPromptListener(
    private val fragment: RegionalPositionFragment,
    private val type: Int,
    private val id: Int,
    private val whichRole: Int,
    private val position: Int
) : Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer) {
        val tvConfirm: TextView = layer.getView(R.id.tv_confirm)
        val tvCancel: TextView = layer.getView(R.id.tv_cancel)
        val tvContent: TextView = layer.getView(R.id.tv_content)
        // Types 3, 2, 5 and 1 ask about deleting, taking down, pinning to top and putting up. Any
        // other type leaves the content text as it is in the layout.
        when (type) {
            3 -> tvContent.text = "您确定删除该招聘信息？"
            2 -> tvContent.text = "您确定要下架该职位吗？"
            // The remaining top count is read from the fragment when the layer is shown, not when
            // confirm is tapped.
            5 -> tvContent.text = "当前您还剩余" + fragment.topCount + "次置顶机会，确认置顶吗？"
            1 -> tvContent.text = "您确定要上架该职位吗？"
        }
        tvConfirm.setOnClickListener {
            layer.dismiss()
            fragment.loading(true)
            fragment.viewModelShop.operationList(id, type) {
                // Loading is cleared for every response. The toasts and the reload happen only on
                // code 1000, so any other code ends with no message.
                fragment.loading(false)
                if (it.code == 1000) {
                    when (type) {
                        5 -> {
                            showToast("置顶职位成功！")
                            // After pinning, the remaining top count is fetched again so the next
                            // prompt shows the current number.
                            fragment.getTopCount()
                        }
                        3 -> {
                            showToast("删除职位成功！")
                        }
                        2 -> {
                            showToast("下架职位成功！")
                        }
                        1 -> {
                            showToast("上架职位成功！")
                        }
                    }

                    // Role 1 reloads service releases and role 2 reloads business releases, both
                    // passing position on. Role 3 refreshes the whole fragment, and any other
                    // value reloads nothing.
                    if (whichRole == 1) {
                        fragment.getServiceRelease(position)
                    } else if (whichRole == 2) {
                        fragment.getBusinessRelease(position)
                    } else if (whichRole == 3) {
                        fragment.onRefresh()
                    }
                }
            }
        }
        tvCancel.setOnClickListener {
            layer.dismiss()
        }

    }

    override fun onDismiss(layer: Layer) {

    }
}
