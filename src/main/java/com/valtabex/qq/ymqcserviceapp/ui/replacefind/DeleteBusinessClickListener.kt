package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View

class DeleteBusinessClickListener(val detail: CompanyDetailHandler) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The id is read at click time, so it follows the latest loaded detail.
        detail.activity.friendDeletePrompt(detail.activity.id)
    }
}
