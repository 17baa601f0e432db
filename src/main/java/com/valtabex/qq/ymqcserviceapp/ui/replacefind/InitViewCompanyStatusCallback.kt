/*
 * Callback for a company detail result that labels the set_replace_effect button from the
 * company's status.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.allen.library.shape.ShapeTextView
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyDetailEntity

class InitViewCompanyStatusCallback(
    private val activity: ReplaceBusinessDetailActivity
) : (BaseResultEntity<CompanyDetailEntity>) -> Unit {
    override fun invoke(it1: BaseResultEntity<CompanyDetailEntity>) {
        // Status "1" gets the label "设置代招失效" and "0" gets "设置代招生效". Any other value leaves the
        // label as it was.
        if (it1.data.company.status=="1"){
            activity.findViewById<ShapeTextView>(R.id.set_replace_effect).text = "设置代招失效"
        }else if (it1.data.company.status=="0"){
            activity.findViewById<ShapeTextView>(R.id.set_replace_effect).text = "设置代招生效"
        }
    }
}
