/*
 * Saves each received position list into the shared App.workPositionEntity, replacing the previous
 * list.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import com.valtabex.qq.ymqcserviceapp.ui.App

object PositionListCallback : (List<WorkPositionEntity>) -> Unit {
    override fun invoke(it: List<WorkPositionEntity>) {
        App.workPositionEntity = it
    }
}
