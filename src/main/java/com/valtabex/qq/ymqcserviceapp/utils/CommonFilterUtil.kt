/*
 * Shows two popup filter panels anchored below a given view with AnyLayer, and keeps the user's
 * picks in top-level mutable properties so they last beyond one opening. showFilterDialog fills
 * four grids of fixed choices and a reset button that sets their position properties back to 0.
 * showPCADialog picks one of three layouts from mType: a province, city and area cascade loaded
 * through PCRViewModel callbacks, a two-level industry list read from App.workPositionEntity, or
 * one list of fixed choices. Both functions store their popup in the shared anyLayer, so
 * closeFilterDialog dismisses whichever popup was built last. Final picks are sent with postEvent,
 * and each dismissal unchecks the given CheckBoxes and turns off their fake bold text.
 */
package com.valtabex.qq.ymqcserviceapp.utils

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.PCRViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import per.goweii.anylayer.Align
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Set by both show functions before show(). Because it is lateinit, calling closeFilterDialog
 * before either show function throws UninitializedPropertyAccessException.
 */
private lateinit var anyLayer: Layer
/**
 * Saved indexes into the province, city and area lists of showPCADialog. They are used as list
 * indexes when data arrives, so each must stay below the size of the list it indexes.
 */
var workFirstPosition = 0
var workSecondPosition = 0
var workThreePosition = 0
/**
 * Selected indexes for the four grids of showFilterDialog. In this file they are only written, set
 * to 0 by the reset button. Being top-level, their values outlast each popup.
 */
var pTypeSelectPosition = 0
var socialBenefitsPosition = 0
var workYearsPosition = 0
var educationLevelPosition = 0

/**
 * Builds the popup below llTopPosition and shows it at once. The three CheckBoxes are touched only
 * on dismissal.
 */
fun Activity.showFilterDialog(
    llTopPosition: View,
    cbWorkArea: CheckBox,
    cbIndustryClassify: CheckBox,
    cbFilter: CheckBox
) {
    // The built layer is stored in anyLayer before show(), so the dismiss button and
    // closeFilterDialog can reach it.
    anyLayer = AnyLayer.popup(llTopPosition)
        .contentClip(true)
        .direction(Align.Direction.VERTICAL)
        .horizontal(Align.Horizontal.CENTER)
        .vertical(Align.Vertical.BELOW)
        .inside(true)
        .contentView(R.layout.pop_filter_common)
        .backgroundColorRes(R.color.dialog_bg)
        .contentAnimator(object : Layer.AnimatorCreator {
            // The content slides in from the top on show and slides back out on dismiss.
            override fun createInAnimator(target: View): Animator {
                return AnimatorHelper.createTopInAnim(target)
            }

            override fun createOutAnimator(target: View): Animator {
                return AnimatorHelper.createTopOutAnim(target)
            }
        })
        .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
            // Runs on every dismissal, whatever its cause, so the tab CheckBoxes return to
            // unchecked and normal weight. This dialog has no position-type box to reset.
            override fun onDismiss(layer: Layer) {
                cbWorkArea.isChecked = false
                cbIndustryClassify.isChecked = false
                cbFilter.isChecked = false

                val paint1 = cbWorkArea.paint
                paint1.isFakeBoldText = false

                val paint2 = cbIndustryClassify.paint
                paint2.isFakeBoldText = false

                val paint3 = cbFilter.paint
                paint3.isFakeBoldText = false
            }

            override fun onShow(layer: Layer) {
                // Views are looked up and adapters rebuilt on every show, so each opening gets new
                // adapters over newly built lists.
                val positionType = layer.getView<RecyclerView>(R.id.position_type)
                val socialBenefits = layer.getView<RecyclerView>(R.id.social_benefits)
                val workYears = layer.getView<RecyclerView>(R.id.work_years)
                val educationLevel = layer.getView<RecyclerView>(R.id.education_level)
                val againSet = layer.getView<ShapeTextView>(R.id.again_set)
                val dismissView = layer.getView<ShapeTextView>(R.id.dismiss)

                // Four spans per row: the five-item work list and the six-item education list each
                // wrap onto a second row.
                positionType.layoutManager = GridLayoutManager(this@showFilterDialog, 4)
                val ptypeList = mutableListOf("不限", "全职", "兼职")
                val positionTypeAdapter = PositionTypeAdapter(ptypeList)
                positionType.adapter = positionTypeAdapter

                socialBenefits.layoutManager = GridLayoutManager(this@showFilterDialog, 4)
                val welfareList = mutableListOf("不限", "五险一金", "周末双休")
                val socialBenefitsAdapter = SocialBenefitsAdapter(welfareList)
                socialBenefits.adapter = socialBenefitsAdapter

                workYears.layoutManager = GridLayoutManager(this@showFilterDialog, 4)
                val workList = mutableListOf("不限", "一年以下", "1-3年", "3-5年", "5-7年")
                val workYearsAdapter = WorkYearsAdapter(workList)
                workYears.adapter = workYearsAdapter

                educationLevel.layoutManager = GridLayoutManager(this@showFilterDialog, 4)
                val educationList = mutableListOf("不限", "高中", "大专", "本科", "研究生", "博士")
                val educationLevelAdapter = EducationLevelAdapter(educationList)
                educationLevel.adapter = educationLevelAdapter

                // Sets every grid back to index 0, the first entry of each list. It then notifies
                // all four adapters so they rebind against the zeroed positions.
                againSet.setOnClickListener {
                    pTypeSelectPosition = 0
                    socialBenefitsPosition = 0
                    workYearsPosition = 0
                    educationLevelPosition = 0
                    positionTypeAdapter.notifyDataSetChanged()
                    socialBenefitsAdapter.notifyDataSetChanged()
                    workYearsAdapter.notifyDataSetChanged()
                    educationLevelAdapter.notifyDataSetChanged()
                }
                // At this point anyLayer is this same layer, because showFilterDialog stored it
                // before showing.
                dismissView.setOnClickListener {
                    anyLayer.dismiss()
                }
            }
        })
    anyLayer.show()
}

/**
 * Dismisses the layer stored by the most recent call to either show function.
 */
fun closeFilterDialog() {
    anyLayer.dismiss()
}

/**
 * Created through NewInstanceFactory, so it is not tied to any activity's ViewModelStore. The lazy
 * delegate keeps one instance for all calls in the process.
 */
private val viewModel: PCRViewModel by lazy {
    ViewModelProvider.NewInstanceFactory().create(PCRViewModel::class.java)
}
/**
 * Backing list for the cascade adapters. It is replaced with a new empty list before each
 * province, city or area load, and then filled and handed to that level's adapter.
 */
var typeList = mutableListOf("全青岛", "市南区", "市北区", "崂山区", "李沧区")
/**
 * Concatenated with no separator into the payload posted when an area is picked.
 */
var provinceText = ""
var cityText = ""
var areaText = ""
/**
 * Set from mType on each showPCADialog call. Values 1, 2 and 3 choose the layout; any other value
 * changes no view visibility.
 */
internal var type = 0
internal lateinit var activityFilter: Activity
/**
 * industryFirstPosition indexes App.workPositionEntity as soon as the type 2 popup opens, so it
 * must be valid for that list.
 */
var industryFirstPosition = 0
var industrySecondPosition = 0
internal var pTypeSelectPositionOne = 0

/**
 * Same popup setup as showFilterDialog, but with the pop_select_condition layout. One of its three
 * sections is shown depending on mType.
 */
fun Activity.showPCADialog(
    activity: Activity,
    llTop: View,
    cbWorkArea: CheckBox,
    cbIndustryClassify: CheckBox,
    cbPositionType: CheckBox,
    cbFilter: CheckBox,
    mType: Int
) {
    activityFilter = activity
    type = mType
    anyLayer = AnyLayer.popup(llTop)
        .contentClip(true)
        .direction(Align.Direction.VERTICAL)
        .horizontal(Align.Horizontal.CENTER)
        .vertical(Align.Vertical.BELOW)
        .inside(true)
        .contentView(R.layout.pop_select_condition)
        .backgroundColorRes(R.color.dialog_bg)
        .contentAnimator(object : Layer.AnimatorCreator {
            override fun createInAnimator(target: View): Animator {
                return AnimatorHelper.createTopInAnim(target)
            }

            override fun createOutAnimator(target: View): Animator {
                return AnimatorHelper.createTopOutAnim(target)
            }
        })
        .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
            // Same reset as in showFilterDialog, plus cbPositionType.
            override fun onDismiss(layer: Layer) {
                cbWorkArea.isChecked = false
                cbIndustryClassify.isChecked = false
                cbFilter.isChecked = false
                cbPositionType.isChecked = false

                val paint1 = cbWorkArea.paint
                paint1.isFakeBoldText = false

                val paint2 = cbIndustryClassify.paint
                paint2.isFakeBoldText = false

                val paint3 = cbFilter.paint
                paint3.isFakeBoldText = false

                val paint4 = cbPositionType.paint
                paint4.isFakeBoldText = false
            }

            override fun onShow(layer: Layer) {
                val rvSelect = layer.getView<RecyclerView>(R.id.rv_select)
                val llIndustry = layer.getView<LinearLayout>(R.id.ll_industry)
                val rvSelectFirstClassify =
                    layer.getView<RecyclerView>(R.id.rv_select_first_classify)
                val rvSelectSecondClassify =
                    layer.getView<RecyclerView>(R.id.rv_select_second_classify)
                val llCountry = layer.getView<LinearLayout>(R.id.ll_country)
                val rvProvinceClassify = layer.getView<RecyclerView>(R.id.rv_province_classify)
                val rvCityClassify = layer.getView<RecyclerView>(R.id.rv_city_classify)
                val rvAreaClassify = layer.getView<RecyclerView>(R.id.rv_area_classify)

                // Type 1: the province, city and area cascade. Three columns fill in as the
                // asynchronous view-model callbacks arrive.
                if (type == 1) {
                    rvSelect.visibility = View.GONE
                    llIndustry.visibility = View.GONE
                    llCountry.visibility = View.VISIBLE
                    // Reassigning instead of clearing leaves the list held by any earlier adapter
                    // unchanged.
                    typeList = mutableListOf()

                    //工作地点
                    rvProvinceClassify.layoutManager = LinearLayoutManager(this@showPCADialog)
                    // provinceText is restored from the saved index. For example, with
                    // workFirstPosition = 2, it is the third province's name. A saved index at or
                    // beyond the list size throws IndexOutOfBoundsException here.
                    viewModel.getProvinceData { provinceList ->
                        for (item in provinceList) {
                            typeList.add(item.name)
                        }
                        provinceText = typeList[workFirstPosition]
                        val provinceAdapter = PopupProvinceAdapter(typeList)
                        rvProvinceClassify.adapter = provinceAdapter
                        // A province click records the index and zeroes the city and area indexes,
                        // so the levels below start from their first entry. It then reloads the
                        // cities for that province.
                        provinceAdapter.setOnItemClickListener { _, _, position ->
                            workFirstPosition = position
                            provinceText = provinceList[workFirstPosition].name
                            workSecondPosition = 0
                            workThreePosition = 0

                            provinceAdapter.notifyDataSetChanged()

                            // Loads the cities of the clicked province and rebuilds the city
                            // column with a new adapter.
                            viewModel.getCityData(provinceList[workFirstPosition].id) { cityList ->
                                typeList = mutableListOf()
                                for (itemCity in cityList) {
                                    typeList.add(itemCity.name)
                                }
                                // workSecondPosition was just zeroed by the click, so this is the
                                // first city's name.
                                cityText = cityList[workSecondPosition].name
                                rvCityClassify.layoutManager =
                                    LinearLayoutManager(this@showPCADialog)
                                val cityAdapter = PopupCityAdapter(typeList)
                                rvCityClassify.adapter = cityAdapter
                                // A city click zeroes the area index and reloads the area column
                                // for that city.
                                cityAdapter.setOnItemClickListener { _, _, position ->
                                    workSecondPosition = position
                                    cityText = cityList[workSecondPosition].name

                                    workThreePosition = 0

                                    cityAdapter.notifyDataSetChanged()

                                    viewModel.getRegionData(cityList[workSecondPosition].id) { regionList ->
                                        typeList = mutableListOf()

                                        for (itemArea in regionList) {
                                            typeList.add(itemArea.name)
                                        }
                                        // workThreePosition is 0 after a city click, so areaText
                                        // starts as the first area's name.
                                        areaText = regionList[workThreePosition].name
                                        rvAreaClassify.layoutManager =
                                            LinearLayoutManager(this@showPCADialog)
                                        val areaAdapter = PopupAreaAdapter(typeList)
                                        rvAreaClassify.adapter = areaAdapter
                                        // Picking an area is the only step in the cascade that
                                        // posts an event and closes the popup. The payload joins
                                        // the three names directly; for example, "A" + "B" + "C"
                                        // gives "ABC".
                                        areaAdapter.setOnItemClickListener { _, _, position ->
                                            workThreePosition = position
                                            areaText = regionList[workThreePosition].name
                                            cbWorkArea.text = areaAdapter.data[position]

                                            postEvent(
                                                EventMessage.EventState.QUESTION_SETTING_FONT_SIZE,
                                                provinceText + cityText + areaText
                                            )
                                            layer.dismiss()
                                        }
                                    }
                                }
                                // Runs as soon as the city list arrives, not on a click, so the
                                // area column fills for the first city without another tap.
                                workSecondPosition = 0
                                // Fills the area column for the first city of the newly chosen
                                // province. Area clicks behave as in the other branches.
                                viewModel.getRegionData(cityList[workSecondPosition].id) { regionList ->
                                    typeList = mutableListOf()
                                    for (itemArea in regionList) {
                                        typeList.add(itemArea.name)
                                    }
                                    areaText = regionList[workThreePosition].name
                                    rvAreaClassify.layoutManager =
                                        LinearLayoutManager(this@showPCADialog)
                                    val areaAdapter = PopupAreaAdapter(typeList)
                                    rvAreaClassify.adapter = areaAdapter
                                    areaAdapter.setOnItemClickListener { _, _, position ->
                                        workThreePosition = position
                                        areaText = regionList[workThreePosition].name
                                        cbWorkArea.text = areaAdapter.data[position]

                                        postEvent(
                                            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE,
                                            provinceText + cityText + areaText
                                        )
                                        layer.dismiss()
                                    }
                                }
                            }
                        }
                        // First city load for the saved province. It runs right after the province
                        // adapter is set, independent of any click, and uses the saved
                        // workSecondPosition.
                        viewModel.getCityData(provinceList[workFirstPosition].id) { cityList ->
                            typeList = mutableListOf()
                            for (itemCity in cityList) {
                                typeList.add(itemCity.name)
                            }
                            // A saved city index at or beyond the new city list's size throws
                            // IndexOutOfBoundsException here.
                            cityText = cityList[workSecondPosition].name
                            rvCityClassify.layoutManager = LinearLayoutManager(this@showPCADialog)
                            val cityAdapter = PopupCityAdapter(typeList)
                            rvCityClassify.adapter = cityAdapter
                            // Same city-click handling as in the province-click branch, here bound
                            // to the initially loaded city list.
                            cityAdapter.setOnItemClickListener { _, _, position ->
                                workSecondPosition = position
                                cityText = cityList[workSecondPosition].name

                                workThreePosition = 0

                                cityAdapter.notifyDataSetChanged()

                                viewModel.getRegionData(cityList[workSecondPosition].id) { regionList ->
                                    typeList = mutableListOf()

                                    for (itemArea in regionList) {
                                        typeList.add(itemArea.name)
                                    }
                                    areaText = regionList[workThreePosition].name
                                    rvAreaClassify.layoutManager = LinearLayoutManager(this@showPCADialog)
                                    val areaAdapter = PopupAreaAdapter(typeList)
                                    rvAreaClassify.adapter = areaAdapter
                                    areaAdapter.setOnItemClickListener { _, _, position ->
                                        workThreePosition = position
                                        areaText = regionList[workThreePosition].name
                                        cbWorkArea.text = areaAdapter.data[position]

                                        postEvent(
                                            EventMessage.EventState.QUESTION_SETTING_FONT_SIZE,
                                            provinceText + cityText + areaText
                                        )
                                        layer.dismiss()
                                    }
                                }
                            }
                            // First area load for the saved city, so all three columns show the
                            // saved selection when the popup opens. areaText is restored from
                            // workThreePosition.
                            viewModel.getRegionData(cityList[workSecondPosition].id) { regionList ->
                                typeList = mutableListOf()

                                for (itemArea in regionList) {
                                    typeList.add(itemArea.name)
                                }
                                areaText = regionList[workThreePosition].name
                                rvAreaClassify.layoutManager =
                                    LinearLayoutManager(this@showPCADialog)
                                val areaAdapter = PopupAreaAdapter(typeList)
                                rvAreaClassify.adapter = areaAdapter
                                // An area click here also updates cbWorkArea, posts the joined
                                // names and dismisses the layer.
                                areaAdapter.setOnItemClickListener { _, _, position ->
                                    workThreePosition = position
                                    areaText = regionList[workThreePosition].name
                                    cbWorkArea.text = areaAdapter.data[position]

                                    postEvent(
                                        EventMessage.EventState.QUESTION_SETTING_FONT_SIZE,
                                        provinceText + cityText + areaText
                                    )
                                    layer.dismiss()
                                }
                            }
                        }
                    }
                } else if (type == 2) {
                    // Type 2: a two-level industry picker. The second column shows the children of
                    // the first-level entry at industryFirstPosition.
                    rvSelect.visibility = View.GONE
                    llCountry.visibility = View.GONE
                    llIndustry.visibility = View.VISIBLE
                    rvSelectFirstClassify.layoutManager = LinearLayoutManager(this@showPCADialog)
                    val industryFirstList = App.workPositionEntity
                    // The first adapter accepts a null list, but the !! on the next statement
                    // throws NullPointerException when App.workPositionEntity is null.
                    val industryFirstAdapter = IndustryFirstAdapter(industryFirstList?.toMutableList())
                    rvSelectFirstClassify.adapter = industryFirstAdapter

                    rvSelectSecondClassify.layoutManager = LinearLayoutManager(this@showPCADialog)
                    val industrySecondAdapter =
                        IndustrySecondAdapter(App.workPositionEntity!![industryFirstPosition].children?.toMutableList())
                    rvSelectSecondClassify.adapter = industrySecondAdapter

                    // A first-level click zeroes the second-level index and swaps the second
                    // adapter's data with setNewInstance instead of building a new adapter.
                    industryFirstAdapter.setOnItemClickListener { _, _, position ->
                        //清空第二层分类所有数据
                        industryFirstPosition = position
                        industrySecondPosition = 0
                        industryFirstAdapter.notifyDataSetChanged()
                        industrySecondAdapter.setNewInstance(App.workPositionEntity!![industryFirstPosition].children?.toMutableList())
                    }
                    // For example, first id 3, child id 12 and child name X give "3,12,X". The
                    // chosen child's name also becomes the tab text before the popup closes.
                    industrySecondAdapter.setOnItemClickListener { _, _, position ->
                        industrySecondPosition = position
                        cbIndustryClassify.text = App.workPositionEntity!![industryFirstPosition].children!![industrySecondPosition].name
                        // The payload is "firstId,secondId,secondName".
                        val workPositionStr = App.workPositionEntity!![industryFirstPosition].id.toString()+","+App.workPositionEntity!![industryFirstPosition].children!![industrySecondPosition].id.toString()+","+App.workPositionEntity!![industryFirstPosition].children!![industrySecondPosition].name
                        postEvent(EventMessage.EventState.COMMENT_SUBMIT, workPositionStr)
                        layer.dismiss()
                    }
                } else if (type == 3) {
                    // Type 3: a single fixed list. llCountry's visibility is not changed here, and
                    // this branch attaches no click listener and posts no event.
                    rvSelect.visibility = View.VISIBLE
                    llIndustry.visibility = View.GONE
                    rvSelect.layoutManager = LinearLayoutManager(this@showPCADialog)
                    val bisTypeList = mutableListOf("不限", "全职", "兼职")
                    val bisTypeAdapter = PositionTypeOneAdapter(bisTypeList)
                    rvSelect.adapter = bisTypeAdapter
                }
            }
        })
    // The layer is already stored in anyLayer, so closeFilterDialog can dismiss it from now on.
    anyLayer.show()
}
