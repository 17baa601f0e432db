/*
 * Collects the details of a new regional business, uploads three photos and sends them to the
 * server together with an SMS code. On creation it asks the view model for the number of open
 * years, from which it fills the open and end dates, and for the region list that backs a
 * bottom-sheet picker. Each photo tap stores a slot in type, picks one image through Matisse, and
 * onActivityResult uploads it, keeping the returned remote URL in cardImage1, cardImage2 or
 * licenseImage. Save checks the fields in order. The first tap opens a code dialog, and a later
 * tap, once a code is entered for the same number, submits the form.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.RxTimeHelper
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.OpenAreaEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.getCurrentYearFutureYear
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_new_add_area_business.*
import org.jetbrains.anko.textColor
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import java.text.SimpleDateFormat
import java.util.Date

class NewAddAreaBusinessActivity : BaseActionBarActivity() {
    /**
     * Bottom sheet of the region picker. It is assigned in selectOpenArea and dismissed from
     * OpenAreaAdapter's row click, which can only run after that assignment.
     */
    private lateinit var anyLayer: Layer
    private var imageLicenseUri: String? = null//营业执照
    private var imageUriBack: String? = null//身份证反面
    private var imageUriFront: String? = null //身份证正面
    /**
     * Set true only by the dialog's OK button once a code is typed. It is reset when a submit
     * fails or when save is tapped for an unverified number.
     */
    var isPass = false //是否通过验证码验证
    /**
     * Number the code dialog was opened for. Save submits only while it equals the phone field, so
     * editing the phone after entering a code reopens the dialog.
     */
    var passMobile = "" //验证码弹框对应的手机号
    /**
     * Stays 0 until a row is picked in the region sheet. Region then holds that row's name instead
     * of the parent region name loaded in onCreate.
     */
    var regionId = 0
    /**
     * Adapter position drawn as selected. With the default 0, the first row is highlighted the
     * first time the sheet opens.
     */
    var selectAreaPosition = 0
    /**
     * Written just before selectPic and read back when the picker returns, so it decides which
     * slot the result fills.
     */
    private var type: Int = 0  //1：身份证正面 2： 身份证反面  3：营业执照
    /**
     * Built directly by NewInstanceFactory.create, so it is not kept in this activity's
     * ViewModelStore.
     */
    val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    var cardImage1 = "" //身份证正面的远程图片url
    var cardImage2 = ""//身份证反面的远程图片url
    var companyName = ""//公司名称
    var endTime = ""//有效期，非长期有效 需要
    var initialPassword = "" //登录密码
    var legalName = ""//法人姓名
    var licenseImage = ""//营业执照的远程图片url
    var loginName = ""//登录名
    var mobile = ""//电话号
    var openTime = ""//开通时间
    var region = ""//区域名称
    var yearLimit = ""//登录账号的受益期限 这个需要
    /**
     * Child regions shown by the picker. It stays empty until getOpenRegion answers, so an early
     * tap opens an empty list.
     */
    private var openEntity: MutableList<OpenAreaEntity> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_add_area_business)
        setActionBarTitle("新增区域企业")
        //获取当前日期以及开通年限 开通年限是多少，那么有效期是多久。
        viewModelShop.getOpenYears {
            // Integer.parseInt throws NumberFormatException if the content is not a plain integer
            // such as "3".
            val years = Integer.parseInt(it.data.content)
            val openTime = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
            tv_open_time.text = openTime
            // The end date is derived from today's yyyy-MM-dd date and the parsed year count. Both
            // dates are shown and also kept for the submit call, along with the raw year string.
            val validityTime = getCurrentYearFutureYear(openTime, years)
            tv_validity_time.text = validityTime
            yearLimit = it.data.content
            this.openTime = openTime
            endTime = validityTime
        }
        viewModelShop.getOpenRegion {
            // The list is replaced as a whole, and the picker reads openEntity each time it opens,
            // so it shows the latest answer.
            openEntity = it.data.regionChildren.toMutableList()
            region = it.data.region
            tv_select_position.text = region
        }
        tv_select_position.setOnClickListener {
            selectOpenArea()
        }
        stv_save.setOnClickListener {
            companyName = edt_input_business_name.text.toString()
            loginName = edt_input_login_name.text.toString()
            legalName = edt_input_legal_person.text.toString()
            mobile = edt_input_phone_number.text.toString()
            initialPassword = edt_input_password.text.toString()
            // Checks run top to bottom and only the first failure shows a toast. For example, a
            // blank login name with no photos reports just the login name.
            if (companyName.isBlank()) {
                showToast("请输入企业名！")
            } else if (loginName.isBlank()) {
                showToast("请输入登录名！")
            } else if (legalName.isBlank()) {
                showToast("请输入法人姓名！")
            } else if (mobile.isBlank()) {
                showToast("请输入手机号！")
            } else if (initialPassword.isBlank()) {
                showToast("请输入初始密码！")
            } else if (cardImage1.isBlank()) {
                showToast("请上传法人身份证正面！")
            } else if (cardImage2.isBlank()) {
                showToast("请上传法人身份证反面！")
            } else if (licenseImage.isBlank()) {
                showToast("请上传营业执照！")
            } else {
                //验证手机号验证码。
                if (isPass && mobile == passMobile) {
                    loading(true)
                    // latestCode goes last, so the server checks the code while creating the
                    // business.
                    viewModelShop.addAreaBusiness(
                        cardImage1,
                        cardImage2,
                        companyName,
                        endTime,
                        initialPassword,
                        legalName,
                        licenseImage,
                        loginName,
                        mobile,
                        openTime,
                        region,
                        regionId,
                        yearLimit,
                        latestCode
                    ) {
                        loading(false)
                        // Only code 1000 counts as success. The activity then returns result 202
                        // to its caller and closes.
                        if (it.code == 1000) {
                            showToast("新增区域企业成功！")
                            setResult(202)
                            finish()
                        } else {
                            showToast(it.message)
                            //未通过时再次输入验证码
                            isPass = false
                        }
                    }
                } else {
                    // the code is asked for this phone: one typed for another phone counts no more
                    isPass = false
                    // Remembering the number here ties the code typed in the dialog to it, which
                    // the check before submit relies on.
                    passMobile = mobile
                    popVerificationCode(mobile)
                }


            }
        }
        // Each photo area records its slot before opening the picker. The value must stay
        // unchanged until onActivityResult and the upload have read it.
        ll_id_front.setOnClickListener {
            type = 1
            selectPic()
        }
        ll_id_back.setOnClickListener {
            type = 2
            selectPic()
        }
        ll_license.setOnClickListener {
            type = 3
            selectPic()
        }
    }

    /***
     * 弹出验证码框
     */
    fun popVerificationCode(mMobile: String) {
        // The dialog only collects the code. Confirming does not submit, so the user taps save
        // again to send the form.
        AnyLayer.dialog(this)
            .contentView(R.layout.pop_note_certification)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    val animator = AnimatorHelper.createBottomInAnim(target)
                    return animator
                }

                override fun createOutAnimator(target: View): Animator {
                    val animator = AnimatorHelper.createBottomOutAnim(target)
                    return animator
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(it2: Layer) {
                    val iv_close = it2.getView<ImageView>(R.id.iv_close)
                    val tv_mobile = it2.getView<TextView>(R.id.tv_mobile)
                    val edt_input_code = it2.getView<EditText>(R.id.edt_input_code)
                    val tv_get_code = it2.getView<TextView>(R.id.tv_get_code)
                    val stv_ok = it2.getView<ShapeTextView>(R.id.stv_ok)
                    tv_mobile.text = mMobile
                    tv_get_code.setOnClickListener {
                        // A number failing checkPhone only shows a toast; no countdown starts and
                        // no code is requested.
                        if (checkPhone(mMobile)) {
                            loading(true)
                            val disposable = RxTimeHelper.countdown(60)
                                .subscribe(Consumer<Int> { integer ->
                                    if (integer == null || integer != 0) {
                                        tv_get_code.isClickable = false
                                        tv_get_code.text = "${integer}秒后获取"
                                    } else {
                                        tv_get_code.isClickable = true
                                        tv_get_code.text = "再次获取验证码"
                                    }
                                })
                            addDisposable(disposable)
                            // The loading state set above is cleared only in this request's
                            // callback.
                            getVerificationCode(mMobile)
                            // Disabled right after the request is sent, so a second tap cannot ask
                            // again until the countdown reaches 0.
                            tv_get_code.isClickable = false
                        }
                    }
                    iv_close.setOnClickListener { it2.dismiss() }
                    stv_ok.setOnClickListener {
                        //验证码随新增请求交给服务器校验

                        if (edt_input_code.text.isBlank()) {
                            showToast("请输入验证码！")
                        } else {
                            // Stored for the next submit. Apart from being non-blank, the code is
                            // not checked here.
                            latestCode = edt_input_code.text.toString()
                            isPass = true
                            it2.dismiss()
                        }
                    }
                }

                override fun onDismiss(p0: Layer?) {
                }
            })
            .show()
    }

    var latestCode = ""  //输入的验证码
    /**
     * Sends the code request for the given number and ends the loading state started by the
     * get-code tap when the answer arrives.
     */
    fun getVerificationCode(mMobile: String) {
        //发送验证码。
        viewModelShop.getVerificationCode(mMobile, 4) {
            loading(false)
        }
    }


    /**
     * Returns true only for a non-blank number accepted by isMobileNO, and shows a toast
     * otherwise.
     */
    fun checkPhone(mobile: String): Boolean {
        var success = false
        if (mobile.isNullOrBlank() || !isMobileNO(mobile)) {
            showToast("请输入正确的手机号")
        } else {
            success = true
        }
        return success

    }


    /***
     * 区域选择
     */
    fun selectOpenArea() {
        // Kept in a field rather than a local so the adapter's row click can dismiss it. Each call
        // builds a fresh sheet and replaces the previous reference.
        anyLayer = AnyLayer.dialog(this)
            .contentView(R.layout.pop_social_benefits)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    val animator = AnimatorHelper.createBottomInAnim(target)
                    return animator
                }

                override fun createOutAnimator(target: View): Animator {
                    val animator = AnimatorHelper.createBottomOutAnim(target)
                    return animator
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(it2: Layer) {
                    val tv_cancel = it2.getView<TextView>(R.id.tv_cancel)
                    val tv_confirm = it2.getView<TextView>(R.id.tv_confirm)
                    val rv_benefit_tag = it2.getView<RecyclerView>(R.id.rv_benefit_tag)
                    val tv_fuli_num = it2.getView<TextView>(R.id.tv_fuli_num)
                    val tv_benefit_title = it2.getView<TextView>(R.id.tv_benefit_title)
                    // The layout's count and confirm views are hidden because tapping a row itself
                    // confirms the choice.
                    tv_fuli_num.visibility = View.GONE
                    tv_confirm.visibility = View.GONE
                    rv_benefit_tag.layoutManager = LinearLayoutManager(this@NewAddAreaBusinessActivity)
                    tv_benefit_title.text = "所属区域"
                    // A new adapter is made on each opening, reading the current openEntity list
                    // and selectAreaPosition.
                    val adapter = OpenAreaAdapter()
                    rv_benefit_tag.adapter = adapter
                    adapter.setNewInstance(openEntity)
                    tv_cancel.setOnClickListener {

                        it2.dismiss()
                    }
                }

                override fun onDismiss(p0: Layer?) {
                }
            })
        anyLayer.show()

    }

    /**
     * An inner class, so rows can read selectAreaPosition and write the choice straight into the
     * activity's fields and header text.
     */
    inner class OpenAreaAdapter : BaseQuickAdapter<OpenAreaEntity, BaseViewHolder>(R.layout.item_condition_select) {
        override fun convert(holder: BaseViewHolder, item: OpenAreaEntity) {
            val name = holder.getView<TextView>(R.id.name)
            val ivSelect = holder.getView<ImageView>(R.id.iv_select)
            name.text = item.name
            // The row at selectAreaPosition gets red text and a visible mark. Every other row gets
            // the normal text color and no mark.
            if (selectAreaPosition == holder.adapterPosition) {
                name.textColor = resources.getColor(R.color.red)
                ivSelect.visibility = View.VISIBLE
            } else {
                name.textColor = resources.getColor(R.color.textColor)
                ivSelect.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                selectAreaPosition = holder.adapterPosition
                // The name comes from the bound TextView, which holds item.name, and the id comes
                // from the item.
                tv_select_position.text = name.text.toString()
                region = name.text.toString()
                regionId = item.id
                anyLayer.dismiss()
            }


        }

    }


    /**
     * Storage and camera permissions are requested together. The picker opens only when all are
     * granted, and a denial does nothing further.
     */
    private fun selectPic() {
        //获取存储和相机权限，用于选择和拍摄照片。
        val disposable = mRxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe({
            if (it) {
                // At most one JPEG, PNG or GIF, picked or taken with the camera, comes back to
                // onActivityResult under Constant.IMAGE_REQUEST_CODE.
                Matisse.from(this@NewAddAreaBusinessActivity)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))   //选择mime的类型

                    .maxSelectable(1)  //图片的最大选择数量，小于等于0时，就不限数量。
                    .capture(true)  //显示拍摄照片的一项。
                    .captureStrategy(
                        CaptureStrategy(
                            true,
                            "com.valtabex.qq.ymqcserviceapp.fileprovider"
                        )
                    )  //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置  FileProvider
                    .imageEngine(PicassoEngine())
                    .theme(R.style.Matisse_Dracula)
                    .forResult(Constant.IMAGE_REQUEST_CODE)
            }
        })
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves every slot unchanged.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val path: List<String> = Matisse.obtainPathResult(data)
            val uri: List<Uri> = Matisse.obtainResult(data)
            if (path != null && path.isNotEmpty()) {
                // Each pass uses the first path and URI, which with at most one selectable image
                // is the picked one.
                for (y in path) {
                    // type picks the slot: 1 is the ID front, 2 the back, and any other value the
                    // licence. The local path is kept for the upload, and the URI is shown in the
                    // matching image view.
                    if (type == 1) {
                        imageUriFront = path[0]
                        Log.i("picPath", path[0])
                        loadImage(uri[0], iv_id_front)
                        startUpdateSinglePic()
                    } else if (type == 2) {
                        imageUriBack = path[0]
                        Log.i("picPath", path[0])
                        loadImage(uri[0], iv_id_back)
                        startUpdateSinglePic()
                    } else {
                        imageLicenseUri = path[0]
                        Log.i("picPath", path[0])
                        loadImage(uri[0], iv_license)
                        startUpdateSinglePic()
                    }
                }
            }
        }
    }

    /**
     * Uploads the local file for the current type and stores the returned data as text in the
     * matching remote URL field. The !! relies on onActivityResult having set that path just
     * before.
     */
    private fun startUpdateSinglePic() {
        if (type == 1) {
            loading(true, "上传中")
            viewModelShop.updateSinglePic(imageUriFront!!, 1) {
                loading(false)
                // Until this callback runs, the field keeps its old value, so save sees the
                // previous upload or a blank.
                cardImage1 = it.data.toString()
            }
        } else if (type == 2) {
            loading(true, "上传中")
            viewModelShop.updateSinglePic(imageUriBack!!, 1) {
                loading(false)
                cardImage2 = it.data.toString()
            }
        } else {
            loading(true, "上传中")
            viewModelShop.updateSinglePic(imageLicenseUri!!, 1) {
                loading(false)
                licenseImage = it.data.toString()
            }
        }
    }
}
