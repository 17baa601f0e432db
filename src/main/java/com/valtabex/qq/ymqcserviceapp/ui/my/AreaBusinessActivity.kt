/*
 * Shows the regional businesses returned by ShopManagerViewModel in a RecyclerView, with an
 * action-bar button that opens NewAddAreaBusinessActivity for a result. onCreate sets the layout
 * and title, then initRecycle attaches the layout manager, adapter and empty view before getData
 * sends the request. The callback clears the loading indicator and replaces the adapter's list.
 * Each row, bound in Adapter.convert, opens BusinessAreaDetailActivity under the same request code
 * 200 and can dial the item's mobile number. When either child screen returns result code 202 for
 * request 200, onActivityResult runs getData again to refresh the list.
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
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.AreaBusinessEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.getDateOne
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AreaBusinessActivity : BaseActionBarActivity() {
    /**
     * Created lazily as an inner class so that row binding can reach the activity's resources and
     * its startActivityForResult.
     */
    private val adapter by lazy { Adapter() }
    /**
     * NewInstanceFactory simply constructs a new ShopManagerViewModel, and the instance lives in
     * this lazy property rather than a ViewModelStore, so it is rebuilt whenever the activity is
     * recreated.
     */
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_business)
        setActionBarTitle("区域企业")
        // Request code 200 is the value that onActivityResult checks before reloading.
        setConfirmButtonOnClickListener("新增", R.color.textColor) {
            startActivityForResult<NewAddAreaBusinessActivity>(200)
        }
        initRecycle()
    }

    private fun initRecycle() {
        val rvAreaBusiness = findViewById<RecyclerView>(R.id.rv_area_business)
        rvAreaBusiness.layoutManager = LinearLayoutManager(this)
        rvAreaBusiness.adapter = adapter
        // The empty view is inflated without a parent; the adapter shows it while its list is
        // empty, including before the first response arrives.
        val emptyView = View.inflate(this,R.layout.empty_data_layout,null)
        adapter.setEmptyView(emptyView)
        // The request starts only after the adapter is attached, so the callback always has a list
        // to fill.
        getData()
    }

    private fun getData(){
        loading(true)
        viewModelShop.getAreaBusinessList {
            loading(false)
            // setNewInstance swaps in a mutable copy of it.data as the whole list, so a reload
            // replaces rows instead of appending duplicates.
            adapter.setNewInstance(it.data.toMutableList())
        }
    }
    /**
     * Adds the 0.5f rounding offset but keeps the Float; for example, 9 dp at density 3.0 gives 9
     * * 3.0 + 0.5 = 27.5.
     */
    private fun dipToPx(dpValue:Int) :Float{
        val scale =  resources.displayMetrics.density;
        return (dpValue * scale + 0.5f);
    }
    inner class Adapter : BaseQuickAdapter<AreaBusinessEntity, BaseViewHolder>(R.layout.item_area_business),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: AreaBusinessEntity) {
            val ivCompany = holder.getView<CircleImageView>(R.id.iv_company)
            val tvStatus = holder.getView<ShapeTextView>(R.id.tv_status)
            val tvTag = holder.getView<ShapeTextView>(R.id.tv_tag)
            val ivTag = holder.getView<ImageView>(R.id.iv_tag)
            val tvCompanyType = holder.getView<ShapeTextView>(R.id.tv_company_type)
            val tvCompanyNumName = holder.getView<ShapeTextView>(R.id.tv_company_num_name)
            val tvManagement = holder.getView<ShapeTextView>(R.id.tv_management)
            val ivCall = holder.getView<ImageView>(R.id.iv_call)
            item.image1.loadImage(ivCompany)
            // Each optional label must be set back to VISIBLE when it has text, because holders
            // are recycled and a row hidden for an earlier item would otherwise stay hidden.
            if(!item.companyType.isNullOrBlank()){
                tvCompanyType.text = item.companyType
                tvCompanyType.visibility = View.VISIBLE
            }else{
                tvCompanyType.visibility = View.GONE
            }
            if(!item.companyNumName.isNullOrBlank()){
                tvCompanyNumName.text = item.companyNumName
                tvCompanyNumName.visibility = View.VISIBLE
            }else{
                tvCompanyNumName.visibility = View.GONE
            }
            if(!item.management.isNullOrBlank()){
                tvManagement.text = item.management
                tvManagement.visibility = View.VISIBLE
            }else{
                tvManagement.visibility = View.GONE
            }
            holder.setText(R.id.tv_company_name,item.companyName)
                .setText(R.id.tv_company_add,item.region)
                .setText(R.id.tv_number,"发布 ${item.havePublish} | 已入职 ${item.haveOn}")
                .setText(R.id.tv_date,"${item.openTime.getDateOne() } 至 ${item.endTime.getDateOne()}")
            // Only the exact string "3" marks a business unavailable and shows the tag views; any
            // other status, including null, is shown as available.
            if(item.status == "3"){
                tvStatus.text = "不可用"
                tvStatus.setTextColor(resources.getColor(R.color.can_not_use_text))
                // The shape background is rebuilt on every bind with a 9 dp corner radius, so a
                // recycled row never keeps the previous item's colour.
                tvStatus.shapeBuilder?.setShapeCornersRadius(dipToPx(9))
                    ?.setShapeSolidColor(resources.getColor(R.color.can_not_use))?.into(tvStatus)
                tvTag.visibility = View.VISIBLE
                ivTag.visibility = View.VISIBLE
            }else{
                tvStatus.text = "可用"
                tvStatus.setTextColor(resources.getColor(R.color.can_use_text))
                tvStatus.shapeBuilder?.setShapeCornersRadius(dipToPx(9))
                    ?.setShapeSolidColor(resources.getColor(R.color.can_use))?.into(tvStatus)
                tvTag.visibility = View.GONE
                ivTag.visibility = View.GONE
            }
            // Listeners are reassigned on each bind so they capture the item currently shown
            // rather than the one bound earlier to this holder.
            holder.itemView.setOnClickListener {
                // Passes both the id and the whole item as extras under request 200, so a 202
                // result from the detail screen also reloads the list.
                startActivityForResult<BusinessAreaDetailActivity>(200,  "id" to  item.id,"data" to item)
            }
            ivCall.setOnClickListener {
                callPhone(item.mobile)
            }
        }

    }

    /**
     * Shows a centred dialog that slides in and out from the bottom; its texts and click handlers
     * are set in onShow because the content views can be fetched from the layer then, and both
     * buttons only dismiss it.
     */
    fun friendPrompt(){
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator{
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }

            })
            .onVisibleChangeListener(object :Layer.OnVisibleChangeListener{
                override fun onShow(it2: Layer) {
                    val tvConfirm = it2.getView<TextView>(R.id.tv_confirm)
                    val tvCancel = it2.getView<TextView>(R.id.tv_cancel)
                    val tvContent = it2.getView<TextView>(R.id.tv_content)
                    tvConfirm.text = "去购买";
                    tvCancel.text = "知道了";
                    tvContent.text = "您的可用账号为0，请及时购买企业账号";
                    tvConfirm.setOnClickListener {
                        it2.dismiss()
                    }
                    tvCancel.setOnClickListener {
                        it2.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {

                }
            })
            .show()
    }

    /**
     * Only the pair of request 200 with result 202 triggers a reload; any other result, including
     * a cancelled child screen, leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 202 && requestCode == 200){
            getData()
        }
    }
}
