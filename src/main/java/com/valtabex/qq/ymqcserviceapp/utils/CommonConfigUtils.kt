/*
 * Shows two bottom-sliding AnyLayer dialogs. One is a two-level position picker that writes the
 * chosen child name into a caller's TextView and posts an ASK_SUBMIT event. The other is a share
 * prompt that sends a WeChat link to a chat or to the timeline. The picker keeps its state in
 * file-level variables (activity, layer, target TextView and both selection indexes). Because
 * these indexes survive between openings, a reopened picker starts on the previous choice. Both
 * dialogs look up and wire their views inside onShow.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.animation.Animator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.android.common.shareWxMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.login.LoginActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Reassigned on every call to showReleasePosition; it stays uninitialized until the picker has
 * been opened once.
 */
internal lateinit var activityCommon: Activity
/**
 * Holds the most recently built picker dialog and is replaced on each call.
 */
private lateinit var anyLayer: Layer

//一级岗位下标
internal var firstPostPosition: Int = 0
//二级岗位下标
internal var secondPostPosition: Int = 0
/**
 * The TextView that receives the confirmed child name; it is set per call, so a confirm always
 * writes to the view passed most recently.
 */
private lateinit var selectTV: TextView

/**
 * 关于common有关的设置
 */
//选择demand releasePositionTV
fun Activity.showReleasePosition(activity: Activity, positionTV: TextView) {
    // The receiver Activity is not used; the activity parameter provides the context, the dialog
    // owner and the resources.
    activityCommon = activity
    selectTV = positionTV
    anyLayer = AnyLayer.dialog(activity)
        .contentView(R.layout.pop_select_release_position_jq)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.BOTTOM)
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
                val cancelTV: TextView = layer.getView(R.id.tv_cancel)
                val confirmTV: TextView = layer.getView(R.id.tv_confirm)
                val firstRv: RecyclerView = layer.getView(R.id.rv_first_position)
                val secondRv: RecyclerView = layer.getView(R.id.rv_second_position)
                val titleTV: TextView = layer.getView(R.id.tv_position_title)
                firstRv.layoutManager = LinearLayoutManager(activity)
                secondRv.layoutManager = LinearLayoutManager(activity)
                titleTV.text = "选择职位"
                //一级岗位
                val firstAdapter = PostFirstAdapter(App.workPositionEntity?.toMutableList())
                firstRv.adapter = firstAdapter
                //二级岗位
                val secondAdapter = PostSecondAdapter(App.workPositionEntity!![firstPostPosition].children?.toMutableList())
                secondRv.adapter = secondAdapter
                //一级岗位点击
                firstAdapter.setOnItemClickListener { _, _, position ->
                    firstPostPosition = position
                    // The child index is reset because it pointed into the previous parent's
                    // children; for example, child 3 of a parent with five children may not exist
                    // under a parent with two.
                    secondPostPosition = 0
                    firstAdapter.notifyDataSetChanged()
                    // The second list's data is swapped to the newly chosen parent's children
                    // instead of a new adapter being created.
                    secondAdapter.setNewInstance(App.workPositionEntity!![firstPostPosition].children?.toMutableList())
                }
                secondAdapter.setOnItemClickListener { _, _, position ->
                    secondPostPosition = position
                    secondAdapter.notifyDataSetChanged()
                }
                confirmTV.setOnClickListener {
                    // Both indexes are read at click time, so the result reflects the last taps in
                    // either list.
                    selectTV.text = App.workPositionEntity!![firstPostPosition].children!![secondPostPosition].name
                    selectTV.textColor = activity.resources.getColor(R.color.textColor)
                    // The payload is the parent id and child id joined by a comma; parent id 5 and
                    // child id 12 give "5,12".
                    postEvent(
                        EventMessage.EventState.ASK_SUBMIT,
                        "${App.workPositionEntity!![firstPostPosition].id},${App.workPositionEntity!![firstPostPosition].children!![secondPostPosition].id}"
                    )
                    // The dialog closes only after the TextView has been updated and the event
                    // posted.
                    layer.dismiss()
                }
                cancelTV.setOnClickListener {
                    layer.dismiss()
                }
            }

            override fun onDismiss(layer: Layer) {
            }
        })
    anyLayer.show()
}

/**
 * 带分享
 */
fun goToShare(activity: Activity, iwxapi: IWXAPI?) {
    // Unlike the picker, this dialog is not stored anywhere; it is built and shown in one chain.
    AnyLayer.dialog(activity)
        .contentView(R.layout.pop_share_prompt)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.BOTTOM)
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
                val closeIV: ImageView = layer.getView(R.id.iv_close)
                val firstShareTV: TextView = layer.getView(R.id.tv_already_understand)
                val secondShareTV: TextView = layer.getView(R.id.tv_no_pop)
                closeIV.setOnClickListener {
                    layer.dismiss()
                }
                firstShareTV.setOnClickListener {
                    // A blank token is treated as logged out: a toast is shown and LoginActivity
                    // opens, while this dialog stays open and nothing is shared.
                    if (Constant.TOKEN.isBlank()) {
                        showToast("请先登录！")
                        activity.startActivity<LoginActivity>()
                        return@setOnClickListener
                    }
                    layer.dismiss()
                    // The link is share_url with a fixed path and the user id appended; with
                    // userId 42 it ends in "enter.html?id=42".
                    val shareUrl = "${App.share_url}ymqcShare/enter.html?id=${App.userId}"
                    // WXSceneSession sends the link to a single WeChat chat; iwxapi must be
                    // non-null here.
                    shareWxMessage(
                        activity,
                        iwxapi!!,
                        "示例招聘商家端",
                        "入驻示例招聘，优质人才来报道！",
                        "https://api.jobs.example/image/logo.png",
                        shareUrl,
                        SendMessageToWX.Req.WXSceneSession
                    )
                }
                secondShareTV.setOnClickListener {
                    if (Constant.TOKEN.isBlank()) {
                        showToast("请先登录！")
                        activity.startActivity<LoginActivity>()
                        return@setOnClickListener
                    }
                    layer.dismiss()
                    val shareUrl = "${App.share_url}ymqcShare/enter.html?id=${App.userId}"
                    // This handler is identical to the first button's except that WXSceneTimeline
                    // posts to the WeChat timeline instead of a chat.
                    shareWxMessage(
                        activity,
                        iwxapi!!,
                        "示例招聘商家端",
                        "入驻示例招聘，优质人才来报道！",
                        "https://api.jobs.example/image/logo.png",
                        shareUrl,
                        SendMessageToWX.Req.WXSceneTimeline
                    )
                }
            }

            override fun onDismiss(layer: Layer) {
            }
        }).show()
}
