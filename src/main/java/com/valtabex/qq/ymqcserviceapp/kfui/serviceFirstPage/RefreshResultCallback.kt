/*
 * Shows a success toast when a refresh result carries code 1000. Any other code produces no
 * message here.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.utils.showToast

object RefreshResultCallback : (BaseResultEntity<Any>) -> Unit {
    override fun invoke(it: BaseResultEntity<Any>) {
        if (it.code == 1000) {
            //刷新成功
            showToast("职位刷新成功！")
        }
    }
}
