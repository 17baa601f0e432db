/*
 * Shows a read-only preview of a resume passed in the intent extra "data". onCreate sets the
 * layout, reads the extra and sets the title, then initRecycleView fills the header views and
 * gives the work and education lists to two adapters that share one item layout. If the extra is
 * absent, the header keeps its layout defaults and both lists stay empty.
 */
package com.valtabex.qq.ymqcserviceapp.ui.resume

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.EducationExperience
import com.valtabex.qq.ymqcserviceapp.api.ResumeEntity
import com.valtabex.qq.ymqcserviceapp.api.WorkExperience
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 简历预览
 */
class ResumePreDetailActivity : BaseActionBarActivity() {

    private val adapterWork by lazy { WorkAdapter() }
    private val adapterEducation by lazy { EducationAdapter() }

    /**
     * Stays null when the intent carries no "data" extra, and every later use is null-guarded.
     */
    private var resumeEntity: ResumeEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_pre_detail)
        resumeEntity = intent.getSerializableExtra("data")as ResumeEntity?

        setActionBarTitle("简历预览")

        // Must come after setContentView, because it looks up views in that layout, and after
        // resumeEntity is read.
        initRecycleView()
    }

    private fun initRecycleView(){
        findViewById<RecyclerView>(R.id.rv_work_experience).apply {
            layoutManager = LinearLayoutManager(this@ResumePreDetailActivity)
            adapter = adapterWork
        }
        findViewById<RecyclerView>(R.id.rv_education_experience).apply {
            layoutManager = LinearLayoutManager(this@ResumePreDetailActivity)
            adapter = adapterEducation
        }
        // Runs only when an entity arrived; otherwise both adapters keep no data.
        resumeEntity?.apply {
            loadImage(imageHead, findViewById(R.id.iv_resume_icon))
            findViewById<TextView>(R.id.tv_resume_name).text = name
            // Only the exact string "1" gives the male label; any other value, null included,
            // gives the female label. For example, sex "1" with age 25 gives text starting "男  |
            // 25岁". Any null field in the concatenation is written as the text null.
            if (sex == "1"){
                findViewById<TextView>(R.id.tv_resume_desc).text = "男  |  "+age+"岁  |  "+education+"  |  "+workExperience
            }else{
                findViewById<TextView>(R.id.tv_resume_desc).text = "女  |  "+age+"岁  |  "+education+"  |  "+workExperience
            }
            findViewById<TextView>(R.id.tv_hope_position).text = exceptWork
            findViewById<TextView>(R.id.tv_hope_address).text = workCity
            findViewById<TextView>(R.id.tv_self_comment).text = evaluation
            // toMutableList gives each adapter its own new list, which setNewInstance installs as
            // the shown data.
            adapterWork.setNewInstance(workExperiences.toMutableList())
            adapterEducation.setNewInstance(educationExperiences.toMutableList())
        }
    }

    /**
     * Maps company, period, job title and duties onto the shared item layout.
     */
    inner class WorkAdapter : BaseQuickAdapter<WorkExperience, BaseViewHolder>(R.layout.item_work_education_experience), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: WorkExperience) {
            holder
                    .setText(R.id.tv_experience_title, item.companyName)
                    .setText(R.id.tv_experience_time, item.workIn)
                    .setText(R.id.tv_experience_name, item.workName)
                    .setText(R.id.tv_experience_content, item.work)

        }
    }

    /**
     * Reuses the work item layout; the name line joins education and major with two spaces, such
     * as "本科  计算机".
     */
    inner class EducationAdapter : BaseQuickAdapter<EducationExperience, BaseViewHolder>(R.layout.item_work_education_experience), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: EducationExperience) {
            holder
                    .setText(R.id.tv_experience_title, item.schoolName)
                    .setText(R.id.tv_experience_time, item.stadyTime)
                    .setText(R.id.tv_experience_name, item.education + "  " + item.major)
                    .setText(R.id.tv_experience_content, item.experience)

        }
    }
}
