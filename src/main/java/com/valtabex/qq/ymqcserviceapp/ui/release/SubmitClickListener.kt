/*
 * Checks the release-position form when submit is clicked and sends it as either an edit or a new
 * part-time posting. It first copies the form's views into the activity's fields, then stops at
 * the first empty or unselected field with a toast. The rb_select radio button decides the period:
 * a start-end range from two time labels, or the literal "1". The request is
 * operationModifyPartWork when the activity holds an item, businessReleasePartPosition when
 * App.type is "4", and otherwise postPartJob, which also needs a company. Each of the six paths
 * shows a loading dialog and passes its own callback class, built with this listener.
 */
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
 * Holds the form activity, whose public fields it reads and overwrites directly. The activity is
 * internal, so code in the same module can reach it through this listener.
 */
class SubmitClickListener(internal val activity: ReleasePositionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val title = activity.findViewById<EditText>(R.id.edt_input_title).text.toString()
        // Every check below reads the activity's fields, not the views. These copies must
        // therefore come first, and a later click overwrites them with the current view text.
        activity.title_2 = title
        activity.workName = activity.findViewById<TextView>(R.id.tv_select_position).text.toString()
        activity.peopleNum = activity.findViewById<EditText>(R.id.edt_input_number).text.toString()
        activity.responsibilityDescription = activity.findViewById<EditText>(R.id.tv_input_intro).text.toString()
        activity.monthlySalary = activity.findViewById<EditText>(R.id.edt_input_salary).text.toString()
        if (activity.title_2.isBlank()) {
               showToast("请先输入招聘标题吧！")
        } else if (activity.workName == "请选择") {
               // A position label still showing its 请选择 placeholder counts as no position chosen.
               showToast("请选择招聘职位吧！")
        } else if (activity.peopleNum.isBlank()){
               showToast("请输入招聘人数！")
        } else if (activity.monthlySalary.isBlank()) {
               showToast("请输入薪资！")
        } else if (activity.salaryMethod.isBlank()) {
               // salaryMethod and latitude are not read from any view here. They are checked as
               // the activity already holds them.
               showToast("请选择结薪方式！")
        } else if (activity.latitude.isBlank()) {
               showToast("请选择工作地点！")
        } else if (activity.responsibilityDescription.isBlank()) {
               showToast("请输入职责描述！")
        } else {
            // A checked rb_select means the posting has a date range, so both time labels must
            // have been set.
            if (activity.findViewById<RadioButton>(R.id.rb_select).isChecked){
                // A label still showing its placeholder text means that time was never picked.
                if (activity.findViewById<ShapeTextView>(R.id.stv_start_time).text == "开始时间"){
                    showToast("请选择开始时间！")
                } else if (activity.findViewById<ShapeTextView>(R.id.stv_end_time).text == "结束时间"){
                    showToast("请选择结束时间！")
                } else {
                    // Joins the two label texts with a hyphen; for example, labels reading 9:00
                    // and 17:00 give "9:00-17:00".
                    activity.period = "${activity.findViewById<ShapeTextView>(R.id.stv_start_time).text}-${activity.findViewById<ShapeTextView>(R.id.stv_end_time).text}"
                    // A non-null item means an existing posting is edited, and its id goes to the
                    // modify call. This path skips the App.type and company checks.
                    if (activity.item != null){
                        activity.loading(true, "修改中")
                        // The salary sent is the typed amount with the tv_unit text appended. For
                        // example, typing 150 with the unit label showing /day sends "150/day".
                        activity.viewModelBusiness.operationModifyPartWork(activity.item!!.id, 4,
                            activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,
                            activity.workLableName, activity.peopleNum, activity.education, activity.workTime, activity.workAddress,
                            activity.longitude, activity.latitude, activity.responsibilityDescription, activity.faceMethod,
                            activity.school, activity.hangyeType, activity.hangyeTypeParent, activity.period,
                            activity.prescription, activity.salaryMethod, PeriodModifyCallback(this))
                    } else{
                        // For App.type "4" the business call also sends labels, education, work
                        // time and the interview field. postPartJob leaves those out and needs
                        // companyId and companyName instead.
                        if (App.type == "4"){
                            activity.loading(true, "发布中")
                            activity.viewModelBusiness.businessReleasePartPosition(activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,  activity.workLableName,
                                activity.peopleNum, activity.education, activity.workTime, activity.workAddress, activity.longitude, activity.latitude, activity.responsibilityDescription, activity.faceMethod, activity.school,
                                activity.hangyeType, activity.hangyeTypeParent, activity.period, activity.prescription, activity.salaryMethod, PeriodBusinessReleaseCallback(this))
                        }else{
                            // A companyId of 0 means no company has been chosen, so the request is
                            // not sent and no loading dialog appears.
                            if (activity.companyId == 0){
                                showToast("请选择代招企业！")
                            } else{
                                activity.loading(true, "发布中")
                                activity.viewModel.postPartJob(activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,
                                    activity.peopleNum, activity.period, activity.prescription, activity.salaryMethod,
                                    activity.companyId, activity.workAddress, activity.longitude, activity.latitude, activity.responsibilityDescription,
                                    activity.school, activity.hangyeType, activity.hangyeTypeParent,activity.companyName, PeriodReleaseCallback(this))
                            }
                        }

                    }

                }
            }else{
                // Without a date range the period is the fixed "1" and the time labels are not
                // checked. The same three request paths follow, each with its AnyTime callback.
                activity.period = "1"
                // Same edit rule as the date-range branch: a non-null item sends a modify request
                // for that id.
                if (activity.item != null){
                    activity.loading(true, "修改中")
                    activity.viewModelBusiness.operationModifyPartWork(activity.item!!.id, 4,
                        activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,
                        activity.workLableName, activity.peopleNum, activity.education, activity.workTime, activity.workAddress,
                        activity.longitude, activity.latitude, activity.responsibilityDescription, activity.faceMethod,
                        activity.school, activity.hangyeType, activity.hangyeTypeParent, activity.period,
                        activity.prescription, activity.salaryMethod, AnyTimeModifyCallback(this))
                } else{
                    // Same choice as above, picking between the business release call and
                    // postPartJob by App.type.
                    if (App.type == "4"){
                        activity.loading(true, "发布中")
                        activity.viewModelBusiness.businessReleasePartPosition(activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,  activity.workLableName,
                            activity.peopleNum, activity.education, activity.workTime, activity.workAddress, activity.longitude, activity.latitude, activity.responsibilityDescription, activity.faceMethod, activity.school,
                            activity.hangyeType, activity.hangyeTypeParent, activity.period, activity.prescription, activity.salaryMethod, AnyTimeBusinessReleaseCallback(this))
                    }else{
                        // As in the date-range branch, postPartJob is only called once a company
                        // has been picked.
                        if (activity.companyId == 0){
                            showToast("请选择代招企业！")
                        } else{
                            activity.loading(true, "发布中")
                            activity.viewModel.postPartJob(activity.workType, activity.title_2, activity.workName, "${activity.monthlySalary}" + activity.findViewById<TextView>(R.id.tv_unit).text,
                                activity.peopleNum, activity.period, activity.prescription, activity.salaryMethod,
                                activity.companyId, activity.workAddress, activity.longitude, activity.latitude, activity.responsibilityDescription,
                                activity.school, activity.hangyeType, activity.hangyeTypeParent,activity.companyName, AnyTimeReleaseCallback(this))
                        }
                    }

                }
            }
        }
    }
}
