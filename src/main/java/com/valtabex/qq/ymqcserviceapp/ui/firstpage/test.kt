/*
 * Screen that builds a fixed sample of grouped entries and shows them in an expandable list.
 * onCreate sets the layout, then initRecycleView calls initData, which fills secData and attaches
 * an inner adapter to the list view. The adapter inflates group and child rows and reuses a
 * recycled row's holder, which is kept in the view's tag.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.base.BaseActivity
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.SubmitChildEntity
import com.valtabex.qq.ymqcserviceapp.api.SubmitGroupEntity

import de.hdodenhof.circleimageview.CircleImageView

class test : BaseActivity() {
    /**
     * Filled once by initData and handed to the adapter as its groups list.
     */
    private var secData: MutableList<SubmitGroupEntity> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initRecycleView, because initData looks up rv_submit_expand in this
        // layout.
        setContentView(R.layout.fragment_submission)
        initRecycleView()
    }

    private fun initRecycleView() {

        initData()
    }
    private fun initData() {
        // Both ranges are inclusive, so this builds three groups of three children each, nine
        // child entities in all. Each group gets its own new list.
        for (i in 0..2) {
            val list: MutableList<SubmitChildEntity> = ArrayList()
            for (j in 0..2) {
                val secondLevel = SubmitChildEntity(false, "", "嚣张")
                list.add(secondLevel)
            }
            val firstLevel = SubmitGroupEntity(false, "", "示例科技", 10, list)
            secData.add(firstLevel)
        }

        // The lazy block runs on the first read of adapter.value, two lines below, so the adapter
        // is created just before it is attached.
        val adapter = lazy {
            SubmitTaskAdapter(
                secData
            )
        }
        val exListV: ExpandableListView = findViewById(R.id.rv_submit_expand)
        exListV.setAdapter(adapter.value)

    }


    /**
     * groups is nullable, but getGroup dereferences it with !!, so a null list throws there.
     */
    inner class SubmitTaskAdapter(private val groups: List<SubmitGroupEntity>?) :
        BaseExpandableListAdapter() {
        override fun getGroup(groupPosition: Int): Any {
            return groups!![groupPosition]
        }

        // Group and child counts are fixed; the views are not bound to the data yet.
        override fun getGroupCount(): Int {
            return 5
        }

        /**
         * Ids are just positions, so hasStableIds returns false.
         */
        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var vIew=convertView
            val holder: GroupViewHolder
            // A null convertView means there is no recycled row: inflate a new one and store its
            // holder in the tag. A recycled row's tag is cast back, which assumes the row was
            // created by this method.
            if (vIew == null) {
                vIew = View.inflate(this@test, R.layout.item_submit_group, null)
                holder = GroupViewHolder(vIew)
                vIew.setTag(holder)
            } else {
                holder = vIew.getTag() as GroupViewHolder
            }
            // Both branches leave vIew non-null. The !! only satisfies its View? type.
            return  vIew!!
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            // The child object is the position boxed as a Long, not an entry from the group's
            // list.
            return childPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var vIew=convertView
            val holder: ChildViewHolder
            if (vIew == null) {
                vIew = View.inflate(this@test, R.layout.item_submit_child, null)
                holder = ChildViewHolder(vIew)
                vIew.setTag(holder)
            } else {
                holder = vIew.getTag() as ChildViewHolder
            }
            return vIew!!
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return 5
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        inner class GroupViewHolder(view: View?) {
            /**
             * Views are looked up once when the holder is created, so reused rows skip
             * findViewById. A null view throws here.
             */
            val cbGroup: CheckBox = view!!.findViewById(R.id.cb_group)
            val cv_group_icon: CircleImageView = view!!.findViewById(R.id.cv_group_icon)
            val tv_company_name: TextView = view!!.findViewById(R.id.tv_company_name)
            val tv_submit_num: TextView = view!!.findViewById(R.id.tv_submit_num)
            val iv_up_down: ImageView = view!!.findViewById(R.id.iv_up_down)

        }

        inner class ChildViewHolder(view: View?) {
            /**
             * Same pattern for child rows: one checkbox and one name label.
             */
            val cb_child: CheckBox = view!!.findViewById(R.id.cb_child)
            val tv_user_name: TextView = view!!.findViewById(R.id.tv_user_name)

        }
    }
}
