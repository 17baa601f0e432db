/*
 * Displays a QR code created earlier, using the image URL, id and serialized QrCodeEntity passed
 * in the intent. The user can refresh the code, open its clock records or details, and save the
 * image to the gallery from a long-press menu. codeImg is shared state: it is set from the intent,
 * replaced after each refresh and read by the long-press handler, so a save uses the most recent
 * URL. Each long-press starts an asynchronous Glide load into the bitmap holder before the dialog
 * opens, and the save option works only after that load has delivered.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.QrCodeEntity
import com.valtabex.qq.ymqcserviceapp.ui.clock.ClockRecordActivity
import com.valtabex.qq.ymqcserviceapp.ui.clock.ClockViewModel
import com.valtabex.qq.ymqcserviceapp.ui.clock.ErCodeInfoActivity
import com.valtabex.qq.ymqcserviceapp.utils.saveImageToGallery
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_have_created_clock.*
import org.jetbrains.anko.startActivity

/**
 * 已创建过的二维码
 */
class HaveCreatedClockActivity : BaseActionBarActivity() {
    private lateinit var codeEntity: QrCodeEntity
    private var codeId: Int = 0
    val viewModel: ClockViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }

    private var codeImg: String = ""
    /**
     * A one-slot array lets the anonymous Glide target store the loaded image from inside its
     * callback. It keeps the last bitmap across long-presses.
     */
    val bitmap = arrayOfNulls<Bitmap>(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_have_created_clock)
        codeImg = intent.getStringExtra("codeImg")
        codeId = intent.getIntExtra("id", 0)
        codeEntity = intent.getSerializableExtra("item") as QrCodeEntity
        setActionBarTitle(codeEntity.title)
        setConfirmButtonOnClickListener("刷新") {
            loading(true)
            // The refresh timestamp is the current device time, formatted with the 24-hour HH
            // pattern.
            val toRefreshQrCodeTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            viewModel.toRefreshQrCode(toRefreshQrCodeTime, codeId) {
                loading(false)
                showToast("刷新二维码成功！")
                // Storing the new URL here makes later long-press saves fetch the refreshed code
                // instead of the one from the intent.
                codeImg = it.data
                it.data.loadImage(clock_code)
            }
        }
        codeImg.loadImage(clock_code)
        clock_record.setOnClickListener {
            startActivity<ClockRecordActivity>("codeId" to codeId)
        }
        look_code_info.setOnClickListener {
            startActivity<ErCodeInfoActivity>("item" to codeEntity)
        }
        clock_code.setOnLongClickListener {


            Glide.with(this)
                .asBitmap()
                .load(codeImg)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        bitmap[0] = resource
                    }
                })
            val builder = AlertDialog.Builder(this)
            builder.setItems(items) { _, which ->
                when (which) {
                    0 -> {
                        // If the Glide load from this or an earlier long-press has not delivered
                        // yet, only a toast is shown.
                        if (bitmap[0] != null) {
                            bitmap[0]?.let { bmp -> saveImageToGallery(this, bmp) }
                        } else {
                            showToast("bitmap为空")
                        }
                    }
                    else ->
                        return@setItems

                }
            }
            builder.show()
            // Returning true consumes the long-press.
            true
        }

    }

    val items = arrayOf("保存图片")

}
