/*
 * Shows the signed-in user's profile and lets the user edit it, with one layout for a person and
 * another for a business, chosen by the "type" extra. onCreate fills the fields from values held
 * on App and links each row to another screen. Answers from those screens come back through
 * onActivityResult, keyed by request code 1000 for name and phone edits and
 * Constant.IMAGE_REQUEST_CODE for the avatar picker. A picked image path is kept in imageUri, then
 * startUpdateSinglePic uploads it and saves the returned address through modifyUserInfo.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BusinessMineViewModel
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.ModifyNicknameActivity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Describe:个人信息
 */
class PersonalInfoActivity : BaseActionBarActivity() {
    /**
     * A value of 1 selects the personal layout; any other value, including the default 0 when the
     * extra is missing, selects the business layout.
     */
    private var type: Int = 0
    /**
     * NewInstanceFactory only builds a new instance, so this model is not kept in a ViewModelStore
     * and lives as long as this activity object. It is used only to reload business info after a
     * phone change.
     */
    private val viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }
    /**
     * Handles the personal info reload, the image upload and the profile update.
     */
    private val viewModelMine: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
    /**
     * Local path of the picked image, set in onActivityResult before startUpdateSinglePic reads it
     * with !!.
     */
    var imageUri:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        setActionBarTitle("个人信息")
        type = intent.getIntExtra("type", 0)
        if (type == 1) {//个人
            tv_personal_type.text = "姓名"
            tv_business_nick_name.text = App.userNickName
            rl_certification.visibility = View.GONE
            rl_area_info.visibility = View.VISIBLE
        } else {//企业
            tv_personal_type.text = "企业名称"
            tv_business_nick_name.text = App.userNickName
            rl_certification.visibility = View.VISIBLE
            rl_area_info.visibility = View.GONE
        }
        App.userHeadIcon.loadImage(civ_user_icon)
        tv_phone.text = App.userPhoneNumber
        rl_area_info.setOnClickListener {
            startActivity<AreaInfoActivity>()
        }
        rl_certification.setOnClickListener {
            //查看企业认证信息
            startActivity<BusinessCertificationInfoActivity>()
        }
        // Only the business layout can edit the name; in personal mode the click does nothing. A
        // save comes back as result code 1001.
        rl_business_name.setOnClickListener {
            //企业名称
            if (type != 1) {
                startActivityForResult<ModifyNicknameActivity>(1000, "nickName" to tv_business_nick_name.text.toString())
            }
        }
        // Shares request code 1000 with the name edit; onActivityResult tells them apart by result
        // code 1002.
        rl_change_phone.setOnClickListener {
            //修改手机号
            startActivityForResult<ChangePhoneActivity>(1000)
        }
        tv_password_modify.setOnClickListener {
            //修改密码
            startActivity<ModifyPasswordActivity>("type" to 2)
        }
        rl_head.setOnClickListener {
            //点击拍摄或从相册中获取
            addDisposable(mRxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        // The request emits true only when all three permissions are granted;
                        // otherwise the picker never opens.
                        if (it) {
                            Matisse.from(this@PersonalInfoActivity)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                    .maxSelectable(1)// 最大选择数量为1
                                    .capture(true)// 选择照片时，是否显示拍照
                                    .captureStrategy(CaptureStrategy(true, "com.valtabex.qq.ymqcserviceapp.fileprovider"))
                                    .imageEngine(PicassoEngine())
                                    .theme(R.style.Matisse_Dracula)
                                    .forResult(Constant.IMAGE_REQUEST_CODE)
                        }
                    }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker branch needs both a non-null Intent and RESULT_OK.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    Constant.IMAGE_REQUEST_CODE -> {
                        val mSelectData = Matisse.obtainPathResult(data)//获取图片的地址
                        val mSelectDataUri = Matisse.obtainResult(data)//获取图片的Uri
                        if (mSelectData != null && !mSelectData.isEmpty()) {
                            // With maxSelectable(1) the list holds one path, so the body runs once
                            // and always uses index 0.
                            for (i in mSelectData.indices) {
                                imageUri = mSelectData[0]
                                Log.i("picPath", mSelectData[0])//第一张图片的地址
                                mSelectDataUri.let {
                                    // Shows the picked image at once, before the upload finishes.
                                    it[0].loadImage(civ_user_icon)//用Uri展示头像
                                }
                                startUpdateSinglePic()
                            }
                        }
                    }
                }
            }
        }
        // Checked apart from the block above; data!! expects the nickname screen to return an
        // Intent along with result 1001.
        if (requestCode == 1000 && resultCode == 1001) {
            //修改企业名称成功
            tv_business_nick_name.text = data!!.getStringExtra("nickName")
            App.updateBusinessMine = true
        } else if (requestCode == 1000 && resultCode == 1002) {
            //修改手机号成功
            if (type == 1) viewModelMine.refreshUserInfo {
                App.userPhoneNumber = it.data.phone
                tv_phone.text = App.userPhoneNumber
            } else viewModel.getBusinessInfo {
                App.userPhoneNumber = it.data.mobile
                tv_phone.text = App.userPhoneNumber
            }
        }
    }
    /**
     * Two chained calls: the upload's result data, turned into a string, becomes the new avatar
     * address passed to modifyUserInfo. The loading indicator is cleared only in the inner
     * callback, after both steps succeed.
     */
    private fun startUpdateSinglePic() {
        loading(true)
        viewModelMine.updateSinglePic(imageUri!!,1){
            val imageUrl=it.data.toString()
            viewModelMine.modifyUserInfo(imageUrl,"",1){
                loading(false)
                showToast("修改头像成功！")
                App.updateBusinessMine=true
            }
        }
    }
}
