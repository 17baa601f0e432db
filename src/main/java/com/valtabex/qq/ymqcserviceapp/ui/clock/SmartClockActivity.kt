/*
 * Lists QR clock codes in a RecyclerView with swipe menus, loaded through ClockViewModel and
 * refreshed after each add or delete. Tapping a row's title opens HaveCreatedClockActivity with
 * that code. The row's delete button asks for confirmation in a dialog and then calls the delete
 * request. The action-bar "添加" button starts AddClockCodeActivity for a result. getData is the one
 * refresh path: it runs on creation, after a confirmed delete, and when the add screen returns the
 * expected result.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.QrCodeEntity
import com.valtabex.qq.ymqcserviceapp.ui.my.HaveCreatedClockActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import kotlinx.android.synthetic.main.activity_smart_clock.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class SmartClockActivity : BaseActionBarActivity() {
    /**
     * NewInstanceFactory only builds a plain instance, so lazy keeps one per activity object, but
     * it is not stored in a ViewModelStore and does not survive recreation.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }
    private val adapter by lazy {
        Adapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_clock)
        setActionBarTitle("智能打卡")
        initRecycleView()
        setConfirmButtonOnClickListener("添加") {
            startActivityForResult<AddClockCodeActivity>(101)
        }
    }

    private fun initRecycleView() {
        recyclerView_smart.layoutManager=LinearLayoutManager(this)
        recyclerView_smart.adapter=adapter
        // The empty view is set before the first load, so an empty result shows the placeholder
        // layout.
        adapter.setEmptyView(View.inflate(this,R.layout.empty_data_layout,null))
        getData()
    }

    private fun getData() {
        viewModel.getQrCodeList {
            // Replaces the whole list with the returned data, and a null data field is passed on
            // as null.
            adapter.setNewInstance(it.data?.toMutableList())
        }
    }

    inner class Adapter : BaseQuickAdapter<QrCodeEntity, BaseViewHolder>(R.layout.item_smart_clock),LoadMoreModule{
        override fun convert(holder: BaseViewHolder, item: QrCodeEntity) {
            holder.setText(R.id.clock_position,item.title)
            holder.getView<ImageView>(R.id.deleteBtn).setOnClickListener {
                // Closes the open swipe menu first, so the row is back in its normal state behind
                // the dialog.
                holder.getView<EasySwipeMenuLayout>(R.id.container).resetStatus()
                friendPrompt(item.id)
            }
            holder.getView<ShapeTextView>(R.id.clock_position).setOnClickListener {
                // Passes the QR image address, the id and the whole entity to the detail screen.
                startActivity<HaveCreatedClockActivity>("codeImg" to item.qrAdress, "id" to item.id,"item" to item)
            }
        }
    }

    /**
     * Shows a centered dialog that slides in and out from the bottom. Its buttons are wired in
     * onShow, where their views are read from the shown layer.
     */
    fun friendPrompt(id: Int) {
        AnyLayer.dialog(this)
                .contentView(R.layout.pop_friend_prompt)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
                .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                    override fun onShow(layer: Layer) {
                        val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
                        val tvCancel = layer.getView<TextView>(R.id.tv_cancel)
                        layer.getView<TextView>(R.id.tv_content)
                            .setText("您确定要删除该打卡二维码吗？")
                        tvConfirm.setOnClickListener {
                            layer.dismiss()
                            // The loading indicator stays up until the delete callback runs. The
                            // callback then hides it and reloads the list, so the removed code
                            // disappears.
                            loading(true)
                            viewModel.deleteClockCode(id) {
                                loading(false)
                                getData()
                            }
                        }
                        tvCancel.setOnClickListener { layer.dismiss() }
                    }

                    override fun onDismiss(layer: Layer) {}
                })
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reload the list once a new clock code has been added
        if (requestCode == 101 && resultCode == 102) {
            getData()
        }
    }
}
