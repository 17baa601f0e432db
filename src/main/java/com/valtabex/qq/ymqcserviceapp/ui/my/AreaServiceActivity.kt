/*
 * Lists the area customer service accounts and lets the user add one, delete one, or switch one
 * between listening for orders and paused. getData fetches the list through ShopManagerViewModel,
 * recounts the entries with status "1" and status "2", and hands the list to the adapter. Each
 * row's buttons open AnyLayer dialogs whose confirm actions call the view model and then call
 * getData again to refresh. The add screen and the detail screen are both started with request
 * code 100, and a result code of 101 from either one also reloads the list.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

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
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.AreaCustomServiceEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_area_service.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivityForResult

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AreaServiceActivity : BaseActionBarActivity() {

    /**
     * Built on first use through NewInstanceFactory, which calls the constructor directly instead
     * of fetching a shared instance from the activity's ViewModelStore.
     */
    private val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    /**
     * Declared as an inner class so its rows can read listenerCount and open this activity's
     * dialogs.
     */
    private val adapter by lazy { Adapter() }

    // 监听启动的状态个数
    var listenerCount = 0

    // 监听停止的状态个数
    private var stopCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_service)
        setActionBarTitle("区域客服")
        // Opens the add screen with request code 100; the list reloads only when that screen
        // returns result code 101 (see onActivityResult).
        setConfirmButtonOnClickListener("新增", R.color.textColor) {
            startActivityForResult<NewAddAreaServiceActivity>(100)
        }
        initRecycle()
    }

    private fun initRecycle() {
        rv_area_service.layoutManager = LinearLayoutManager(this)
        rv_area_service.adapter = adapter
        // The adapter shows this layout in place of rows whenever it is given an empty list.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        getData()
    }

    /**
     * Both counters are counted from the whole list each time it loads, so rebinding or
     * off-screen rows don't change them.
     */
    fun getData() {
        // Both counters are zeroed before the request. Until the callback runs, a pause tap passes
        // a count of 0 and gets the refusal message.
        listenerCount = 0
        stopCount = 0
        loading(true)
        viewModelShop.getAreaCustomServiceList {
            // For statuses "1", "1", "2", listenerCount becomes 2 and stopCount becomes 1. Any
            // other status value is left out of both counts.
            listenerCount = it.data.count { service -> service.status == "1" }
            stopCount = it.data.count { service -> service.status == "2" }
            // Passes a mutable copy, which replaces the adapter's whole data set.
            adapter.setNewInstance(it.data.toMutableList())
            loading(false)
        }
    }

    inner class Adapter :
        BaseQuickAdapter<AreaCustomServiceEntity, BaseViewHolder>(R.layout.item_area_service),
        LoadMoreModule {

        /**
         * Binds one row. It sets the listen button label from status, fills in the text and icons,
         * and attaches click handlers that capture this row's entity.
         */
        override fun convert(holder: BaseViewHolder, item: AreaCustomServiceEntity) {
            val delete = holder.getView<ShapeTextView>(R.id.delete_area_customer_service)
            val startListen = holder.getView<ShapeTextView>(R.id.start_listen_order)
            val head = holder.getView<CircleImageView>(R.id.head)
            val certification = holder.getView<ImageView>(R.id.iv_certification_logo)
            if (item.status == "1") {
                // 暂停接单
                startListen.text = "暂停听单"
            } else if (item.status == "2") {
                startListen.text = "开始听单"
            }
            item.imageHead.loadImage(head)
            holder.setText(R.id.tv_service_name, item.name)
                .setText(R.id.tv_service_phone, item.phone)
                .setText(R.id.tv_time, item.createTime + "加入")
                .setText(R.id.release_num, item.havePublish.toString())
                .setText(R.id.have_on_num, item.haveOn.toString())
                .setText(R.id.tv_invite_num, item.haveInvite.toString())
            // Only sex "1" gets icon_nv; every other value, including null, gets icon_nan.
            if (item.sex == "1") {
                certification.backgroundResource = R.mipmap.icon_nv
            } else {
                certification.backgroundResource = R.mipmap.icon_nan
            }
            delete.setOnClickListener {
                friendDeletePrompt(item.id)
            }
            // The target status is the opposite of the row's current status. Only pausing needs
            // the number of services still listening, so starting passes 0.
            startListen.setOnClickListener {
                if (item.status == "1") {//停止接单

                    // Reads listenerCount at tap time, so the value comes from the most recent
                    // getData rather than from when the row was bound.
                    friendListenerPrompt(item.id, "2", listenerCount)
                } else {//开始接单
                    friendListenerPrompt(item.id, "1", 0)
                }
            }
            holder.itemView.setOnClickListener {
                // Opens the detail screen with the row's id and the whole entity as extras, under
                // the same request code 100 that the add screen uses.
                startActivityForResult<CustomerServiceDetailActivity>(
                    100,
                    "id" to item.id,
                    "data" to item
                )
            }
        }
    }

    /**
     * 删除提示
     */
    fun friendDeletePrompt(serviceId: Int) {
        // A centred confirmation dialog that slides in and out from the bottom. Its views are
        // wired in onShow each time it appears.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator =
                    AnimatorHelper.createBottomInAnim(target)

                override fun createOutAnimator(target: View): Animator =
                    AnimatorHelper.createBottomOutAnim(target)
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val confirm = layer.getView<TextView>(R.id.tv_confirm)
                    val cancel = layer.getView<TextView>(R.id.tv_cancel)
                    val message = layer.getView<TextView>(R.id.tv_content)
                    confirm.text = "删除"
                    message.text = "删除客服账号后，该客服发布的职位将一并删除，确定删除吗？"
                    confirm.setOnClickListener {
                        // The dialog closes before the request starts, so the loading indicator is
                        // the only feedback while the delete runs.
                        layer.dismiss()
                        loading(true)
                        viewModelShop.deleteAreaCustomService(serviceId) {
                            loading(false)
                            // Reloads so the removed row disappears and both counters are
                            // recomputed from the server's list.
                            getData()
                            showToast("删除客服成功！")
                        }
                    }
                    cancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {

                }

            })
            .show()
    }

    /**
     * 听单状态切换提示
     */
    fun friendListenerPrompt(serviceId: Int, status: String, count: Int) {
        // status is the state being requested, and count is consulted only when status is "2". For
        // example, count 1 gives the refusal text and count 2 gives a confirmable prompt.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_listener_order)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator =
                    AnimatorHelper.createBottomInAnim(target)

                override fun createOutAnimator(target: View): Animator =
                    AnimatorHelper.createBottomOutAnim(target)
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val confirm = layer.getView<TextView>(R.id.tv_know)
                    val message = layer.getView<TextView>(R.id.tv_content)
                    if (status == "1") {
                        message.text = "您确定让该客服开始听单吗？"
                        confirm.text = "确定"
                    } else {
                        // Pausing is offered only while more than one service is listening, so the
                        // last listening service cannot be paused from here.
                        if (count > 1) {
                            message.text = "您确定让该客服暂停听单吗？"
                            confirm.text = "确定"
                        } else {
                            message.text = "无法暂停听单，区域中必须保证至少有一个可听单的客服!"
                            confirm.text = "知道了"
                        }
                    }
                    confirm.setOnClickListener {
                        layer.dismiss()
                        // Uses the button label set above to tell a real confirmation from the
                        // refusal case; "知道了" only closes the dialog.
                        if (confirm.text == "确定") {
                            loading(true)
                            viewModelShop.shopControlServiceListener(
                                serviceId,
                                status
                            ) {
                                loading(false)
                                // Only code 1000 shows the server message and reloads. For any
                                // other code, the loading indicator is hidden and nothing else
                                // happens.
                                if (it.code == 1000) {
                                    showToast(it.message)
                                    getData()
                                }
                            }
                        }
                    }
                }

                override fun onDismiss(layer: Layer) {

                }
            })
            .show()
    }

    /**
     * Both the add and detail screens use request code 100, and only a result code of 101 triggers
     * a reload; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    101 -> {
                        getData()
                    }
                }
            }
        }
    }

}
