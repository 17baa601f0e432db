/*
 * Shows one customer service account: a header with name, phone, join time, avatar and three
 * counts, two tabs that switch between the account's published positions and its submission
 * counts, and actions for certification info, deletion and changing order listening. The header
 * comes from the entity passed in the intent, or else from the area's service list matched by id.
 * Both tabs call getServiceDetails on the same lazily created ShopManagerViewModel and differ only
 * in the second argument, "" or "1". Each result replaces its adapter's whole list. Deletion and
 * listening changes each ask for confirmation in an AnyLayer dialog first, and on success set
 * result 101 and close the screen.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.animation.Animator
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
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.AreaCustomServiceEntity
import com.valtabex.qq.ymqcserviceapp.api.PositionListData
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.TagAdapter
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_customer_service_detail.*
import org.jetbrains.anko.startActivity
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class CustomerServiceDetailActivity : BaseActionBarActivity() {
    /**
     * Read from the "id" extra, or 0 when it is absent, and used for the certification screen,
     * both list queries and the header lookup.
     */
    private var serviceId : Int = 0
    /**
     * Stays null when neither the intent nor the list lookup supplies a match; the delete and
     * listening handlers read it with !!, so they assume it has been set.
     */
    private var customServiceEntity :AreaCustomServiceEntity?=null
    /**
     *上架接单的按钮  当前的状态   初始数量为0
     */
    private var listenerCount : Int = 0
    //创建viewModel
    internal val viewModelShop: ShopManagerViewModel by lazy {
        // Calling create directly builds the instance without placing it in this activity's
        // ViewModelStore, so a recreated activity gets a new one.
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    /**
     * Both adapters are first created in initRecycleView, which also attaches them to their
     * RecyclerViews.
     */
    private val adapterPosition: AdapterPosition by lazy {
        AdapterPosition()
    }
    private val adapterSubmit: AdapterSubmit by lazy {
        AdapterSubmit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service_detail)
        // With the refresh layout disabled, lists are loaded only by initRecycleView and the tab
        // clicks.
        refreshLayoutService.isEnabled = false
        setActionBarTitle("客服详情")
        serviceId = intent.getIntExtra("id",0)
        // The list hands the whole entity over as "data"; an announcement gives only the id, and the
        // header is then taken from the area's customer service list. Deletion and listening changes
        // use this entity's id, not serviceId.
        customServiceEntity = intent.getSerializableExtra("data") as AreaCustomServiceEntity?
        if (customServiceEntity != null) {
            showHeader(customServiceEntity!!)
        } else {
            viewModelShop.getAreaCustomServiceList { list ->
                customServiceEntity = list.data.find { it.id == serviceId }
                // When no entry's id equals serviceId, the header keeps its layout defaults and
                // the entity stays null.
                customServiceEntity?.let { showHeader(it) }
            }
        }
        //认证信息
        setConfirmButtonOnClickListener("认证信息", R.color.textColor) {
            // The certification screen gets serviceId from the intent, not the entity's id.
            startActivity<CustomerCertificationInfoActivity>("id" to serviceId)
        }
        //删除按钮
        delete_service.setOnClickListener {
            // The dialog receives the entity's id, which shadows the serviceId field inside
            // friendDeletePrompt.
            friendDeletePrompt(customServiceEntity!!.id)
        }
        //暂停和开始按钮
        pause_listen.setOnClickListener {
            // The request asks for the opposite state: with status "1" the dialog pauses by
            // sending "2", and with status "2" it starts by sending "1".
            if(customServiceEntity!!.status =="1"){
                //在听单状态 按钮为"暂停听单"
                //暂停听单
                friendListenerPrompt(customServiceEntity!!.id,"2",listenerCount)

            }else{
                //开始听单
                friendListenerPrompt(customServiceEntity!!.id,"1",0)
            }
        }

        //客服单发布
        ll_customer_release.setOnClickListener {
            //发布文字
            tv_customer_release.setTextColor(resources.getColor(R.color.red_deep))
            stv_release_indicator.visibility= View.VISIBLE

            // The other tab is dimmed and its indicator hidden, so only one tab looks selected.
            tv_submit_people.setTextColor(resources.getColor(R.color.textColor))
            stv_submit_indicator.visibility= View.GONE
            //客服单发布 RecyclerView
            recyclerView_kefu_position.visibility=View.VISIBLE
            //提交人数 RecyclerView
            recyclerView_kefu_submit.visibility=View.GONE
            //客服单列表
            getPositionData()

        }

        //提交人数
        ll_submit_people.setOnClickListener {
            tv_customer_release.setTextColor(resources.getColor(R.color.textColor))
            stv_release_indicator.visibility= View.GONE

            tv_submit_people.setTextColor(resources.getColor(R.color.red_deep))
            stv_submit_indicator.visibility= View.VISIBLE
            //客服单发布 RecyclerView
            recyclerView_kefu_position.visibility=View.GONE
            //提交人数 RecyclerView
            recyclerView_kefu_submit.visibility=View.VISIBLE
            // Each tap fetches the list again rather than reusing the last result.
            getSubmitData()
        }
        // Loads the release list once at start-up; the submit list is first fetched when its tab
        // is tapped.
        initRecycleView()
    }

    private fun showHeader(entity: AreaCustomServiceEntity) {
        tv_interview_name.text = entity.name
        tv_service_phone.text = entity.phone
        tv_join_time.text = entity.createTime + "加入"
        loadImage(entity.imageHead,civ_head_icon)
        interview_num.text = entity.haveInvite.toString()
        tv_submit_num.text = entity.haveOn.toString()
        tv_release_num.text = entity.havePublish.toString()
        // Statuses other than "1" and "2" leave the button text as it was.
        if(entity.status == "1"){
            pause_listen.text = "暂停听单"
        }else if(entity.status == "2"){
            pause_listen.text = "开始听单"
        }
    }

    /**
     * 初始化RecycleView
     */
    private fun initRecycleView() {
        recyclerView_kefu_position.layoutManager = LinearLayoutManager(this)
        recyclerView_kefu_position.adapter = adapterPosition
        // The empty layout shows whenever the adapter's list is empty, including before the first
        // response arrives.
        adapterPosition.setEmptyView(View.inflate(this,R.layout.empty_data_layout,null))

        recyclerView_kefu_submit.layoutManager = LinearLayoutManager(this)
        recyclerView_kefu_submit.adapter = adapterSubmit
        adapterSubmit.setEmptyView(View.inflate(this,R.layout.empty_data_layout,null))
        getPositionData()
    }
    /**
     * 初始化客服发布的列表
     */
    private fun getPositionData(){
        // The second argument picks the list: "" for positions this account published, "1" for the
        // submission list.
        viewModelShop.getServiceDetails(serviceId,""){
            // setNewInstance swaps in the whole list; no next page is ever requested, so
            // LoadMoreModule adds no paging here.
            adapterPosition.setNewInstance(it.data.toMutableList())
        }
    }

    /**
     * 初始化提交人数列表
     */
    private fun getSubmitData(){
        viewModelShop.getServiceDetails(serviceId,"1"){
            adapterSubmit.setNewInstance(it.data.toMutableList())
        }
    }


    /**
     * 删除客服
     */
    fun friendDeletePrompt(serviceId:Int){
        // The dialog is only built when the delete button is tapped; nothing is sent until the
        // user confirms.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                // The content slides in from the bottom and out the same way, even though it is
                // centred by gravity.
                override fun createInAnimator(target: View): Animator {
                    val animator: Animator = AnimatorHelper.createBottomInAnim(target)
                    return animator
                }

                override fun createOutAnimator(target: View): Animator {
                    val animator: Animator = AnimatorHelper.createBottomOutAnim(target)
                    return animator
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val confirm = layer.getView<TextView>(R.id.tv_confirm)
                    val cancel = layer.getView<TextView>(R.id.tv_cancel)
                    val content = layer.getView<TextView>(R.id.tv_content)
                    confirm.text = "删除"
                    content.text = "删除客服账号后，该客服发布的职位将一并删除，确定删除吗？"
                    confirm.setOnClickListener {
                        // The dialog is dismissed before the request, and the loading indicator
                        // stays up until the callback runs.
                        layer.dismiss()
                        loading(true)
                        viewModelShop.deleteAreaCustomService(serviceId){
                            loading(false)
                            showToast("删除客服成功！")
                            // Result code 101 is the same code the listening change sets before
                            // finishing.
                            setResult(101)
                            finish()
                        }


                    }

                    cancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                override fun onDismiss(layer: Layer) {

                }

            }).show()

    }
    //点击暂停听单
    /**
     * 点击开始听单  暂停听单
     */
    fun friendListenerPrompt(serviceId:Int,status:String,count: Int){
        // status is the state being requested: "1" to start listening, anything else to pause.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_listener_order)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    val animator: Animator = AnimatorHelper.createBottomInAnim(target)
                    return animator
                }

                override fun createOutAnimator(target: View): Animator {
                    val animator: Animator = AnimatorHelper.createBottomOutAnim(target)
                    return animator
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val confirm = layer.getView<TextView>(R.id.tv_know)
                    val content = layer.getView<TextView>(R.id.tv_content)
                    // Only the prompt text differs between the two cases; the button reads the
                    // same in both.
                    if(status == "1"){
                        content.text="您确定让该客服开始听单吗？"
                        confirm.text = "确定"
                    }else{
                        content.text="您确定让该客服暂停听单吗？"
                        confirm.text = "确定"
                    }

                    confirm.setOnClickListener {
                        layer.dismiss()
                        if(confirm.text == "确定"){
                            loading(true)
                            viewModelShop.shopControlServiceListener(serviceId,status){
                                loading(false)
                                // Only code 1000 shows the server message and closes the screen;
                                // for other codes the loading indicator is hidden and the screen
                                // stays open.
                                if(it.code==1000){
                                    showToast(it.message)
                                    setResult(101)
                                    finish()
                                }

                            }
                        }
                    }

                }

                override fun onDismiss(layer: Layer) {

                }

            }).show()
    }
    /**
     * 客服单
     */
    inner class  AdapterPosition : BaseQuickAdapter<PositionListData,BaseViewHolder>(R.layout.item_service_detail_release_position),LoadMoreModule{
        /**
         * Rows are recycled, so every optional view is reset to GONE or rebound on each bind
         * rather than relying on its previous state.
         */
        override fun convert(holder: BaseViewHolder, item: PositionListData) {

            val partTag: ImageView = holder.getView(R.id.part_tag)
            val tvMoney: TextView = holder.getView(R.id.tv_work_salary)
            val tvExamine: ShapeTextView = holder.getView(R.id.tv_examine_status)
            val stvHaveInterview: ShapeTextView = holder.getView(R.id.stv_have_interview)
            val tvTop = holder.getView<ShapeTextView>(R.id.tv_work_top)
            val recyclerViewRelease: RecyclerView = holder.getView(R.id.rv_full_work_tag)
            tvExamine.visibility = View.GONE
            stvHaveInterview.visibility= View.GONE
            tvTop.visibility= View.GONE
            if (item.workType == "兼职") {
                partTag.setBackgroundResource(R.mipmap.jz_back)

            } else {
                partTag.setBackgroundResource(R.mipmap.qz_back)
            }
            holder.setText(R.id.tv_work_position, item.workName)
                    .setText(R.id.tv_employing_unit, item.title)
                    .setText(R.id.tv_work_area, item.workAddress)
                    .setText(R.id.tv_company_name, item.companyName)
                    .setText(R.id.release_time, item.createTime + "发布")
                    .setText(R.id.tv_have_interview, "已邀面试"+item.invitedCount+"人")

            // A faceMethod of 1 shows negotiable pay in place of the monthly salary; any other
            // value shows monthlySalary as given.
            var faceMethod  = item.faceMethod
             if(faceMethod == 1){
                 tvMoney.setText("面议")
             }else{
                 tvMoney.text = item.monthlySalary
             }



            // Part-time rows hide the tag list; full-time rows show it and fill it below.
            if (item.workType == "兼职") {
                partTag.setBackgroundResource(R.mipmap.jz_back)
                //隐藏标签
                recyclerViewRelease.visibility = View.GONE
            } else {
                partTag.setBackgroundResource(R.mipmap.qz_back)
                //显示标签
                recyclerViewRelease.visibility = View.VISIBLE
            }
            //workLableName 为职位标签
            if(item.workLableName!=null&&!item.workLableName.isNullOrBlank()){
                // A new FlexboxLayoutManager is made on every bind so the tags wrap across lines.
                val flexboxLayoutManager = FlexboxLayoutManager(this@CustomerServiceDetailActivity)
                recyclerViewRelease.layoutManager = flexboxLayoutManager
                // The label string is comma separated, so "a,b,c" becomes three tags.
                var tags = item.workLableName!!.split(",") as MutableList<String>
                recyclerViewRelease.adapter = TagAdapter(tags)
            } else {
                // a reused row drops the tags of the item it showed before
                recyclerViewRelease.adapter = null
            }


            //图片
            val imageHead: CircleImageView = holder.getView(R.id.civ_company_icon)
            loadImage(item.image, imageHead)
        }

    }

    /**
     * 提交人数
     */
    inner class  AdapterSubmit : BaseQuickAdapter<PositionListData,BaseViewHolder>(R.layout.item_service_detail_submit_people),LoadMoreModule{
        /**
         * Unlike the position rows, the salary is shown as given without checking faceMethod, and
         * tags are shown for every work type.
         */
        override fun convert(holder: BaseViewHolder, item: PositionListData) {
            holder.setText(R.id.tv_work_position_submit, item.workName)
                    .setText(R.id.tv_work_salary_submit, item.monthlySalary)
                    .setText(R.id.tv_employing_unit_submit, item.title)
                    .setText(R.id.tv_work_area_submit, item.workAddress)
                    .setText(R.id.tv_company_name_submit, item.companyName)
                    .setText(R.id.tv_release_time_submit, item.createTime + "发布")
                    .setText(R.id.tv_have_submit, "已提报"+item.submitCount+"人")
                    .setText(R.id.tv_service_commission, "佣金: "+item.commission)

            val imageHead: CircleImageView = holder.getView(R.id.tv_company_icon_submit)
            loadImage(item.image, imageHead)
            val recyclerViewRelease: RecyclerView = holder.getView(R.id.rv_work_tag_submit)
            val tv_have_submit_people: TextView = holder.getView(R.id.tv_have_submit)
            // The layout manager is replaced on every bind, even when the row ends up with no
            // tags.
            val flexboxLayoutManager = FlexboxLayoutManager(this@CustomerServiceDetailActivity)
            recyclerViewRelease.layoutManager = flexboxLayoutManager
            //workLableName 为职位标签
            val workLableName = item.workLableName
            // Only null is checked here, so an empty string still splits into a single tag with
            // empty text.
            if (workLableName != null) {
                var tags = workLableName.split(",") as MutableList<String>
                recyclerViewRelease.adapter = TagAdapter(tags)
            } else {
                recyclerViewRelease.adapter = null
            }

            //点击已提报 打开提报列表
            tv_have_submit_people.setOnClickListener {
                // No extras are passed, so the opened list does not receive this row's item.
                startActivity<HaveSubmitListActivity>()

            }

        }

    }
}
