/*
 * Refreshes a position in two server steps. judgeIsRefresh asks whether the id may be refreshed,
 * and refreshPosition is called only on code 3001. Its code 1000 then reloads the fragment and
 * shows a success toast.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.view.View
import com.valtabex.qq.ymqcserviceapp.utils.showToast

class RefreshClickListener(
    private val listener: ThreePointShowListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        //刷新
        listener.fragment.viewModelShop.judgeIsRefresh(listener.id) {
            judgeIt ->
            if (judgeIt.code == 3001) {
                //可以刷新了
                listener.fragment.viewModelShop.refreshPosition(
                    listener.id
                ) {
                    if (it.code == 1000) {
                        listener.fragment.onRefresh()
                        showToast("职位刷新成功！")
                    }
                }
            } else if (judgeIt.code == 3002) {
                // Code 3002 means the wait since the last refresh has not passed. Any other code
                // does nothing.
                showToast("您已经刷新过了，需要等六个小时以后您才能再次刷新！")
            }
        }
    }
}
