/*
 * Shows a five-tab pager of resume lists, one SingleResumeFragment per status, and puts count
 * badges on the tabs. App.type decides the tab titles, whether the add button shows and which view
 * model supplies the counts: "4" uses BusinessViewModel, any other value uses ServiceViewModel.
 * onViewCreated picks the titles, initTab builds the pages and adapter and then calls
 * setMessageNum. setMessageNum runs again when the fragment is shown after being hidden and when a
 * COURSE_ENTITY event arrives. A request counter shared by all calls makes a stale count reply
 * return without touching the tabs.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage.ServiceViewModel
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.flyco.tablayout.SlidingTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ResumeServiceFragment : BaseFragment() {
    /**
     * NewInstanceFactory constructs a new object directly rather than looking one up through a
     * provider for this fragment, so this fragment instance gets its own copy. It is built lazily,
     * on the first setMessageNum call that needs it.
     */
    private val viewModelService: ServiceViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
    /**
     * Only the App.type "4" branch of setMessageNum uses this; every other type goes to
     * viewModelService.
     */
    private val viewModelBusiness: BusinessViewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }

    /**
     * Showing a fragment with hide/show keeps its view, so onViewCreated does not run again. This
     * refetches the badge counts when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) setMessageNum()
    }

    /**
     * Assigned in onViewCreated; its size sets both the page count and the tab count (five in both
     * branches).
     */
    private var mTitles: List<String>? = null
    private val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Set by the page listener in initTab. After the tab selection in onViewCreated it ends at 0.
     */
    private var currentPosition: Int = 0
    // Counts the count requests; only the reply to the latest one is shown.
    private var requests = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_resume_service, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so onMessageEvent can run while
        // there is no view; setMessageNum checks for that.
        registerEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two title lists share tabs 0, 1 and 4 and differ at tabs 2 and 3. The badge order in
        // setMessageNum follows the same split: haveCount is tab 2 here and tab 3 in the other
        // branch.
        if (App.type == "4") {
            mTitles = mutableListOf("待处理", "有意向", "邀面试", "已入职", "不适合")
            requireView().findViewById<TextView>(R.id.tv_add_submit).visibility = View.GONE
        } else {
            mTitles =mutableListOf("待处理", "有意向", "已提报", "邀面试", "不适合")
            requireView().findViewById<TextView>(R.id.tv_add_submit).visibility = View.VISIBLE
        }
        // initTab must come first. It sets the adapter, and through setMessageNum it binds the tab
        // layout to the pager; setting currentTab below drives that pager.
        initTab()
        // Tab 0 is already current at this point, so selecting tab 1 first makes the switch back
        // to 0 a real change. The pager fires onPageSelected for 1 and then for 0.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 1
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 0
        requireView().findViewById<TextView>(R.id.tv_add_submit)
            .setOnClickListener {
                // If the fragment is no longer attached, activity is null and the click does
                // nothing.
                activity?.startActivity<AddSubmitActivity>()
            }
    }

    private fun initTab() {
        // mTitles is always assigned in onViewCreated before this runs. One page is created per
        // title. The page gets index + 1, so tab 0 holds status 1 through tab 4 holding status 5.
        // A view made again (the fragment kept) starts the list over, so the pages are not doubled.
        mFragments.clear()
        mTitles!!.forEachIndexed { index, _ ->
            mFragments.add(SingleResumeFragment.newInstance(index + 1, "name"))
        }
        // The pages belong to childFragmentManager. FragmentPagerAdapter looks up an existing page
        // fragment by its position tag before calling getItem, so after the view is rebuilt, pages
        // still held by the child manager can be reused in place of the new instances in
        // mFragments.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object :
            FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            //ViewPager与SlidingTabLayout绑定时设置页面显示的标题
            override fun getPageTitle(position: Int): CharSequence {
                // The position is in 0 until mFragments.size, which equals the number of titles,
                // so this index is always in range.
                return mTitles!![position]
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection is tracked; scrolling and scroll-state changes are ignored.
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
        // This first count fetch runs after the adapter is set. SlidingTabLayout.setViewPager,
        // called inside, takes its tab titles from that adapter.
        setMessageNum()

    }

    /**
     * EventBus delivers on the main thread, so the view lookups in setMessageNum run there. Only
     * COURSE_ENTITY triggers a refresh; every other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        when (eventMessage.state) {

            EventMessage.EventState.COURSE_ENTITY -> {
                setMessageNum()
            }
            else -> {}
        }
    }

    /**
     * This rebinds the tab layout to the pager on every call, then fetches the counts and updates
     * the badges once the callback arrives. Without a view (an event, or a reply, after it was
     * destroyed) nothing is shown; onViewCreated fetches the counts again.
     */
    private fun setMessageNum() {
        if (view == null) return
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))
        // Pre-increment gives each call a new number. Example: the first call takes 1; a second
        // call before the first reply takes 2. When reply 1 then arrives, 1 != 2 and it returns.
        val request = ++requests
        if (App.type == "4") {
            viewModelBusiness.getResumeStatusCount {
                // A reply overtaken by a later request holds older counts.
                if (view == null || request != requests) return@getResumeStatusCount
                // A badge is shown only for a count above zero. A zero count calls no showMsg at
                // all in this callback.
                if (it.data.pendingCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(0, it.data.pendingCount)
                }
                if (it.data.intentionCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(1, it.data.intentionCount)
                }
                // In this branch tab 2 is haveCount and tab 3 is entryCount, matching the type "4"
                // titles.
                if (it.data.haveCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(2, it.data.haveCount)
                }
                if (it.data.entryCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(3, it.data.entryCount)
                }
                if (it.data.notCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(4, it.data.notCount)
                }

                // The badge offset depends on how many digits the count has. Example: 7 gives (5,
                // 10), 42 gives (-5, 10) and 150 gives (-10, 10). The margin is set even when the
                // count is 0 and no badge was shown above.
                if (it.data.pendingCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, 5f, 10f)
                } else if (it.data.pendingCount >= 10 && it.data.pendingCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, -10f, 10f)
                }

                // Same digit rule for tab 1; any count of 100 or more, and nothing else, falls to
                // the last branch.
                if (it.data.intentionCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, 5f, 10f)
                } else if (it.data.intentionCount >= 10 && it.data.intentionCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, -10f, 10f)
                }

                // Same digit rule for tab 2, which holds haveCount in this branch.
                if (it.data.haveCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, 5f, 10f)
                } else if (it.data.haveCount >= 10 && it.data.haveCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, -10f, 10f)
                }

                // Same digit rule for tab 3 (entryCount). It is the only tab whose count differs
                // between the two branches' final two tabs.
                if (it.data.entryCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, 5f, 10f)
                } else if (it.data.entryCount >= 10 && it.data.entryCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, -10f, 10f)
                }

                // Same digit rule for tab 4, the last tab in both branches.
                if (it.data.notCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, 5f, 10f)
                } else if (it.data.notCount >= 10 && it.data.notCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, -10f, 10f)
                }
            }
        } else {
            // The tab order for every type other than "4": submitCount is tab 2 and haveCount is
            // tab 3. Otherwise the badge and margin rules match the branch above.
            viewModelService.getStatusCount {
                // The same stale-reply and missing-view check as the other branch, since both
                // branches share the requests counter.
                if (view == null || request != requests) return@getStatusCount
                if (it.data.pendingCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(0, it.data.pendingCount)
                }
                if (it.data.intentionCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(1, it.data.intentionCount)
                }
                if (it.data.submitCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(2, it.data.submitCount)
                }
                if (it.data.haveCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(3, it.data.haveCount)
                }
                if (it.data.notCount > 0) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .showMsg(4, it.data.notCount)
                }

                // Same thresholds as above: under 10, 10 to 99, and 100 or more.
                if (it.data.pendingCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, 5f, 10f)
                } else if (it.data.pendingCount >= 10 && it.data.pendingCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(0, -10f, 10f)
                }

                if (it.data.intentionCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, 5f, 10f)
                } else if (it.data.intentionCount >= 10 && it.data.intentionCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(1, -10f, 10f)
                }

                // Tab 2 here takes submitCount, a count the type "4" reply does not use.
                if (it.data.submitCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, 5f, 10f)
                } else if (it.data.submitCount >= 10 && it.data.submitCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(2, -10f, 10f)
                }

                // Tab 3 takes haveCount in this branch, one position later than in the type "4"
                // branch.
                if (it.data.haveCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, 5f, 10f)
                } else if (it.data.haveCount >= 10 && it.data.haveCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(3, -10f, 10f)
                }

                // Tab 4 is notCount in both branches, with the same offsets.
                if (it.data.notCount < 10) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, 5f, 10f)
                } else if (it.data.notCount >= 10 && it.data.notCount < 100) {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, -5f, 10f)
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)
                        .setMsgMargin(4, -10f, 10f)
                }
            }
        }
    }
}
