package com.valtabex.qq.ymqcserviceapp.ui.release

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import org.jetbrains.anko.startActivity

/**
 * Copies the form fields into the activity, checks them in a fixed order, then edits the existing
 * posting or publishes a new one.
 */
class SubmitClickListener(private val releaseActivity: ReleasePositionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val title = releaseActivity.findViewById<EditText>(R.id.edt_input_title).text.toString()
        releaseActivity.setTitle(title)
        releaseActivity.workName = releaseActivity.findViewById<TextView>(R.id.tv_select_position).text.toString()
        releaseActivity.peopleNum = releaseActivity.findViewById<EditText>(R.id.edt_input_number).text.toString()
        releaseActivity.responsibilityDescription = releaseActivity.findViewById<EditText>(R.id.tv_input_intro).text.toString()
        releaseActivity.monthlySalary = releaseActivity.findViewById<EditText>(R.id.edt_input_salary).text.toString()
        // Only the first failing check shows a toast and nothing is sent. salaryMethod and
        // latitude are not read from views here, so they must already be set on the activity.
        if (releaseActivity.title_2.isBlank()) {
               showToast("请先输入招聘标题吧！")
        } else if (releaseActivity.workName == "请选择") {
               showToast("请选择招聘职位吧！")
        } else if (releaseActivity.peopleNum.isBlank()){
               showToast("请输入招聘人数！")
        } else if (releaseActivity.monthlySalary.isBlank()) {
               showToast("请输入薪资！")
        } else if (releaseActivity.salaryMethod.isBlank()) {
               showToast("请选择结薪方式！")
        } else if (releaseActivity.latitude.isBlank()) {
               showToast("请选择工作地点！")
        } else if (releaseActivity.responsibilityDescription.isBlank()) {
               showToast("请输入职责描述！")
        } else {
            // A checked rb_select means a start and end time are both required. Otherwise period
            // is sent as "1".
            if (releaseActivity.findViewById<RadioButton>(R.id.rb_select).isChecked){
                // Matching the placeholder text means the user has not picked a time yet.
                if (releaseActivity.findViewById<ShapeTextView>(R.id.stv_start_time).text == "开始时间"){
                    showToast("请选择开始时间！")
                } else if (releaseActivity.findViewById<ShapeTextView>(R.id.stv_end_time).text == "结束时间"){
                    showToast("请选择结束时间！")
                } else {
                    // Joins the two picked texts with a hyphen, so start S and end E give "S-E".
                    releaseActivity.period = "${releaseActivity.findViewById<ShapeTextView>(R.id.stv_start_time).text}-${releaseActivity.findViewById<ShapeTextView>(R.id.stv_end_time).text}"
                    // A non-null item means an existing posting is being edited, not a new one
                    // published.
                    if (releaseActivity.item != null){
                        releaseActivity.loading(true, "修改中")
                        // The salary is the typed amount followed by the tv_unit label, so "150"
                        // with label U is sent as "150U".
                        releaseActivity.viewModelBusiness.operationModifyPartWork(releaseActivity.item!!.id, 4,
                            releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,
                            releaseActivity.workLableName, releaseActivity.peopleNum, releaseActivity.education, releaseActivity.workTime, releaseActivity.workAddress,
                            releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription, releaseActivity.faceMethod,
                            releaseActivity.school, releaseActivity.hangyeType, releaseActivity.hangyeTypeParent, releaseActivity.period,
                            releaseActivity.prescription, releaseActivity.salaryMethod) {
                                // The loading dialog stays up until this callback runs. The
                                // callback then closes the screen.
                                releaseActivity.loading(false)
                                showToast("修改成功")
                                releaseActivity.finish()
                            }
                    } else{
                        // Type "4" publishes through the business endpoint and gets back an id.
                        // Every other type needs a chosen company instead.
                        if (App.type == "4"){
                            releaseActivity.loading(true, "发布中")
                            releaseActivity.viewModelBusiness.businessReleasePartPosition(releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,  releaseActivity.workLableName,
                                releaseActivity.peopleNum, releaseActivity.education, releaseActivity.workTime, releaseActivity.workAddress, releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription, releaseActivity.faceMethod, releaseActivity.school,
                                releaseActivity.hangyeType, releaseActivity.hangyeTypeParent, releaseActivity.period, releaseActivity.prescription, releaseActivity.salaryMethod) { id ->
                                    releaseActivity.loading(false)
                                    showToast("发布成功")
                                    // The id is cast to Int, so a non-Int value throws
                                    // ClassCastException here.
                                    releaseActivity.startActivity<ReleaseSuccessActivity>("id" to (id as Int))
                                    releaseActivity.finish()
                                }
                        }else{
                            // A companyId of 0 means no company was chosen. This is checked only
                            // after all the shared checks pass.
                            if (releaseActivity.companyId == 0){
                                showToast("请选择代招企业！")
                            } else{
                                releaseActivity.loading(true, "发布中")
                                releaseActivity.viewModel.postPartJob(releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,
                                    releaseActivity.peopleNum, releaseActivity.period, releaseActivity.prescription, releaseActivity.salaryMethod,
                                    releaseActivity.companyId, releaseActivity.workAddress, releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription,
                                    releaseActivity.school, releaseActivity.hangyeType, releaseActivity.hangyeTypeParent,releaseActivity.companyName) {
                                        releaseActivity.loading(false)
                                        // This path opens no success screen and only tells the
                                        // user the posting awaits review.
                                        showToast("发布成功，请耐心等待审核！")
                                        releaseActivity.finish()
                                    }
                            }
                        }

                    }

                }
            }else{
                // Without a date range, period is the fixed value "1".
                releaseActivity.period = "1"
                // These are the same three branches as above, differing only in the period sent.
                if (releaseActivity.item != null){
                    releaseActivity.loading(true, "修改中")
                    releaseActivity.viewModelBusiness.operationModifyPartWork(releaseActivity.item!!.id, 4,
                        releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,
                        releaseActivity.workLableName, releaseActivity.peopleNum, releaseActivity.education, releaseActivity.workTime, releaseActivity.workAddress,
                        releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription, releaseActivity.faceMethod,
                        releaseActivity.school, releaseActivity.hangyeType, releaseActivity.hangyeTypeParent, releaseActivity.period,
                        releaseActivity.prescription, releaseActivity.salaryMethod) {
                            releaseActivity.loading(false)
                            showToast("修改成功")
                            releaseActivity.finish()
                        }
                } else{
                    if (App.type == "4"){
                        releaseActivity.loading(true, "发布中")
                        releaseActivity.viewModelBusiness.businessReleasePartPosition(releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,  releaseActivity.workLableName,
                            releaseActivity.peopleNum, releaseActivity.education, releaseActivity.workTime, releaseActivity.workAddress, releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription, releaseActivity.faceMethod, releaseActivity.school,
                            releaseActivity.hangyeType, releaseActivity.hangyeTypeParent, releaseActivity.period, releaseActivity.prescription, releaseActivity.salaryMethod) { id ->
                                releaseActivity.loading(false)
                                showToast("发布成功")
                                releaseActivity.startActivity<ReleaseSuccessActivity>("id" to (id as Int))
                                releaseActivity.finish()
                            }
                    }else{
                        if (releaseActivity.companyId == 0){
                            showToast("请选择代招企业！")
                        } else{
                            releaseActivity.loading(true, "发布中")
                            releaseActivity.viewModel.postPartJob(releaseActivity.workType, releaseActivity.title_2, releaseActivity.workName, "${releaseActivity.monthlySalary}" + releaseActivity.findViewById<TextView>(R.id.tv_unit).text,
                                releaseActivity.peopleNum, releaseActivity.period, releaseActivity.prescription, releaseActivity.salaryMethod,
                                releaseActivity.companyId, releaseActivity.workAddress, releaseActivity.longitude, releaseActivity.latitude, releaseActivity.responsibilityDescription,
                                releaseActivity.school, releaseActivity.hangyeType, releaseActivity.hangyeTypeParent,releaseActivity.companyName) {
                                    releaseActivity.loading(false)
                                    showToast("发布成功，请耐心等待审核！")
                                    releaseActivity.finish()
                                }
                        }
                    }

                }
            }
        }
    }
}
