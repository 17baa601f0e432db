/*
 * Edits the user's nickname. The field is prefilled from the "nickName" intent extra, and the new
 * name is sent through ServiceViewModel.modifyUserInfo. On response code 1000 it updates the
 * global App.userNickName and hands the new name back to the launching screen as a "nickName"
 * extra under result code 1001 before finishing.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_modify_nickname.*

class ModifyNicknameActivity : BaseActionBarActivity() {

    internal val viewModelMine: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_nickname)
        setActionBarTitle("修改昵称")

        edt_input_nickname.setText(intent.getStringExtra("nickName"))

        stv_confirm_modify.setOnClickListener {

            if (edt_input_nickname.text.toString().isBlank()){
                showToast("请输入您的昵称！")
            }else{
                // Only the second argument carries the edited nickname.
                viewModelMine.modifyUserInfo("", edt_input_nickname.text.toString(),2, action = {
                    if (it.code == 1000) {
                        showToast("修改昵称成功！")
                        val intent = Intent()
                        intent.putExtra("nickName", edt_input_nickname.text.toString())
                        // Screens that read App.userNickName see the new name without fetching it
                        // again.
                        App.userNickName = edt_input_nickname.text.toString()

                        // The result code is 1001 rather than RESULT_OK, so the caller must
                        // compare against 1001.
                        setResult(1001, intent)
                        finish()
                    }
                })
            }
        }


    }

}
