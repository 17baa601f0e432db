/*
 * Shows a message screen made of a vertical list and a notice row that opens
 * AnnouncementListActivity. The list uses a lazily created adapter over four fixed strings.
 * onCreateView inflates the layout, then onViewCreated wires the list and the click listener. That
 * order matters because requireView throws until the fragment's view exists.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.message.AnnouncementListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.jetbrains.anko.startActivity

class ServiceMessageFragment : BaseFragment() {
    /**
     * Built on first use in initRecyclerView. The list holds four entries with "Maxsu" twice, and
     * each entry gets its own row from item_message.
     */
    private val adapter by lazy {
        Adapter(mutableListOf("Ajax", "Maxsu", "Praka", "Maxsu"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        requireView().findViewById<RelativeLayout>(R.id.rl_notice_message).setOnClickListener {
            // activity is null once the fragment is detached, and run then skips the launch
            // instead of throwing.
            activity?.run {
                startActivity<AnnouncementListActivity>()
            }
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.message_recycle).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.message_recycle).adapter = adapter
        // The empty layout appears only while the adapter holds no items, so it stays hidden
        // behind the four starting entries.
        adapter.setEmptyView(View.inflate(activity, R.layout.empty_data_layout, null))
    }

    inner class Adapter(list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message, list) {
        override fun convert(holder: BaseViewHolder, item: String) {
        }
    }
}
