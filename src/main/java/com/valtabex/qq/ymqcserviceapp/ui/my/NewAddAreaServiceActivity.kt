/*
 * Collects ID card photos and personal details, then registers a new area customer service account
 * through ShopManagerViewModel. Tapping either card area sets type and opens Matisse after the
 * permission check. The picked image comes back in onActivityResult, which uploads it at once. A
 * front image is then passed to OCR, which fills the name and ID number fields. The server values
 * from the uploads end up in positiveImg and backImg. Save checks that every field is filled,
 * submits them, and finishes with result 101 on success.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_new_add_area_service.*

/**
 * 新增区域客服
 */
class NewAddAreaServiceActivity : BaseActionBarActivity() {

    // Created lazily by NewInstanceFactory rather than through the activity's ViewModelStore.
    internal val viewModelShop by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    // Local paths of the picked images. Only the upload reads them; the server results are kept in
    // positiveImg and backImg.
    private var imageUriFront: String? = null
    private var imageUriBack: String? = null
    // 1 means front and 2 means back. It must be set before selectPic, because onActivityResult
    // and startUpdateSinglePic use it to choose the slot. Any value other than 1 is handled as
    // back.
    private var type = 0

    // Filled only by the upload callbacks, not by typing. Save refuses to submit while either one
    // is blank.
    var positiveImg = ""
    var backImg = ""
    var name = ""
    var identityNum = ""
    var mobile = ""
    var initialPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_add_area_service)
        setActionBarTitle("新增区域客服")

        ll_id_front.setOnClickListener {
            type = 1
            selectPic()
        }

        ll_id_back.setOnClickListener {
            type = 2
            selectPic()
        }

        // Text fields are read when save is tapped. The checks run in order, images first, and the
        // first blank value shows its toast and stops. For example, if the front image is uploaded
        // but the back is not, the back-image prompt appears even when the name is also empty.
        stv_save.setOnClickListener {
            name = edt_name.text.toString()
            identityNum = edt_id_number.text.toString()
            mobile = edt_input_phone.text.toString()
            initialPassword = edt_input_password.text.toString()
            when {
                positiveImg.isBlank() -> showToast("请上传身份证正面！")
                backImg.isBlank() -> showToast("请上传身份证反面！")
                name.isBlank() -> showToast("请输入您的真实姓名！")
                identityNum.isBlank() -> showToast("请输入证件号！")
                mobile.isBlank() -> showToast("请输入手机号！")
                initialPassword.isBlank() -> showToast("请设置初始密码！")
                else -> {
                    loading(this@NewAddAreaServiceActivity, true)
                    viewModelShop.addAreaCustomService(
                        positiveImg, backImg, name, mobile, identityNum,
                        initialPassword
                    ) {
                        // The loading shown just before the request is hidden only inside this
                        // success callback.
                        loading(this@NewAddAreaServiceActivity, false)
                        showToast("新增区域客服成功！")
                        setResult(101)
                        finish()
                    }
                }
            }
        }
    }

    private fun selectPic() {
        // Asks for storage and camera permissions together. The subscriber gets one Boolean, which
        // RxPermissions sets to true only when all three are granted.
        val disposable = mRxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe {
                if (it!!) {
                    // Opens a single-image picker for JPEG, PNG or GIF with camera capture
                    // enabled. Captures are stored through the given FileProvider authority, and
                    // the result comes back under IMAGE_REQUEST_CODE.
                    Matisse.from(this@NewAddAreaServiceActivity)
                        .choose(
                            MimeType.of(
                                MimeType.JPEG,
                                MimeType.PNG,
                                MimeType.GIF
                            )
                        )
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "com.valtabex.qq.ymqcserviceapp.fileprovider"
                            )
                        )
                        .imageEngine(PicassoEngine())
                        .theme(R.style.Matisse_Dracula)
                        .forResult(Constant.IMAGE_REQUEST_CODE)
                }
            }
        // The subscription is registered with the base activity's disposable handling.
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or missing data changes nothing, so the previously chosen image stays.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constant.IMAGE_REQUEST_CODE -> {
                    val pathList = Matisse.obtainPathResult(data)
                    val uriList = Matisse.obtainResult(data)
                    // maxSelectable(1) gives a single entry. The loop body always reads index 0,
                    // so each pass handles the first image.
                    if (pathList != null && pathList.isNotEmpty()) {
                        for (s in pathList) {
                            when (type) {
                                1 -> {
                                    imageUriFront = pathList[0]
                                    Log.i("picPath", pathList[0])
                                    uriList[0].loadImage(iv_id_front)
                                    startUpdateSinglePic()
                                }
                                else -> {
                                    imageUriBack = pathList[0]
                                    Log.i("picPath", pathList[0])
                                    uriList[0].loadImage(iv_id_back)
                                    startUpdateSinglePic()
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    // For the front image, the upload and then OCR run in sequence. The back image is only
    // uploaded.
    private fun startUpdateSinglePic() {
        if (type == 1) {//上传身份证正面
            loading(this, true, "识别中，请稍后")
            viewModelShop.updateSinglePic(
                imageUriFront!!,
                1
            ) {
                // The server's returned data, converted to text, is what save submits, not the
                // local path.
                positiveImg = it.data.toString()
                //识别图片
                loading(this, true, "识别中，请稍后")
                // Runs OCR on the uploaded image and puts the recognized name and ID number into
                // the editable fields. The user can still correct them before saving.
                viewModelShop.updatePicToCertification(positiveImg) { authentication ->
                    loading(this, false)
                    edt_name.setText(authentication.data.words_result.姓名.words)
                    edt_id_number.setText(authentication.data.words_result.公民身份号码.words)
                }
            }
        } else {
            loading(this, true, "上传中")
            viewModelShop.updateSinglePic(
                imageUriBack!!,
                1
            ) {
                loading(this, false)
                // backImg is set only after the upload succeeds. Tapping save before then shows
                // the back-image prompt.
                backImg = it.data.toString()
            }
        }
    }

}
