/*
 * Lists the users this merchant has invited. The list comes from one getBusinessInviteList call
 * made during onCreate. Pull-to-refresh is switched off and nothing reloads the data, so the list
 * is only fetched again when the activity is recreated.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.InviteListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

class BusinessInvitationFriendListActivity : BaseActionBarActivity() {
    private val viewModelMine by lazy {
        // create() on NewInstanceFactory builds a plain new instance that is not kept in this
        // activity's ViewModelStore, so it does not outlive a configuration change.
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
    private val adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_invitation_friend_list)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        setActionBarTitle("邀请列表")
        initRecycle()
    }

    private fun initRecycle() {
        findViewById<RecyclerView>(R.id.recyclerView_invitation_list_business).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_invitation_list_business).adapter = adapter
        // The empty layout shows whenever the adapter holds no items, including before the
        // response arrives.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data_layout, null))
        viewModelMine.getBusinessInviteList {
            // Only code 1000 updates the list and title. Any other code leaves the empty view and
            // the plain title in place.
            if (it.code == 1000) {
                adapter.setNewInstance(it.data?.toMutableList())
                // With three invitees the title reads "邀请列表（3）". Null data gives a count of 0.
                setActionBarTitle("邀请列表（${it.data?.size ?: 0}）")
            }

        }

    }

    inner class Adapter :
        BaseQuickAdapter<InviteListEntity, BaseViewHolder>(R.layout.item_friend_list) {

        override fun convert(holder: BaseViewHolder, item: InviteListEntity) {
            val imageIv = holder.getView<CircleImageView>(R.id.cv_friend_icon)
            val phoneTV = holder.getView<TextView>(R.id.cv_friend_phone)
            loadImage(item.headImage,imageIv)
            // nickName is written into the view with id cv_friend_phone.
            phoneTV.text = item.nickName
        }
    }
}
