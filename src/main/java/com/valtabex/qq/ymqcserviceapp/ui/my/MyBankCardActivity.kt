/*
 * Shows the user's bank cards in a list and lets them add, unbind or, when opened with "type" 2,
 * pick one. Adding opens AddBankCardActivity with request 1000 and reloads the list only when it
 * returns result 1001. Unbinding an item calls the view model, then reloads the same list. Picking
 * returns the card's id, name and last four digits with result 1004 and closes the screen.
 */
package com.valtabex.qq.ymqcserviceapp.ui.my

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.UserBankEntity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_my_bank_card.*
import org.jetbrains.anko.startActivityForResult

class MyBankCardActivity : BaseActionBarActivity() {
    /**
     * Read from the launching intent in onCreate, with a default of 0; only 2 makes rows
     * selectable.
     */
    private var type:Int=0
    private val adapter: BankAdapter by lazy {
        BankAdapter()
    }
    val viewModel: ShopManagerViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bank_card)
        setActionBarTitle("我的银行卡")

         type=intent.getIntExtra("type",0)

        rl_add_bank.setOnClickListener {
            startActivityForResult<AddBankCardActivity>(1000)
        }
        initRecycle()
    }

    private fun initRecycle() {
        // Vertical scrolling is turned off, so the list does not scroll on its own.
        rv_bank_list.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_bank_list.adapter = adapter
        getData()
    }

    fun getData(){
        viewModel.getBankCardList {
            // Replaces the adapter's whole data set with a new mutable copy of the returned cards,
            // so rows removed on the server disappear.
            adapter.setNewInstance(it.data.toMutableList())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so closing the add screen with any other result leaves the list
        // unchanged.
        if (requestCode==1000&&resultCode==1001){
            getData()
        }
    }

    inner class BankAdapter : BaseQuickAdapter<UserBankEntity, BaseViewHolder>(
        R.layout.item_my_bank_card) {
        override fun convert(holder: BaseViewHolder, item: UserBankEntity) {
            holder
                .setText(R.id.tv_bank_name,item.bankName)
                .setText(R.id.tv_bank_num,item.accountNo)
            val civ=holder.getView<CircleImageView>(R.id.civ_bank_image)
            val tv=holder.getView<ShapeTextView>(R.id.stv_delete_bank)
            item.image.loadImage(civ)

            tv.setOnClickListener {
                // The loading indicator stays up until the delete callback runs, which also shows
                // the toast and fetches the list again.
                loading(this@MyBankCardActivity,true)
                viewModel.deleteBankCard(item.id){
                    loading(this@MyBankCardActivity,false)
                    showToast("解绑银行卡成功！")
                    getData()
                }
            }

            holder.itemView.setOnClickListener {
                if (type==2){
                    val intent=Intent()
                    intent.putExtra("bankId",item.id)
                    intent.putExtra("bankName",item.bankName)
                    // Keeps only the last four characters, for example "6222021234567890" becomes
                    // "7890".
                    intent.putExtra("bankNum",item.accountNo.substring(item.accountNo.length-4,item.accountNo.length))
                    setResult(1004,intent)
                    finish()
                }

            }

        }
    }



}
