/*
 * Lets the user view, edit and submit their company's profile: type, size, industry, address,
 * introduction and one image. onCreate loads the size and type options and any saved profile,
 * fills the form, and sets up each field's handler. Type and size are picked in a bottom dialog
 * built by SelectSizeAndType and listed by SizeAdapter, while industry, address and image come
 * back through onActivityResult. The activity's fields hold the form state that all these paths
 * share. The commit handler checks that state, uploads a newly picked image first when no image
 * URL is held, and then sends the update.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CommonSizeEntity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BusinessMineViewModel
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.BusinessBelongIndustryActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_to_certification_my_business.*
import org.jetbrains.anko.startActivityForResult
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class ToCertificationMyBusinessActivity : BaseActionBarActivity() {
    /**
     * Backs pic_recycle, which initRecycleView attaches with a vertical LinearLayoutManager.
     */
    private val adapter by lazy {
        Adapter(mutableListOf("Ajax", "Maxsu", "Praka", "Maxsu"))
    }
    private val viewModel by lazy {
        // NewInstanceFactory constructs a new BusinessMineViewModel directly on first access,
        // rather than taking one from the activity's ViewModelStore.
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
    var companyId = 0
    /**
     * Chooses which list the shared dialog and SizeAdapter work on: 1 uses sizeList and
     * sizeCurrentPosition, 2 uses typeList and companyTypePosition. The two click listeners set it
     * before SelectSizeAndType runs.
     */
    private var type = 1
    private var anyLayer: Layer? = null
    /**
     * These stay null until getBusinessSizeType answers, so clicks on the size and type fields do
     * nothing before then.
     */
    private var sizeList: MutableList<CommonSizeEntity>? = null
    private var typeList: MutableList<CommonSizeEntity>? = null
    /**
     * Index of the highlighted row in each list. Both start at 0, so confirming without tapping a
     * row picks the first entry.
     */
    private var sizeCurrentPosition = 0
    private var companyTypePosition = 0
    var management = ""
    var briefIntroduction = ""
    var address = ""
    var companyNumName = ""
    var companyType = ""
    /**
     * image2 holds an image URL that is already on the server, and imageUri holds a local path
     * that has been picked but not yet uploaded. Commit sends image2 when it is non-blank and
     * otherwise uploads imageUri.
     */
    var image2 = ""
    var latitude = ""
    var longitude = ""
    var managementId = 0
    var imageUri: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_certification_my_business)
        setActionBarTitle("我的企业")
        initRecycleView()
        viewModel.getBusinessSizeType(1, 1) {
            sizeList = it.data.model.toMutableList()
            typeList = it.data.type.toMutableList()
        }
        viewModel.getCertification {
            companyId = it.data.id
            // The form is filled only when management is non-blank; otherwise every field stays
            // empty. companyId is kept in both cases, so the later update targets the same record.
            if (!it.data.management.isNullOrBlank()) {
                management = it.data.management
                managementId = it.data.managementId
                briefIntroduction = it.data.briefIntroduction
                address = it.data.address
                companyNumName = it.data.companyNumName
                companyType = it.data.companyType
                image2 = it.data.image1
                latitude = it.data.latitude
                longitude = it.data.longitude
                tv_business_industry.text = management
                tv_input_intro.setText(briefIntroduction)
                tv_business_type.text = companyType
                tv_business_size.text = companyNumName
                tv_business_address.text = address
                image2.loadImage(business_back_icon)
                // The counter shows the length against 200, e.g. a 45-character introduction gives
                // "45/200字".
                text_number.text = "${briefIntroduction.length}/200字"
            }
        }
        tv_business_type.setOnClickListener {
            type = 2
            typeList?.let {
                SelectSizeAndType()
            }
        }
        tv_business_size.setOnClickListener {
            type = 1
            sizeList?.let {
                SelectSizeAndType()
            }
        }
        tv_business_industry.setOnClickListener {
            // The industry and address screens both use request code 100, and onActivityResult
            // tells them apart by result code.
            startActivityForResult<BusinessBelongIndustryActivity>(100)
        }
        tv_business_address.setOnClickListener {
            startActivityForResult<SelectLocationActivity>(100)
        }
        iv_delete_pic.setOnClickListener {
            // Clearing image2 and the picked imageUri makes commit ask for an image again.
            image2 =""
            imageUri = null
            image2.loadImage(R.mipmap.qiye_bg, business_back_icon)
        }
        tv_input_intro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Keeps the counter in step with typing; null or empty text shows 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    text_number.text = "0/200字"
                } else {
                    text_number.text = "${s.length}/200字"
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        rl_select_icon.setOnClickListener {
            // The picker opens only when all three permissions are granted. The subscription is
            // passed to addDisposable.
            addDisposable(mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    // Allows one JPEG, PNG or GIF, with camera capture saved through the app's
                    // file provider authority. The result returns to onActivityResult under
                    // Constant.IMAGE_REQUEST_CODE.
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                            .maxSelectable(1)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.valtabex.qq.ymqcserviceapp.fileprovider"))
                            .imageEngine(PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(Constant.IMAGE_REQUEST_CODE)
                }
            })
        }
        commit_company_info.setOnClickListener {
            // The checks run in order and stop at the first blank field, showing one toast. For
            // example, with a type chosen but no industry, only the industry toast appears.
            briefIntroduction = tv_input_intro.text.toString()
            if (companyType.isBlank()) {
                showToast("请选择企业类型！")
            } else if (management.isBlank()) {
                showToast("请选择所在领域！")
            } else if (companyNumName.isBlank()) {
                showToast("请选择企业规模！")
            } else if (address.isBlank()) {
                showToast("请选择企业地址！")
            } else if (briefIntroduction.isBlank()) {
                showToast("请输入企业介绍！")
            } else if (image2.isNotBlank()) {
                viewModel.updateCompanyInfo(companyId, management, managementId, briefIntroduction, address, companyNumName, companyType, image2, latitude, longitude) {
                    loading(this@ToCertificationMyBusinessActivity, false)
                    // Any code other than 1000 returns early, so the activity stays open with no
                    // toast.
                    if (it.code != 1000) return@updateCompanyInfo
                    showToast("保存成功！")
                    finish()
                }
            } else if (imageUri == null) {
                showToast("请上传一张企业图片吧！")
            } else {
                loading(this@ToCertificationMyBusinessActivity,true,"请稍后")
                // The local image is uploaded first. The returned data becomes image2, and the
                // profile update is sent with it. The loading indicator is dismissed only in the
                // update callback.
                viewModel.updateSinglePic(imageUri!!, 2) {
                    image2 = it.data.toString()
                    viewModel.updateCompanyInfo(companyId, management, managementId, briefIntroduction, address, companyNumName, companyType, image2, latitude, longitude) {
                        loading(this@ToCertificationMyBusinessActivity, false)
                        if (it.code != 1000) return@updateCompanyInfo
                        showToast("保存成功！")
                        finish()
                    }
                }
            }
        }
    }

    private fun initRecycleView() {
        pic_recycle.layoutManager = LinearLayoutManager(this)
        pic_recycle.adapter = adapter
    }

    /**
     * Builds and shows a bottom dialog that lists sizeList or typeList depending on type. Views
     * are looked up and wired in onShow. Confirm copies the highlighted entry's name into the
     * matching text view and into companyNumName or companyType, then dismisses the dialog.
     */
    fun SelectSizeAndType() {
        anyLayer = AnyLayer.dialog(this)
                .contentView(R.layout.pop_social_benefits)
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
                        val tv_cancel =
                                layer.getView<TextView>(R.id.tv_cancel)
                        val tv_confirm =
                                layer.getView<TextView>(R.id.tv_confirm)
                        val rv_benefit_tag =
                                layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                        val tv_fuli_num = layer.getView<TextView>(R.id.tv_fuli_num)
                        val tv_benefit_title = layer.getView<TextView>(R.id.tv_benefit_title)
                        tv_fuli_num.visibility = View.GONE
                        tv_confirm.visibility = View.VISIBLE
                        rv_benefit_tag.layoutManager =
                                LinearLayoutManager(this@ToCertificationMyBusinessActivity)
                        // Each opening creates a new SizeAdapter for the loaded list. The
                        // highlighted index lives on the activity, so it persists from one opening
                        // to the next.
                        if (type == 1) {
                            tv_benefit_title.text = "企业规模"
                            val adapter = SizeAdapter()
                            rv_benefit_tag.adapter = adapter
                            adapter.setNewInstance(sizeList)
                        } else if (type == 2) {
                            tv_benefit_title.text = "企业类型"
                            val adapter = SizeAdapter()
                            rv_benefit_tag.adapter = adapter
                            adapter.setNewInstance(typeList)
                        }
                        tv_cancel.setOnClickListener { layer.dismiss() }
                        tv_confirm.setOnClickListener {
                            if (type == 1){
                                // For example, with sizeCurrentPosition at 2, the third size
                                // entry's name is shown and stored.
                                tv_business_size.text = sizeList!![sizeCurrentPosition].name
                                tv_business_size.setTextColor(resources.getColor(R.color.textColor))
                                companyNumName = tv_business_size.text.toString()
                            }else{
                                tv_business_type.text = typeList!![companyTypePosition].name
                                tv_business_type.setTextColor(resources.getColor(R.color.textColor))
                                companyType = tv_business_type.text.toString()
                            }
                            layer.dismiss()
                        }
                    }

                    override fun onDismiss(it: Layer) {}
                })
        anyLayer?.show()
    }

    inner class Adapter(list: MutableList<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_tag, list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {

        }


    }

    /**
     * Reads type at bind time to decide which index to compare. The row whose adapter position
     * matches that index is coloured red, and every other row uses textColorTwo.
     */
    inner class SizeAdapter : BaseQuickAdapter<CommonSizeEntity, BaseViewHolder>(R.layout.item_text_in_center) {
        override fun convert(holder: BaseViewHolder, item: CommonSizeEntity) {
            val tv_center = holder.getView<TextView>(R.id.tv_center)
            tv_center.text = item.name
            if (type == 1) {
                if (sizeCurrentPosition == holder.adapterPosition) {
                    tv_center.setTextColor(resources.getColor(R.color.red))
                } else {
                    tv_center.setTextColor(resources.getColor(R.color.textColorTwo))
                }
            } else {
                if (companyTypePosition == holder.adapterPosition) {
                    tv_center.setTextColor(resources.getColor(R.color.red))
                } else {
                    tv_center.setTextColor(resources.getColor(R.color.textColorTwo))
                }
            }
            // A tap stores the row's position, and notifyDataSetChanged rebinds every row so that
            // only the new choice is red.
            holder.itemView.setOnClickListener {
                if (type == 1) {
                    sizeCurrentPosition = holder.adapterPosition
                    notifyDataSetChanged()
                } else {
                    companyTypePosition = holder.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For a picker result, image2 is cleared so that commit will upload the new local path.
        // imageUri takes the first path, and the preview shows the first Uri.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            image2 = ""
            val path: MutableList<String> = Matisse.obtainPathResult(data)
            val mSelected: List<Uri> = Matisse.obtainResult(data)
            if (path != null && !path.isEmpty()) {
                for (mPath in path) {
                    imageUri = path[0]
                    Log.i("picPath", path[0])
                    mSelected[0].loadImage(business_back_icon)
                }
            }
        }
        // Result code 101 brings name and id extras for the industry. Result code 103 brings name,
        // lat and lon extras for the address. Any other result code changes nothing.
        if (requestCode == 100){
            if (resultCode == 101){
                tv_business_industry.text = data!!.getStringExtra("name")
                management = tv_business_industry.text.toString()
                managementId = data.getIntExtra("id" ,0)
            }else if(resultCode == 103){
                tv_business_address.text = data!!.getStringExtra("name")
                latitude = data.getStringExtra("lat")!!
                longitude = data.getStringExtra("lon")!!
                address = tv_business_address.text.toString()
            }
        }

    }
}
