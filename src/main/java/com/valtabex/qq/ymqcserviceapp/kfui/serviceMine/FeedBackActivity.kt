/*
 * Collects free-text feedback and sends it through BusinessMineViewModel.addFeedBack from the
 * action bar's confirm button. A response code of 1000 closes the screen, and any other code shows
 * the server message. A TextWatcher keeps a live character count against a 500-character limit:
 * onTextChanged stores the current text in temp, and afterTextChanged reads it back.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity  : BaseActionBarActivity() {

    // The factory creates the instance directly on first access, so it is not held in the
    // activity's ViewModelStore.
    internal  val  viewModel: BusinessMineViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java)
    }

    // Set by onTextChanged and read by afterTextChanged, which Android calls after it for each
    // edit.
    private var temp: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setActionBarTitle("意见反馈")

        setConfirmButtonOnClickListener("提交",R.color.textColor){

            // Whitespace-only input counts as empty, so nothing is sent.
            if (edt_input_content.text.toString().isBlank()){
                showToast("请输入您的宝贵意见再提交吧！")
            }else{
                viewModel.addFeedBack(edt_input_content.text.toString(), action = {
                    if (it.code == 1000) {
                        showToast("意见反馈提交成功！")
                        finish()
                    } else {
                        showToast(it.message)
                    }
                })
            }

        }

        edt_input_content.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // For example, after 12 characters are typed the label reads "12/500字".
                tv_num_listener.setText("${temp!!.length}/500字")
                if (temp!!.length > 500) {
                    showToast("输入不能超过500个字符！")
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                temp = s
            }
        })


    }
}
