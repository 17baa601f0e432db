/*
 * Sets up a confirm/cancel layer for one operation on a position, chosen by type, when the layer
 * is shown. The message follows type, and confirm sends id and type to viewModelShop.operationList
 * while loading is shown. A reply with code 1000 shows a toast and reloads the activity's data.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.widget.TextView
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import per.goweii.anylayer.Layer

// type: 1 上架, 2 下架, 3 删除, 5 置顶
class FriendPromptVisibleListener constructor(
    private val activity: ReplaceBusinessDetailActivity,
    private val type: Int,
    private val id: Int
) : Layer.OnVisibleChangeListener {

    override fun onShow(layer: Layer) {
        val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
        val tvContent = layer.getView<TextView>(R.id.tv_content)

        // Any type other than 1, 2, 3 or 5 leaves tv_content unchanged.
        when(type){
            3 -> tvContent.text = "您确定删除该招聘信息？"
            2 -> tvContent.text = "您确定要下架该职位吗？"
            5 -> tvContent.text = "当前您还剩余${activity.topCount}次置顶机会，确认置顶吗？"
            1 -> tvContent.text = "您确定要上架该职位吗？"
        }
        tvConfirm.setOnClickListener {
            layer.dismiss()
            activity.loading(true)
            activity.viewModelShop.operationList(id,type){
                activity.loading(false)
                // Only code 1000 counts as success; any other code just clears loading, with no
                // toast and no reload.
                if (it.code==1000){
                    when(type){
                        5 -> {
                            showToast("置顶职位成功！")
                            // A pin also re-fetches topCount, so the next type 5 prompt shows the
                            // current remaining count.
                            activity.getTopCount()
                        }
                        3 -> showToast("删除职位成功！")
                        2 -> showToast("下架职位成功！")
                        1 -> showToast("上架职位成功！")
                    }
                    activity.getData()
                }
            }
        }

        tvCancel.setOnClickListener {
            layer.dismiss()
        }
    }

    override fun onDismiss(layer: Layer?) {

    }
}
