/*
 * Shows a static about-us screen: it inflates a fixed layout and sets the action bar title, with
 * no other behavior.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R

//关于我们
class AboutUsActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        setActionBarTitle("关于我们")
    }

}
