/*
 * Fills and wires a confirmation dialog for one posted position, picking its message and server
 * action from mType: 1 deletes, 2 takes the post down or puts it up depending on state, 5 pins it
 * to the top. On confirm the dialog closes, the fragment shows loading, and
 * viewModel.operationList is called with postId and an operation code. Its callback hides loading,
 * then on code 1000 toasts success and refreshes the list, otherwise toasts the server message.
 * Any other mType keeps the content text as laid out, and confirm then only closes the dialog and
 * turns loading on.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.widget.TextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import per.goweii.anylayer.Layer

class FriendPromptVisibleListener(private val fragment: MyReleaseFragment,private val mType: Int,private val state:String,private val postId: Int) : Layer.OnVisibleChangeListener {
    override fun onDismiss(layer: Layer?) {

    }

    override fun onShow(layer: Layer) {
        val tvTitleFriend = layer.getView<TextView>(R.id.tv_title_friend)
        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
        val tvShare = layer.getView<TextView>(R.id.tv_share)
        val tvContent = layer.getView<TextView>(R.id.tv_content)
        tvTitleFriend.text = "友情提示"
        tvShare.text = "确定"
        if (mType == 1) {
            tvContent.text = "删除职位后不能恢复，确定要删除该职位吗？"
        } else if (mType == 2) {
            // State "1" gets the take-down prompt and operation code 2; any other value gets the
            // put-up prompt and code 1.
            if (state == "1") {
                tvContent.text = "您确定要下架该职位吗？"
            } else {
                tvContent.text = "您确定要上架该职位吗？"
            }
        }else if (mType == 5) {
            tvContent.text = "当前您还剩余${fragment.topCount}次置顶机会，确认置顶吗？"
        }
        tvShare.setOnClickListener {
            layer.dismiss()
           fragment. loading(true)
            if (mType == 1) {//删除职位
                // Codes sent in this listener: 1 put up, 2 take down, 3 delete, 5 pin.
                fragment.viewModel.operationList(postId,3,{
                    fragment.loading(false)
                   if(it.code==1000){
                       showToast("删除成功！")
                       fragment.onRefresh()
                   }else{
                       showToast(it.message)
                   }
                })

            } else if (mType == 2) {//上架或者下架操作
                if (state == "1") {//下架
                    fragment.viewModel.operationList(postId,2,{
                        fragment.loading(false)
                        if(it.code==1000){
                            showToast("职位下架成功！")
                            fragment.onRefresh()
                        }else{
                            showToast(it.message)
                        }
                    })
                }else{//上架
                    fragment.viewModel.operationList(postId,1,{
                        fragment.loading(false)
                        if(it.code==1000){
                            showToast("职位上架成功！")
                            fragment.onRefresh()
                        }else{
                            showToast(it.message)
                        }
                    })
                }
            }else if (mType == 5) {//置顶操作
                fragment.viewModel.operationList(postId,5,{
                    fragment.loading(false)
                    if(it.code==1000){
                        showToast("职位置顶成功！")
                        // After a successful pin, getTopCount runs again so the next pin prompt
                        // gets a freshly fetched remaining count.
                        fragment.getTopCount()
                        fragment.onRefresh()
                    }else{
                        showToast(it.message)
                    }
                })

            }
        }
        tvCancel.setOnClickListener {
            layer.dismiss()
        }
    }

}
