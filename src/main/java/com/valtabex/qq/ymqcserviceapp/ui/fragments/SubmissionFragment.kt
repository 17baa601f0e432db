/*
 * Shows companies as groups of pending resumes in an expandable list, lets the user tick single
 * resumes, whole companies or everything, and submits the ticked ones in one request. initData
 * fetches the groups through viewModelShop and installs a new SubmitTaskAdapter over them. Taps in
 * the adapter only flip isSelectGroup and isSelectChild flags on the entities and call
 * notifyDataSetChanged; the following row binding then adds or removes GotoSubmitBean entries in
 * the shared submitData list to match those flags. The submit button sends submitData and, on a
 * 1000 code, clears it and calls initData. Deleting a resume goes through the confirmation dialog
 * in friendPrompt and viewModelBusiness, then also reloads.
 */
package com.valtabex.qq.ymqcserviceapp.ui.fragments

import android.animation.Animator
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.allen.library.shape.ShapeTextView
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.CompanyEntity
import com.valtabex.qq.ymqcserviceapp.api.GotoSubmitBean
import com.valtabex.qq.ymqcserviceapp.api.SubmitGroupEntity
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.FirstHaveSubmitDataActivity
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.WorkDetailActivity
import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel
import com.valtabex.qq.ymqcserviceapp.ui.resume.ResumePreDetailActivity
import com.valtabex.qq.ymqcserviceapp.utils.showToast

import de.hdodenhof.circleimageview.CircleImageView

import com.google.gson.Gson

import org.jetbrains.anko.startActivity

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * Holds the pending-submission list and the queue of entries to submit; the list's adapter writes
 * into that queue while its rows are drawn.
 */
class SubmissionFragment : BaseFragment() {
    private val viewModelShop by lazy {
        // NewInstanceFactory only constructs the object and stores it in no ViewModelStore, so
        // each fragment instance makes its own and keeps it only through this lazy property.
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
    private val viewModelBusiness by lazy {
        // Built the same way as viewModelShop and used only for deleting resumes from the
        // confirmation dialog.
        ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
    private var secData = mutableListOf<SubmitGroupEntity>()
    /**
     * Entries to send on submit, one per ticked resume. Two entries count as the same when
     * companyId, resumeId, postId and userId all match. It is cleared after a successful submit
     * and whenever select-all is pressed.
     */
    var submitData = mutableListOf<GotoSubmitBean>()

    /**
     * Showing the fragment again does not reload anything; the list is refreshed only through
     * initData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView looks views up with requireView, so it can only run once the view exists, which
        // is why it is called here rather than in onCreateView.
        initView()
        requireView().findViewById<TextView>(R.id.tv_have_submit_list).setOnClickListener {
            // Opens the list of already submitted people.
            activity?.startActivity<FirstHaveSubmitDataActivity>()
        }
    }

    private fun initView() {
        val requireView = requireView()
        // Removes the built-in group arrow, because each group row draws its own up/down icon in
        // iv_up_down.
        requireView.findViewById<ExpandableListView>(R.id.rv_submit_expand).setGroupIndicator(null)
        requireView.findViewById<ShapeTextView>(R.id.a_key_submit).setOnClickListener {
            // An empty queue sends nothing and only shows a toast asking the user to pick people.
            if (submitData.size == 0) {
                showToast("请选择提报人员！")
            } else {
                loading(true)
                // Logs the exact JSON of the request body under the data_sub tag.
                Log.i("data_sub", Gson().toJson(submitData))
                viewModelShop.addAKeySubmit(submitData) {
                    // A code of 1000 is handled as success; any other code shows the server's
                    // message instead.
                    if (it.code == 1000) {
                        loading(false)
                        showToast("提报成功！")
                        val requireView = requireView()
                        // The select-all box is unticked by hand here, because its state is
                        // otherwise only recomputed when a group row is bound.
                        requireView.findViewById<CheckBox>(R.id.cb_all_select).isChecked = false

                        submitData.clear()
                        // Reloading installs a new adapter over freshly fetched entities, so every
                        // earlier selection flag is gone along with the cleared queue.
                        initData()
                    } else {
                        showToast(it.message)
                    }
                }
            }
        }
        // First load of the list; it runs after the submit listener is attached.
        initData()
    }


    /**
     * Fetches the groups and replaces the list's adapter. The loading indicator is hidden as soon
     * as the callback arrives, whatever it holds.
     */
    fun initData() {
        loading(true)
        viewModelShop.getShopSubmitLists {
            loading(false)
            if (it.data.size == 0) {
                // With no groups the placeholder is shown and an empty adapter is still set, so
                // rows from an earlier load do not stay on screen.
                requireView().findViewById<FrameLayout>(R.id.frame_no_data).visibility = View.VISIBLE
                requireView().findViewById<ExpandableListView>(R.id.rv_submit_expand)
                    .setAdapter(
                        SubmitTaskAdapter(mutableListOf())
                    )
            } else {
                requireView().findViewById<FrameLayout>(R.id.frame_no_data).visibility = View.GONE
                requireView().findViewById<ExpandableListView>(R.id.rv_submit_expand)
                    .setAdapter(
                        SubmitTaskAdapter(it.data)
                    )
            }

        }
    }

    /**
     * Asks for confirmation before deleting one pending resume. Callers pass the resume id as i,
     * plus the company id and the post id, which is 0 when the resume has no post.
     */
    fun friendPrompt(name: String, i: Int, companyId: Int, postId: Int) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.pop_friend_prompt)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target)
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target)
                }

            })
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                // The text and click handlers are set each time the layer is shown, and the
                // person's name is built into the message.
                override fun onShow(layer: Layer) {
                    val tvConfirm = layer.getView<TextView>(R.id.tv_confirm)
                    val tvCancel = layer.getView<TextView>(R.id.tv_cancel)

                    val tvContent = layer.getView<TextView>(R.id.tv_content)
                    tvContent.text = "您确定要删除预提报人员" + name + "吗？"

                    tvConfirm.text = "删除"
                    tvConfirm.setOnClickListener {
                        // The dialog is closed before the request goes out. A 1000 reply reloads
                        // the whole list and any other reply shows its message.
                        layer.dismiss()
                        viewModelBusiness.deleteNoWishResume(companyId, postId, i) {
                            if (it.code == 1000) initData() else showToast(it.message)
                        }
                    }
                    tvCancel.setOnClickListener {
                        layer.dismiss()
                    }
                }

                // Nothing needs cleaning up when the dialog closes.
                override fun onDismiss(layer: Layer?) {
                }

            })
            .show()


    }

    /**
     * Groups are companies and the children of each are its resumeList. Selection state lives on
     * the entities themselves, not in the adapter, and the adapter keeps the fragment's submitData
     * in step with it while binding rows.
     */
    inner class SubmitTaskAdapter(val groups: List<CompanyEntity>) :
        BaseExpandableListAdapter() {

        override fun getGroupCount(): Int {
            return groups?.size ?: 0
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return groups[groupPosition].resumeList.size
        }

        override fun getGroup(groupPosition: Int): Any {
            return groups[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return groups[groupPosition].resumeList[childPosition]
        }

        /**
         * Group and child ids are just their positions.
         */
        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {

            val view: View
            val holder: GroupViewHolder
            // Standard view-holder reuse: a fresh row is inflated and tagged with its holder, and
            // a recycled row reuses the holder from its tag.
            if (convertView == null) {
                view = View.inflate(activity, R.layout.item_submit_group, null)
                holder = GroupViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as GroupViewHolder
            }
            holder.tv_company_name.text = groups[groupPosition].companyName
            groups[groupPosition].image2.loadImage(holder.cv_group_icon)
            // The count comes from the group's resumeListCount field, not from the size of
            // resumeList.
            holder.tv_submit_num.text = "需报备共${groups[groupPosition].resumeListCount}人"
            if (isExpanded) {
                // Expanded groups show one arrow icon and collapsed groups the other.
                holder.iv_up_down.setImageResource(R.mipmap.icon_jiantou_xia)
            } else {
                holder.iv_up_down.setImageResource(R.mipmap.icon_jiantou_shang)
            }
            // submitData is kept in step with the selection flags while rows are drawn; of the
            // boxes only select-all fills it when tapped. A selected group appends one entry per
            // resume here, and rebinding after notifyDataSetChanged is what fills or prunes the
            // list.
            val groupSelected = groups[groupPosition].isSelectGroup
            // A ticked group queues an entry for every one of its resumes, then removes the copies
            // that repeat binding creates.
            if (groupSelected) {
                holder.cbGroup.setImageResource(R.mipmap.icon_se)
                val resume = groups[groupPosition].resumeList
                for (i in resume.indices) {
                    val submitBean = GotoSubmitBean()
                    submitBean.companyId = groups[groupPosition].id
                    submitBean.userId = resume[i].userId
                    // A resume whose position is gone carries no postRelease and is sent with
                    // postId 0, as its delete is.
                    submitBean.postId = resume[i].postRelease?.id ?: 0
                    submitBean.resumeId = resume[i].id
                    submitData.add(submitBean)
                }

                // Drop duplicate entries
                for (i in submitData.indices) {
                    // The range is fixed when the loop starts, so the j check guards against the
                    // list shrinking. For example, [A, B, A] with i = 0 finds the match at j = 2
                    // and leaves [A, B].
                    for (j in i + 1 until submitData.size) {
                        if (j < submitData.size && submitData[i].companyId == submitData[j].companyId && submitData[i].resumeId == submitData[j].resumeId && submitData[i].postId == submitData[j].postId && submitData[i].userId == submitData[j].userId) {
                            submitData.removeAt(j)
                        }
                    }
                }

            } else {
                // For an unticked group, entries belonging to this group are removed only when
                // their resume is also unticked, so single ticked children keep their entries.
                holder.cbGroup.setImageResource(R.mipmap.icon_unse)
                for (i in submitData.indices) {
                    for (j in groups[groupPosition].resumeList.indices) {
                        // Matching uses the same four fields as the submit entries, with postId 0
                        // for a resume that has no post. The i check stops reads past the end
                        // after a removal.
                        if (i < submitData.size && submitData[i].companyId == groups[groupPosition].id && submitData[i].resumeId == groups[groupPosition].resumeList[j].id && submitData[i].postId == (groups[groupPosition].resumeList[j].postRelease?.id ?: 0) && submitData[i].userId == groups[groupPosition].resumeList[j].userId) {
                            if (!groups[groupPosition].resumeList[j].isSelectChild) {
                                submitData.removeAt(i)
                            }
                        }
                    }
                }

            }
            // The tap uses groupSelected as it was when this row was bound. It sets the group and
            // all its children to the opposite value and expands the group so its children are
            // drawn, and notifyDataSetChanged then rebinds the rows that fill or prune submitData.
            holder.cbGroup.setOnClickListener {
                groups[groupPosition].isSelectGroup = !groupSelected
                val child = groups[groupPosition].resumeList
                for (item in child.indices) {
                    child[item].isSelectChild = !groupSelected
                }
                requireView().findViewById<ExpandableListView>(R.id.rv_submit_expand)
                    .expandGroup(groupPosition)
                notifyDataSetChanged()
            }
            //全选按钮
            var isAllSelect = true
            for (item in groups) {
                if (!item.isSelectGroup) {
                    isAllSelect = false
                    break
                }
            }
            requireView().findViewById<CheckBox>(R.id.cb_all_select).isChecked = isAllSelect
            // Every group bind replaces the box's listener, so the active listener holds the
            // isAllSelect computed by the most recently bound group row.
            requireView().findViewById<CheckBox>(R.id.cb_all_select).setOnClickListener {
                // The toggle is relative to that captured value: if every group was ticked, a tap
                // clears all, and otherwise it selects all.
                isAllSelect = !isAllSelect
                if (isAllSelect) {
                    // The queue is refilled here with every resume, since rows below the screen are
                    // never drawn to add theirs.
                    submitData.clear()
                    for (item in groups) {
                        item.isSelectGroup = true
                        val childData = item.resumeList
                        for (element in childData) {
                            element.isSelectChild = true
                            val submitBean = GotoSubmitBean()
                            submitBean.companyId = item.id
                            submitBean.userId = element.userId
                            submitBean.postId = element.postRelease?.id ?: 0
                            submitBean.resumeId = element.id
                            submitData.add(submitBean)
                        }
                    }
                } else {
                    // Deselecting all unticks every group and resume and empties the queue
                    // outright, rather than leaving it to row binding.
                    for (item in groups) {
                        item.isSelectGroup = false
                        val childData = item.resumeList
                        for (element in childData) {
                            element.isSelectChild = false
                        }
                    }
                    submitData.clear()
                }
                // Expanding every group makes their child rows visible so their boxes show the new
                // state.
                for (g in groups.indices) {
                    requireView().findViewById<ExpandableListView>(R.id.rv_submit_expand)
                        .expandGroup(g)
                }
                notifyDataSetChanged()
            }
            return view
        }

        /**
         * Caches a group row's views once per inflated row so recycled rows skip findViewById.
         */
        inner class GroupViewHolder(view: View) {
            val cbGroup = view.findViewById<ImageView>(R.id.cb_group)
            val cv_group_icon = view.findViewById<CircleImageView>(R.id.cv_group_icon)
            val tv_company_name = view.findViewById<TextView>(R.id.tv_company_name)
            val tv_submit_num = view.findViewById<TextView>(R.id.tv_submit_num)
            val iv_up_down = view.findViewById<ImageView>(R.id.iv_up_down)
        }

        /**
         * Caches a child row's views in the same way as the group holder.
         */
        inner class ChildViewHolder(view: View) {
            val cbChild = view.findViewById<ImageView>(R.id.cb_child)
            val cv_icon = view.findViewById<CircleImageView>(R.id.cv_icon)
            val tv_user_name = view.findViewById<TextView>(R.id.tv_user_name)
            val stv_delete = view.findViewById<ShapeTextView>(R.id.stv_delete)
            val tv_user_position = view.findViewById<TextView>(R.id.tv_user_position)
            val tv_user_base_info = view.findViewById<TextView>(R.id.tv_user_base_info)
            val tv_user_salary = view.findViewById<TextView>(R.id.tv_user_salary)
            val tv_user_other_info = view.findViewById<TextView>(R.id.tv_user_other_info)
            val tv_work_tag = view.findViewById<TextView>(R.id.tv_work_tag)
            val tv_work_salary = view.findViewById<TextView>(R.id.tv_work_salary)
            val iv_sex = view.findViewById<ImageView>(R.id.iv_sex)
            val stv_look_position = view.findViewById<ShapeTextView>(R.id.stv_look_position)
            val rl_submit_resume = view.findViewById<RelativeLayout>(R.id.rl_submit_resume)
        }

        /**
         * Binds one resume row and keeps submitData in step with that resume's isSelectChild flag.
         */
        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {

            val view: View
            val holder: ChildViewHolder
            if (convertView == null) {
                view = View.inflate(activity, R.layout.item_submit_child, null)
                holder = ChildViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ChildViewHolder
            }
            val viewData = groups[groupPosition].resumeList
            holder.tv_user_name.text = viewData[childPosition].name
            holder.tv_user_position.text = viewData[childPosition].postRelease?.workName
            // A placeholder is shown only when both education and work experience are blank.
            // Otherwise the row reads age, education and experience joined by dots, for example
            // 25, then the education text, then the experience text.
            if (viewData[childPosition].education.isNullOrBlank() && viewData[childPosition].workExperience.isNullOrBlank()) {
                holder.tv_user_base_info.text = "暂无基本信息"
            } else {
                holder.tv_user_base_info.text =
                    "${viewData[childPosition].age}岁 . ${viewData[childPosition].education} . ${viewData[childPosition].workExperience}"
            }

            // A faceMethod of 1 shows a fixed negotiable-pay label instead of monthlySalary.
            if (viewData[childPosition].postRelease?.faceMethod == 1) {
                holder.tv_user_salary.text = "面议"
            } else {
                holder.tv_user_salary.text =
                    viewData[childPosition].postRelease?.monthlySalary
            }
            holder.tv_user_other_info.text =
                viewData[childPosition].postRelease?.createTime +"发布"

            holder.tv_work_tag.text =
                viewData[childPosition].postRelease?.workAddress
            viewData[childPosition].imageHead.loadImage(holder.cv_icon)

            // A blank commission leaves the text empty; otherwise it shows the commission followed
            // by a slash and the unit.
            if (viewData[childPosition].postRelease?.commission.isNullOrBlank()) {
                holder.tv_work_salary.text = ""
            } else {
                holder.tv_work_salary.text =
                    "佣金 : ￥${viewData[childPosition].postRelease?.commission}/${viewData[childPosition].postRelease?.unit}"
            }

            // A sex of "1" or the male character gets the male icon, and every other value,
            // including null, gets the female one.
            if (viewData[childPosition].sex == "1" || viewData[childPosition].sex == "男") {
                holder.iv_sex.setBackgroundResource(R.mipmap.icon_nan)
            } else {
                holder.iv_sex.setBackgroundResource(R.mipmap.icon_nv)
            }
            holder.stv_look_position.setOnClickListener {
                // With no post the detail screen is opened with id 0; it is always opened with
                // type 3.
                val workId = viewData[childPosition].postRelease?.id ?: 0
                activity?.startActivity<WorkDetailActivity>("type" to 3, "id" to workId)
            }

            val gId = groups[groupPosition].id
            // Captured at bind time, so the click handler below flips the value this row
            // displayed.
            val childSelected = groups[groupPosition].resumeList[childPosition].isSelectChild
            if (childSelected) {
                holder.cbChild.setImageResource(R.mipmap.icon_se)
                val submitBean = GotoSubmitBean()
                submitBean.companyId = gId
                submitBean.userId = groups[groupPosition].resumeList[childPosition].userId
                submitBean.postId = groups[groupPosition].resumeList[childPosition].postRelease?.id ?: 0
                submitBean.resumeId = groups[groupPosition].resumeList[childPosition].id

                // The entry is added on every bind, even if it is already queued, and the loop
                // below then removes the copies.
                submitData.add(submitBean)
                Log.i("child", "走了")

                // Drop duplicate entries
                for (i in submitData.indices) {
                    for (j in i + 1 until submitData.size) {
                        if (j < submitData.size && submitData[i].companyId == submitData[j].companyId && submitData[i].resumeId == submitData[j].resumeId && submitData[i].postId == submitData[j].postId && submitData[i].userId == submitData[j].userId) {
                            submitData.removeAt(j)
                        }
                    }
                }
            } else {
                holder.cbChild.setImageResource(R.mipmap.icon_unse)
                // For an unticked resume only the first matching entry is removed, then the loop
                // stops.
                for (i in submitData.indices) {
                    if (submitData[i].companyId == groups[groupPosition].id && submitData[i].resumeId == groups[groupPosition].resumeList[childPosition].id && submitData[i].postId == (groups[groupPosition].resumeList[childPosition].postRelease?.id ?: 0) && submitData[i].userId == groups[groupPosition].resumeList[childPosition].userId) {
                        if (!groups[groupPosition].resumeList[childPosition].isSelectChild) {
                            submitData.removeAt(i)
                            break
                        }
                    }
                }

            }
            holder.cbChild.setOnClickListener {
                val crp = groups[groupPosition].resumeList
                // Ticking a child sets its group's flag to whether all of that group's children
                // are now ticked. For example, ticking the last of three unticked children marks
                // the group ticked.
                crp[childPosition].isSelectChild = !childSelected
                var isAllSelect = true
                for (i in crp.indices) {
                    if (!crp[i].isSelectChild) {
                        isAllSelect = false
                        break
                    }
                }
                groups[groupPosition].isSelectGroup = isAllSelect
                notifyDataSetChanged()
            }

            holder.stv_delete.setOnClickListener {
                // The dialog gets the resume's name and id, the company id, and the post id, or 0
                // when the resume has no post.
                friendPrompt(viewData[childPosition].name, viewData[childPosition].id, gId, viewData[childPosition].postRelease?.id ?: 0)
            }
            holder.rl_submit_resume.setOnClickListener {
                // An id of 0 is taken to mean the person has no resume, so a toast is shown and
                // the detail screen is not opened.
                if (viewData[childPosition].id == 0) {
                    showToast("该用户暂时没有简历！")
                } else {
                    // The whole resume entity is passed to the detail screen under the key data.
                    activity?.startActivity<ResumePreDetailActivity>("data" to viewData[childPosition])
                }
            }
            return view
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            // Every child row reports itself selectable.
            return true
        }
    }
}
