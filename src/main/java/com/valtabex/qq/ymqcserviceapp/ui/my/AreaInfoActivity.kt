/*
 * Shows the shop's area details as a read-only page. onCreate sets the layout and title, then asks
 * ShopManagerViewModel.getShopAreaInfo for the data. The callback copies each text field into its
 * view and loads the licence image and two card images.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel

class AreaInfoActivity : BaseActionBarActivity() {

    /**
     * NewInstanceFactory constructs the view model directly, so it lasts only as long as this
     * activity instance.
     */
    private val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_info)
        setActionBarTitle("区域信息")
        // setContentView must come before this request, because the callback looks up every view
        // by id in that layout.
        viewModelShop.getShopAreaInfo {

            findViewById<TextView>(R.id.tv_area_company_name).text = it.companyName
            findViewById<TextView>(R.id.tv_legal_person).text = it.legalName
            findViewById<TextView>(R.id.tv_work_address).text = it.address
            findViewById<TextView>(R.id.tv_open_area).text = it.region
            findViewById<TextView>(R.id.tv_belong_to).text = it.area
            findViewById<TextView>(R.id.tv_open_years).text = it.openTime
            findViewById<TextView>(R.id.tv_account).text = it.account
            findViewById<TextView>(R.id.tv_open_bank).text = it.bank
            it.licenseImage.loadImage(findViewById<ImageView>(R.id.iv_license_pic))
            it.cardImage1.loadImage(findViewById<ImageView>(R.id.card_one))
            it.cardImage2.loadImage(findViewById<ImageView>(R.id.card_two))

            // The layout includes a save button, which is hidden here so the page cannot be
            // edited.
            findViewById<ShapeTextView>(R.id.stv_save).visibility = View.GONE
        }
    }
}
