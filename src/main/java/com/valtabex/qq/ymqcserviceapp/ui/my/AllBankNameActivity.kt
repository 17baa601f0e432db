/*
 * Lists the banks fetched from the shop manager view model and lets the user pick one. The adapter
 * highlights the row at selectBankPosition; tapping a row moves the highlight, redraws the list,
 * and after a 500 ms delay returns the bank's id, name and image with result code 101 before
 * closing. An empty-data layout is attached for when the list has no items.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.BindBankEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_all_bank_name.*
import org.jetbrains.anko.textColor

class AllBankNameActivity : BaseActionBarActivity() {
    /**
     * Starts at 0, so the first row is drawn as selected before any tap.
     */
    var selectBankPosition = 0
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val adapter: Adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_bank_name)
        setActionBarTitle("银行名称")
        initRecycleView()
    }

    private fun initRecycleView() {
        rv_bank_name.layoutManager = LinearLayoutManager(this)
        rv_bank_name.adapter = adapter
        val emptyView = View.inflate(this, R.layout.empty_data_layout, null)
        // Attached before the fetch, so the empty layout shows while the adapter holds no data,
        // including when the request returns an empty list.
        adapter.setEmptyView(emptyView)
        viewModel.getAllBindCardList {
            adapter.setNewInstance(it.data.toMutableList())
        }
    }

    inner class Adapter : BaseQuickAdapter<BindBankEntity, BaseViewHolder>(R.layout.item_bind_bank_select) {
        override fun convert(holder: BaseViewHolder, item: BindBankEntity) {
            val name = holder.getView<TextView>(R.id.name)
            val ivSelect = holder.getView<ImageView>(R.id.iv_select)
            name.text = item.name
            // Rows are recycled, so both branches must set visibility and color; otherwise a
            // reused view could keep an old highlight.
            if (holder.adapterPosition == selectBankPosition) {
                ivSelect.visibility = View.VISIBLE
                name.textColor = resources.getColor(R.color.red)
            } else {
                ivSelect.visibility = View.GONE
                name.textColor = resources.getColor(R.color.textColor)
            }

            holder.itemView.setOnClickListener {
                // The position is read from the holder when the tap happens, not captured when the
                // row was bound.
                selectBankPosition = holder.adapterPosition
                notifyDataSetChanged()
                // The delay lets the redrawn highlight appear before the screen closes; the extra
                // keys id, name and image match what AddBankCardActivity reads.
                Handler().postDelayed({
                    val intent = Intent()
                    intent.putExtra("id", item.id)
                    intent.putExtra("name", item.name)
                    intent.putExtra("image", item.image)
                    setResult(101, intent)
                    finish()
                }, 500)
            }
        }
    }
}
