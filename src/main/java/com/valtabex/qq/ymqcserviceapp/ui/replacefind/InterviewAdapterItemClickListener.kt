/*
 * Click handler for an interview row that opens WorkDetailActivity from the adapter's activity,
 * keyed by the row's postRelease id.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.view.View
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import org.jetbrains.anko.startActivity

class InterviewAdapterItemClickListener constructor(
    private val adapter: ReplaceBusinessDetailActivity.InterviewAdapter,
    private val entity: ResumeEntity
) : View.OnClickListener {

    /**
     * postRelease is nullable, so a row without one passes null as the "id" value.
     */
    override fun onClick(v: View?) {
        // Opens the position the interview invitation belongs to.
        adapter.activity.startActivity<WorkDetailActivity>(
            "id" to entity.postRelease?.id
        )
    }
}
