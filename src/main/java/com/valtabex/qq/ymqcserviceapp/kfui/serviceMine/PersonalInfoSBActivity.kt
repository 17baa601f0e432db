/*
 * Shows the user's profile (avatar, nickname, phone) from values held in App and sends each edit
 * to another screen. Nickname and phone edits share request code 1000 and are told apart by result
 * code: 1001 brings the new nickname back in the result intent, and 1002 triggers a refresh of the
 * user info to read the new phone. A new avatar needs storage and camera permissions, then Matisse
 * picks one image. The picked file path is uploaded, and the value returned is saved as the head
 * icon.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.my.ChangePhoneActivity
import com.valtabex.qq.ymqcserviceapp.ui.my.ModifyPasswordActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_personal_info_s_b.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PersonalInfoSBActivity : BaseActionBarActivity() {

    /**
     * Built by calling NewInstanceFactory directly rather than through a provider bound to this
     * activity, so each activity instance gets its own ViewModel and it is not kept across
     * configuration changes.
     */
    internal val viewModelMine by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
    /**
     * Local file path of the last picked image; startUpdateSinglePic reads it with !!, so it must
     * be set before that call.
     */
    var imageUri: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_s_b)
        setActionBarTitle("个人信息")

        val userHeadIcon = App.userHeadIcon
        userHeadIcon.loadImage(detail_head_icon)
        tv_name.text = App.userNickName
        tv_phone.text = App.userPhoneNumber
        tv_company_info.setOnClickListener {
            startActivity<CompanyInfoActivity>()
        }
        rl_nick_name.setOnClickListener {
            // The current nickname is passed so the edit screen can start from it; that screen
            // answers with result code 1001 and a "nickName" extra.
            startActivityForResult<ModifyNicknameActivity>(1000, "nickName" to tv_name.text.toString())
        }
        rl_change_phone.setOnClickListener {
            // Uses the same request code as the nickname edit; onActivityResult treats result code
            // 1002 as a changed phone.
            startActivityForResult<ChangePhoneActivity>(1000)
        }
        tv_password_modify.setOnClickListener {
            startActivity<ModifyPasswordActivity>("type" to 2)
        }
        rl_head.setOnClickListener {
            // The subscription is added to the activity's disposables, and the picker opens only
            // when the permission request emits true.
            addDisposable(mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            Matisse.from(this@PersonalInfoSBActivity)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//选择 mime 的类型
                                    .maxSelectable(1)//图片选择的最多数量
                                    .capture(true)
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
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {
            val images: List<String>? = Matisse.obtainPathResult(data)
            val imagesUri = Matisse.obtainResult(data)
            if (!images.isNullOrEmpty()) {
                // With maxSelectable(1) the list holds one entry; the file path goes to imageUri
                // for upload, while the content Uri is used for the on-screen preview.
                images.forEach {
                    imageUri = images[0]
                    Log.i("picPath", images[0])
                    val avatar = imagesUri[0]
                    avatar.loadImage(detail_head_icon)
                    startUpdateSinglePic()
                }
            }
        }
        if (requestCode == 1000 && resultCode == 1001) {
            // Assumes the nickname screen always returns an intent together with result 1001; a
            // null intent would throw here.
            tv_name.text = data!!.getStringExtra("nickName")
        } else if (requestCode == 1000 && resultCode == 1002) {
            // The new phone is not passed back, so it is fetched from the server and stored in App
            // for other screens.
            viewModelMine.refreshUserInfo { result ->
                App.userPhoneNumber = result.data.phone
                tv_phone.text = App.userPhoneNumber
            }
        }

    }

    private fun startUpdateSinglePic() {
        // The loading indicator is hidden only inside the second callback, after both the upload
        // and the profile update have answered.
        loading(this, true)
        viewModelMine.updateSinglePic(imageUri!!, 1) { result ->
            val newHead = result.data.toString()
            // The upload's returned data becomes the new head value; App.userHeadIcon changes only
            // after this update reports back.
            viewModelMine.modifyUserInfo(newHead, "", 1) {
                loading(this, false)
                showToast("修改头像成功！")
                App.userHeadIcon = newHead
            }
        }
    }
}
