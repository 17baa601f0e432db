/*
 * Lists four fixed bank names in a RecyclerView and marks one row with a check image. The adapter
 * is inner, so convert reads the activity's selectPosition and resources directly. The marked row
 * is the one whose adapter position equals selectPosition.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_select_bank.*
import org.jetbrains.anko.textColor

class SelectBankActivity : BaseActionBarActivity() {

    /**
     * Built lazily on first use in initRecycle. The adapter copies the list into a mutable list of
     * its own.
     */
    private val adapter by lazy {
        Adapter(
            mutableListOf("中国银行", "中国工商银行", "中国建设银行", "中国农业银行")
        )
    }
    /**
     * Adapter position of the row that shows the check image. It starts at 0, so the first bank is
     * marked.
     */
    private var selectPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_bank)
        setActionBarTitle("银行名称")
        initRecycle()
    }
    private fun initRecycle() {
        bank_recycle.layoutManager = LinearLayoutManager(this)
        bank_recycle.adapter = adapter
        // The empty-data layout appears only when the adapter's list is empty, which the four-item
        // list here is not.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
    }

    inner class Adapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_condition_select, list.toMutableList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val name = helper.getView<TextView>(R.id.name)
            val imageView = helper.getView<ImageView>(R.id.iv_select)
            name.text = item
            name.textColor = resources.getColor(R.color.textColor)
            // Each rebind sets the image explicitly, visible or gone. A recycled holder therefore
            // never keeps a mark from an earlier row.
            if (selectPosition == helper.adapterPosition) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }

        }
    }

}
