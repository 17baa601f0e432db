/*
 * When its layer is shown, fills the shared confirm/cancel views with a company-deletion warning
 * and wires both buttons. Confirm dismisses the layer, shows loading and asks viewModelShop to
 * delete the company by businessId. Cancel only dismisses.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.widget.TextView
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import per.goweii.anylayer.Layer

class FriendDeletePromptVisibleListener constructor(
    private val activity: ReplaceBusinessDetailActivity,
    private val businessId: Int
) : Layer.OnVisibleChangeListener {

    override fun onShow(layer: Layer) {
        val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
        val tvContent = layer.getView<TextView>(R.id.tv_content)

        tvConfirm.text = "删除"
        tvContent.text = "删除企业后，该企业相关的职位将一并删除，确定删除吗？"

        tvConfirm.setOnClickListener {
            layer.dismiss()
            activity.loading(true)
            // Result 121 and finish run only inside this callback, so the previous screen is told
            // about the deletion only after the request returns.
            activity.viewModelShop.deleteReplaceCompany(businessId) {
                activity.loading(false)
                showToast("删除企业成功！")
                // 121 通知上一页企业已删除
                activity.setResult(121)
                activity.finish()
            }
        }

        tvCancel.setOnClickListener {
            layer.dismiss()
        }


    }

    override fun onDismiss(layer: Layer?) {

    }
}
