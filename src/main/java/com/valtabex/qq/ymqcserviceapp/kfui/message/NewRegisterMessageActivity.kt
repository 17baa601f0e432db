/*
 * Shows a new registration's details. The "id" extra is sent to getNewUserJoinDetail, and the
 * callback fills the company, phone, area and description views and makes the contact button dial
 * the returned mobile number.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.message

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.callPhone
import com.valtabex.qq.ymqcserviceapp.R

class NewRegisterMessageActivity : BaseActionBarActivity() {

    private val viewModelMessage: MessageViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(
            MessageViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_register_message)

        setActionBarTitle("消息详情")

        // A missing id falls back to 0, and that 0 is still sent in the request.
        viewModelMessage.getNewUserJoinDetail(intent.getIntExtra("id", 0)){
            findViewById<TextView>(R.id.message_company_name).text = it.data.companyName
            findViewById<TextView>(R.id.message_company_phone).text = it.data.mobile
            findViewById<TextView>(R.id.message_open_area).text = it.data.area
            findViewById<TextView>(R.id.tv_apply_desc).text = it.data.description

            // The listener's own parameter is named _, so inside the block "it" refers to the
            // result and "this" refers to the activity.
            findViewById<ShapeTextView>(R.id.stv_phone_contact).setOnClickListener { _ ->
                callPhone(
                    this,
                    it.data.mobile
                )
            }
        }
    }
}
