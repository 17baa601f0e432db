/*
 * Hosts a two-tab page that swaps child fragments inside a container layout, with a search box
 * above them. Tab entries come from three parallel arrays read by the same index, so titles,
 * selected icons and unselected icons must keep the same length and order. The selected tab index
 * lives in a field on the fragment, so a recreated view reopens on the last tab. Pressing the
 * search key posts the typed word as an event, and clearing the box posts an empty word under the
 * same event state.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.entity.TabEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.postEvent
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_service_first.view.*

class ServiceFirstFragment : BaseFragment() {

    // Last selected tab position, 0 on first show; it outlives the view because it lives on the
    // fragment instance.
    private var  currentTabIndex=0
    private val mTitles = arrayOf("我的发布", "所有职位")
    private val mIconUnselectedIds = intArrayOf(
        R.mipmap.icon_fabu_g,
        R.mipmap.suoyouzhiwei_g
    )
    private val mIconSelectedIds = intArrayOf(
        R.mipmap.icon_fabu_r,
        R.mipmap.suoyouzhiwei_r
    )
    // Created once per fragment instance; order must match mTitles, so tab position i shows
    // mFragments[i].
    private val mFragments: ArrayList<Fragment> = arrayListOf(
        MyReleaseFragment(),
        MyAllPositionFragment()
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()
    // Last word posted; set back to empty when the box is cleared.
    private var searchWord = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_service_first, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds one tab entry per title, pairing each title with its selected and unselected icon
        // by position. A view made again (the fragment kept) starts the entries over.
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]))
        }

        // Passes the entries, the hosting activity, the container id and the fragments, so
        // switching tabs swaps the child fragment inside that container.
        requireView().tabLayout_work_service.setTabData(
            mTabEntities,
            activity,
            R.id.first_content_layout_service,
            mFragments
        )
        // Set after setTabData so the restored index picks its fragment, and before the listener
        // is attached.
        requireView().tabLayout_work_service.currentTab = currentTabIndex
         requireView().tabLayout_work_service.setOnTabSelectListener(object: OnTabSelectListener{
             override fun onTabSelect(position: Int) {
                 currentTabIndex = position
                 when(position){
                     0->{
                         currentTabIndex = position
                     }

                     1->{
                         currentTabIndex = position
                     }

                     2->{
                         if (Constant.IS_LOGIN){
                             currentTabIndex = position
                         }else{
                             requireView().tabLayout_work_service.currentTab = currentTabIndex
                         }
                     }

                     3->{
                         if (Constant.IS_LOGIN){
                             currentTabIndex = position
                         }else{
                             requireView().tabLayout_work_service.currentTab = currentTabIndex
                         }
                     }
                 }
             }

             override fun onTabReselect(position: Int) {
             }

         })

        //设置编辑框的监听,搜索事件
        requireView().edt_search.setOnEditorActionListener(object :  TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when(actionId){
                    // Only the search action is handled; other action ids do nothing but still
                    // return true, so they count as consumed.
                    EditorInfo.IME_ACTION_SEARCH->{
                        searchWord = requireView().edt_search.text.toString()
                        // Whitespace-only input such as "   " shows a toast and posts nothing.
                        if(searchWord.isBlank()){
                            showToast("请输入搜索内容")
                        }else{
                            // Posted without trimming, so " abc " goes out with its spaces.
                            postEvent(EventMessage.EventState.ERR_CORRECTION,searchWord)
                        }

                    }

                }
                return  true
            }
        })
        requireView().edt_search.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit; each edit that leaves the box blank posts an empty word
            // again, so listeners reset without a search key press.
            override fun afterTextChanged(s: Editable?) {
                // A null s becomes the text "null", which is not blank, so nothing is posted.
                var  content = s.toString()
                if(content.isBlank()){
                    searchWord = ""
                    postEvent(EventMessage.EventState.ERR_CORRECTION, searchWord)
                }
            }
        })
    }

}
