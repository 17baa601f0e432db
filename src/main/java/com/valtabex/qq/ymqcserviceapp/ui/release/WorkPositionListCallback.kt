/*
 * Stores each received list in App.workPositionEntity, replacing the previous one; the object
 * keeps no state of its own.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity
import com.valtabex.qq.ymqcserviceapp.ui.App

internal object WorkPositionListCallback : (List<WorkPositionEntity>) -> Unit {
    override fun invoke(it: List<WorkPositionEntity>) {
        App.workPositionEntity = it
    }


}
