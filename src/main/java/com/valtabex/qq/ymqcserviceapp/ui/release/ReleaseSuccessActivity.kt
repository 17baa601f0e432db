/*
 * Shows the screen after a posting is published. The back button closes it, and the detail button
 * opens WorkDetailActivity for that posting.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.os.Bundle
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import org.jetbrains.anko.startActivity

class ReleaseSuccessActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_release_success)
        setActionBarTitle("发布")
        findViewById<ShapeTextView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<ShapeTextView>(R.id.look_position_detail).setOnClickListener {
            // Forwards the id this screen was started with, or 0 if the intent carried none. The
            // type 4 and mType 101 extras are fixed values, sent the same on every click.
            startActivity<WorkDetailActivity>("type" to  4 , "mType" to 101, "id" to intent.getIntExtra("id", 0))
        }

    }

}
