/*
 * Collects a new company's name, contact person, phone number and one licence picture, then
 * submits them through ShopManagerViewModel. Tapping the upload row asks for storage and camera
 * permissions and opens a single-image picker. The picked file path comes back in
 * onActivityResult, which stores it in imageUri and shows a preview. The submit button validates
 * the fields, calls updateSinglePic, and only inside its callback calls addReplaceBusinessFirst
 * with the returned licenceImage. It then opens ReplaceBusinessPerfectInfoActivity with the
 * returned id and closes.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.EditText
import android.widget.LinearLayout
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.doubleToInt
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.jetbrains.anko.startActivity
import androidx.lifecycle.ViewModelProvider

class AddNewReplaceBusinessActivity : BaseActionBarActivity() {

    /**
     * NewInstanceFactory builds the ViewModel directly on first access, so it is not held in this
     * activity's ViewModelStore.
     */
    internal val viewModel by lazy{
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    private var companyName = ""
    private var legalName = ""
    private var mobile = ""
    /**
     * Filled only from updateSinglePic's callback, just before addReplaceBusinessFirst reads it.
     */
    private var licenseImage = ""
    /**
     * Stays null until a picture is picked, and a null value blocks submission.
     */
    var imageUri: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_replace_business)

        setActionBarTitle("新增代招企业")

        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            // RxPermissions emits true only when all three permissions are granted. If any is
            // refused, the picker is not opened.
            val disposable = mRxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { b ->
                if (b) { //允许权限，加载。
                    // Allows one JPEG, PNG or GIF, or a camera shot saved through the named file
                    // provider. The result arrives in onActivityResult under IMAGE_REQUEST_CODE.
                    Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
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
            addDisposable(disposable)
        }

        findViewById<ShapeTextView>(R.id.stv_next_perfect_info).setOnClickListener {
            // The text is read at tap time, so edits made up to the moment of submission count.
            companyName = findViewById<EditText>(R.id.edt_input_business_name).text.toString()
            legalName = findViewById<EditText>(R.id.edt_input_contact_name).text.toString()
            mobile = findViewById<EditText>(R.id.edt_input_phone_number).text.toString()
            // Only the first failing check shows a toast. For example, if the company name is
            // filled but the contact name is blank, only the contact prompt appears and nothing is
            // sent.
            when {
                companyName.isBlank()->{
                    showToast("请输入公司名！")
                }
                legalName.isBlank()->{
                    showToast("请输入企业联系人！")
                }
                mobile.isBlank()->{
                    showToast("请输入电话号码！")
                }
                imageUri==null->{
                    showToast("请选择营业执照正面！")
                }
                else->{
                    loading(this, true,"上传中,请稍后...")
                    // The !! cannot fail here, because this branch runs only when imageUri is
                    // non-null. Nesting the calls ensures the company is added only after the
                    // image call returns.
                    viewModel.updateSinglePic(imageUri!!,1){
                        licenseImage = it.data.toString()
                        viewModel.addReplaceBusinessFirst(companyName,legalName,mobile,licenseImage){
                            loading(this, false)
                            // This flag is set in App before leaving this screen.
                            App.isRefreshCompany = true
                            // it.data must be a Double at runtime, so a value such as 42.0 becomes
                            // the int extra "id". finish() then removes this form from the back
                            // stack.
                            startActivity<ReplaceBusinessPerfectInfoActivity>("id" to doubleToInt(it.data as Double))
                            finish()
                        }
                    }
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves the previous imageUri and preview unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.IMAGE_REQUEST_CODE) {
                val mSelectedImages =
                    Matisse.obtainPathResult(data)//返回已选项的list<String>存储完整路径的数组
                val pathList = Matisse.obtainResult(data) //返回已选项的list<Uri>的数组
                if (mSelectedImages != null && mSelectedImages.isNotEmpty()) {
                    for (strings in mSelectedImages) {
                        // The first path is the one kept for submission, and the matching Uri from
                        // obtainResult drives the preview.
                        imageUri = mSelectedImages[0]
                        Log.i("picPath", mSelectedImages[0])
                        val uri = pathList[0]
                        val iv_license = findViewById<ImageView>(R.id.iv_license)
                        loadImage(uri,iv_license)
                    }
                }
            }
        }
    }
}
