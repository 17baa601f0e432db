/*
 * A form screen that collects a business's type, size, industry, address, introduction and up to
 * six pictures, then submits them for the company id passed in the launching intent. onCreate
 * loads the size and type option lists and connects each field to a picker, a child screen or the
 * image grid. On submit it checks the fields in a fixed order. Size and type share one bottom
 * dialog, whose content depends on the shared type flag, while SizeAdapter reads and writes the
 * two selected-position fields. Picked images arrive in onActivityResult and are kept in two
 * index-aligned lists: mData holds URIs for display and mDataPath holds file paths for upload. On
 * submit the paths are uploaded first, and the form is sent only in that callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.Manifest
import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CommonSizeEntity
import com.valtabex.qq.ymqcserviceapp.kfui.serviceMine.BusinessMineViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.ui.clock.SelectLocationActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_replace_business_perfect_info.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class ReplaceBusinessPerfectInfoActivity : BaseActionBarActivity(){
    internal val viewModel by lazy { ViewModelProvider.NewInstanceFactory().create(BusinessMineViewModel::class.java) }
    internal val viewModelShop by lazy { ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java) }
    /**
     * management and managementId are filled only from a result with resultCode 101, and the name
     * is read back from the TextView after it is set.
     */
    var management: String = ""
    var managementId: Int = 0
    var briefIntroduction: String = ""
    var address: String = ""
    var companyNumName: String = ""
    var companyType: String = ""
    /**
     * image1 is set only inside the upload callback, from the response data's toString, just
     * before the form is sent.
     */
    var image1: String = ""
    /**
     * latitude and longitude are strings taken from a result with resultCode 103.
     */
    var latitude: String = ""
    var longitude: String = ""
    /**
     * These two fields index into typeList and sizeList. They start at 0, so confirming the dialog
     * without tapping a row selects the first entry.
     */
    internal var companyTypePosition = 0
    internal var sizeCurrentPosition = 0
    internal var companyId: Int = 0
    /**
     * Both lists stay null until getBusinessSizeType returns, and the click handlers check them so
     * the dialog is not opened before then.
     */
    internal var typeList: MutableList<CommonSizeEntity>? = null
    internal var sizeList: MutableList<CommonSizeEntity>? = null
    internal var type: Int = 1//1规模2类型
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replace_business_perfect_info)
        setActionBarTitle("完善信息")
        // companyId is 0 when the intent has no "id" extra, and it is sent unchanged with the
        // form.
        companyId = intent.getIntExtra("id",0)
        // One response fills both lists: model goes to sizeList and type goes to typeList.
        viewModel.getBusinessSizeType(1,1){
            sizeList = it.data.model
            typeList = it.data.type
        }

        tv_business_type.setOnClickListener {
            // type is set before the null check because SelectSizeAndType and SizeAdapter read it,
            // so it must match the field that was tapped.
            type = 2
            if (typeList != null) {
                SelectSizeAndType()
            }
        }
        tv_business_size.setOnClickListener {
            type = 1
            if (sizeList != null){
                SelectSizeAndType()
            }
        }
        tv_in_domain.setOnClickListener {
            // The industry and address screens both use request code 100, and onActivityResult
            // tells them apart by resultCode 101 or 103.
            startActivityForResult<BusinessBelongIndustryActivity>(100)
        }
        tv_business_address.setOnClickListener {
            startActivityForResult<SelectLocationActivity>(100)
        }


        mgvJzWorkPic.adapter = mAdapter
        // The add tile sits at position mData.size because PicAdapter appends one extra cell while
        // there are fewer than six images. For example, with 2 images the count is 3 and position
        // 2 opens the picker.
        mgvJzWorkPic.setOnItemClickListener { parent, view, position, id ->
            Log.i("posi", "$position ** ${parent.childCount-1}")
            //被选中的条目
            if (position == mData.size) {
                addMainPicture()
            }
        }

        edt_business_intro.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A whitespace-only text shows 0, so three spaces display as 0 rather than 3.
                if (s==null || s.isBlank()){
                    text_num.text = "0/2000字"
                }else{
                    text_num.text = "${s.length}/2000字"
                }
            }

        })
        rl_select_business_pic.setOnClickListener {
            // The picker opens only when the permission request emits true. It allows one image
            // with camera capture, and its result goes through the same IMAGE_REQUEST_CODE branch,
            // so it is appended to the grid like the other picks.
            val disposable = mRxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .subscribe(Consumer {
                    if (it) {
                        Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                            .maxSelectable(1)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.valtabex.qq.ymqcserviceapp.fileprovider"))
                            .imageEngine(PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(Constant.IMAGE_REQUEST_CODE)
                    }
                })
            addDisposable(disposable)
        }


        stv_commit.setOnClickListener {
            briefIntroduction = edt_business_intro.text.toString()
            // The checks run in order (type, industry, size, address, introduction, images), and
            // only the first missing field's toast is shown.
            if (companyType.isNullOrBlank()){
                showToast("请选择企业类型！")
            }else if (management.isNullOrBlank()){
                showToast("请选择所在领域！")
            }else if (companyNumName.isNullOrBlank()){
                showToast("请选择企业规模！")
            }else if (address.isNullOrBlank()){
                showToast("请选择企业地址！")
            }else if (briefIntroduction.isNullOrBlank()){
                showToast("请输入企业介绍！")
            }else if (mDataPath.size==0){
                showToast("请上传一张企业图片吧！")
            }else{

                // The loading indicator shown here is hidden only in the inner success callback.
                loading(true,"请稍后")
                // The form call is nested in the upload callback because it needs image1 from the
                // upload response.
                viewModel.updateManyPics(mDataPath,2){
                    image1 = it.data.toString()
                    viewModelShop.addReplaceBusinessPerfect(companyId,management,managementId,briefIntroduction,address,companyNumName,companyType,image1,latitude,longitude){
                        loading(false)
                        showToast("保存成功！")
                        // The shared flag on App is set before the screen closes.
                        App.isRefreshCompany = true
                        finish()
                    }
                }
            }
        }
    }

    /**
     * anyLayer is replaced by a new dialog on each SelectSizeAndType call.
     */
    private lateinit var anyLayer: Layer
    internal fun addMainPicture() {
        val disposable = mRxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe(Consumer {
                if (it) {
                    Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                        .maxSelectable(6 - mData.size)
                        .capture(false)
                        .captureStrategy(CaptureStrategy(true, "com.valtabex.qq.ymqcserviceapp.fileprovider"))
                        .imageEngine(PicassoEngine())
                        .theme(R.style.Matisse_Dracula)
                        .forResult(Constant.IMAGE_REQUEST_CODE)
                }
            })
        addDisposable(disposable)
    }

    fun SelectSizeAndType(){
        // The dialog's views are looked up from the layer in onShow, and a fresh SizeAdapter is
        // attached each time, so the list always reflects the current type and stored position.
        anyLayer = AnyLayer.dialog(this)
            .contentView(R.layout.pop_social_benefits)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)

                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }
            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    val tv_cancel = layer.getView<TextView>(R.id.tv_cancel)
                    val tv_confirm = layer.getView<TextView>(R.id.tv_confirm)
                    val rv_benefit_tag = layer.getView<RecyclerView>(R.id.rv_benefit_tag)
                    val tv_fuli_num = layer.getView<TextView>(R.id.tv_fuli_num)
                    val tv_benefit_title = layer.getView<TextView>(R.id.tv_benefit_title)
                    // The shared dialog layout's counter is hidden and its confirm button is
                    // shown.
                    tv_fuli_num.visibility = View.GONE
                    tv_confirm.visibility = View.VISIBLE
                    rv_benefit_tag.layoutManager = LinearLayoutManager(this@ReplaceBusinessPerfectInfoActivity)
                    //1规模2类型
                    if (type==1){
                        tv_benefit_title.text = "企业规模"
                        val adapter = SizeAdapter()
                        rv_benefit_tag.adapter = adapter
                        adapter.setNewInstance(sizeList)
                    }else if(type==2){
                        tv_benefit_title.text = "企业类型"
                        val adapter = SizeAdapter()
                        rv_benefit_tag.adapter = adapter
                        adapter.setNewInstance(typeList)
                    }

                    tv_cancel.setOnClickListener {
                        layer.dismiss()
                    }
                    tv_confirm.setOnClickListener {
                        if (type==1){
                            // On confirm, the name at the stored position is copied into the
                            // TextView and then into companyNumName or companyType, which the
                            // submit checks read. The !! relies on the null check made before the
                            // dialog opened.
                            tv_business_size.text = sizeList!![sizeCurrentPosition].name
                            tv_business_size.textColor = resources.getColor(R.color.textColor)
                            companyNumName = tv_business_size.text.toString()
                        }else{
                            tv_business_type.text = typeList!![companyTypePosition].name
                            tv_business_type.textColor = resources.getColor(R.color.textColor)
                            companyType = tv_business_type.text.toString()
                        }
                        layer.dismiss()

                    }
                }

                override fun onDismiss(layer: Layer) {

                }
            })
        anyLayer.show()
    }

    /**
     * Each row's name is bound, and the row at the stored position for the current type is
     * coloured red. A tap stores the adapter position and rebinds every row, so the previous
     * highlight clears.
     */
    inner class SizeAdapter : BaseQuickAdapter<CommonSizeEntity, BaseViewHolder> (R.layout.item_text_in_center){
        override fun convert(holder: BaseViewHolder, item: CommonSizeEntity) {
            val tv_center = holder.getView<TextView>(R.id.tv_center)
            tv_center.text = item.name
            if (type==1){
                if (sizeCurrentPosition==holder.adapterPosition){
                    tv_center.textColor = resources.getColor(R.color.red)
                }else{
                    tv_center.textColor = resources.getColor(R.color.textColorTwo)
                }
            }else{
                if (companyTypePosition==holder.adapterPosition){
                    tv_center.textColor = resources.getColor(R.color.red)
                }else{
                    tv_center.textColor = resources.getColor(R.color.textColorTwo)
                }
            }


            holder.itemView.setOnClickListener {
                if (type==1){
                    sizeCurrentPosition = holder.adapterPosition
                    notifyDataSetChanged()
                }else{
                    companyTypePosition = holder.adapterPosition
                    notifyDataSetChanged()
                }

            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image results are used only when data is present and the result is RESULT_OK. Each URI
        // is appended to mData and every path to mDataPath, keeping the two lists aligned by
        // index.
        if (data !=null && resultCode == RESULT_OK) {
            if (requestCode == Constant.IMAGE_REQUEST_CODE) {
                //图片
                val mSelectPath: List<String> = Matisse.obtainPathResult(data)
                val uris = Matisse.obtainResult(data)
                if (!uris.isNullOrEmpty()) {
                    for (uri in uris) {
                        mData.add(uri.toString())
                        Log.i("size", mData.size.toString())
                    }
                }
                mDataPath.addAll(mSelectPath)
                // setData keeps the URIs and paths inside the adapter, but getView draws from
                // mData. The call matters here for its notifyDataSetChanged.
                mAdapter.setData(uris, mSelectPath)
            }
        }

        // This block runs for any result code on request 100. Code 101 carries the industry name
        // and id, and 103 carries the address name, lat and lon.
        if (requestCode==100){
            if (resultCode==101){
                tv_in_domain.text = data!!.getStringExtra("name")
                management = tv_in_domain.text.toString()
                managementId = data.getIntExtra("id",0)
            }else if (resultCode==103){
                tv_business_address.text = data!!.getStringExtra("name")
                latitude = data.getStringExtra("lat")
                longitude = data.getStringExtra("lon")
                address = tv_business_address.text.toString()
            }
        }
    }

    var imageUri: String? = null
    private val mAdapter = PicAdapter()
    internal var mData: MutableList<String> = ArrayList()
    internal var mDataPath: MutableList<String> = ArrayList()
    /**
     * Below six images the count is mData.size + 1 to make room for the upload tile. At six it is
     * exactly six, so the tile disappears.
     */
    inner class PicAdapter : BaseAdapter() {
        private var mUris: List<Uri>? = null
        private var mPaths: List<String>? = null
        override fun getCount(): Int {
            return if (mData.size < 6) {
                mData.size + 1
            } else {
                mData.size
            }
        }

        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        //设置获取图片的集合的方法
        fun setData(uris: List<Uri>, paths: List<String>) {
            mUris = uris
            mPaths = paths
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolder
            // Cells are recycled through the ViewHolder stored in the view's tag. Positions below
            // mData.size show the image with its delete button, and the extra cell shows the
            // upload drawable with delete hidden.
            if (convertView == null) {       //通过LayoutInflater获得item布局
                convertView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_grid_picture, null)
                //每创建一个item就new 一个holder，并调用holder内的方法，获得id
                holder = ViewHolder(convertView)          //把holder放进convertView里面
                convertView?.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            if (position < mData.size) {
                mData[position].loadImage(holder.imgUrl!!)
                Log.i("uri", mData[position])
                holder.deleteImg!!.visibility = View.VISIBLE
            } else {
                R.mipmap.shangchuantupian.loadImage(holder.imgUrl!!)
                Log.i("size + ", "走了")
                holder.deleteImg!!.visibility = View.GONE
            }
            // Delete removes the same index from both mData and mDataPath, keeping them aligned,
            // then redraws. The listener uses the position captured at this bind.
            holder.deleteImg!!.setOnClickListener {
                mData.removeAt(position)
                mDataPath.removeAt(position)
                notifyDataSetChanged()
            }
            holder.imgUrl!!.setOnClickListener {
                // Only the add tile responds, using the same position rule as the grid's item
                // listener.
                if (position == mData.size) {
                    addMainPicture()
                }
            }
            val count = mData.size

            return convertView!!
        }

        //实现一个内部类ViewHolder
        private inner class ViewHolder(view: View?) {
            var imgUrl
                    : ImageView? = null
            var deleteImg
                    : ImageView? = null

            init {
                imgUrl = view?.findViewById(R.id.img_url)
                deleteImg = view?.findViewById(R.id.delete_picture)
            }
        }

    }
}
