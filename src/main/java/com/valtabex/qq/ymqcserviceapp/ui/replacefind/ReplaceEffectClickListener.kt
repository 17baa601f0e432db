/*
 * On click, shows loading and sends the disable request for the activity's id;
 * ReplaceDisableResultHandler hides the loading when the reply arrives.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.android.common.loading

class ReplaceEffectClickListener(val detail: CompanyDetailHandler) : View.OnClickListener {
    override fun onClick(view: View?) {
        loading(detail.activity,true)
        detail.activity.viewModelShop.setReplaceBusinessDisable(detail.activity.id,
            ReplaceDisableResultHandler(this))
    }
}
