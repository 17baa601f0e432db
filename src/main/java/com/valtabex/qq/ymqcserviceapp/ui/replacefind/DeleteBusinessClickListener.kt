/*
 * On click, asks the activity to prompt for deleting the business under the activity's id.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View

class DeleteBusinessClickListener(val detail: CompanyDetailHandler) : View.OnClickListener {
    override fun onClick(view: View?) {
        detail.activity.friendDeletePrompt(detail.activity.id)
    }
}
