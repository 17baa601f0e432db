/*
 * Shows clock-in records grouped by day, optionally filtered by a start and end date the user
 * picks. onCreate wires the date fields, clear icons and search button, and initRecycleView
 * triggers a first load with empty bounds. The search button copies both field texts into
 * startTime and endTime, then getData asks the view model for records and hands the list to the
 * adapter. selectTime rebuilds the picker on every field click, and the shared type field tells
 * its callback which field is being set. Each day row holds a nested list of people, and tapping a
 * person opens ClockRecordDetailActivity.
 */
package com.valtabex.qq.ymqcserviceapp.ui.clock

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.closeSoftKeyInput
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.api.ClockRecordEntity
import com.valtabex.qq.ymqcserviceapp.api.UserPuchClockEntity
import com.valtabex.qq.ymqcserviceapp.utils.getTimeCompareSize
import com.valtabex.qq.ymqcserviceapp.utils.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 打卡记录
 */
class ClockRecordActivity : BaseActionBarActivity() {
    private var codeId: Int = 0
    private var pvTime: TimePickerView? = null
    /**
     * Picker target: the click listeners set 1 for the start field and 2 for the end field before
     * building the picker, and the selection callback branches on it. The initial 0 takes the
     * start-field branch.
     */
    private var type = 0


    private val viewModel: ClockViewModel by lazy {
        // The factory builds a new instance directly, so it is not stored in this activity's
        // ViewModelStore.
        ViewModelProvider.NewInstanceFactory().create(ClockViewModel::class.java)
    }
    private val adapter: Adapter by lazy {
        Adapter()
    }

    /**
     * The bounds sent with each query; they stay empty for the first load and change only when a
     * search passes both non-blank checks.
     */
    private var startTime = ""
    private var endTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_record)
        codeId = intent.getIntExtra("codeId", 0)
        setActionBarTitle("打卡记录")

        // selectTime assigns pvTime just before show, so a fresh picker is built per click.
        // Passing the field to show makes it the v received by the selection callback.
        findViewById<ShapeTextView>(R.id.stv_start_time)!!.setOnClickListener {
            type = 1
            closeSoftKeyInput(this)
            selectTime()
            pvTime!!.show(findViewById<ShapeTextView>(R.id.stv_start_time))
        }
        findViewById<ShapeTextView>(R.id.stv_end_time)!!.setOnClickListener {
            // The end date is compared against the start field's text when picked, so a start date
            // is required first.
            if (findViewById<ShapeTextView>(R.id.stv_start_time)!!.text.toString().isBlank()) {
                showToast("请先选择开始时间！")
            } else {
                type = 2
                closeSoftKeyInput(this)
                selectTime()
                pvTime!!.show(findViewById<ShapeTextView>(R.id.stv_end_time))
            }
        }

        findViewById<ShapeTextView>(R.id.stv_search)!!.setOnClickListener {
            if (findViewById<ShapeTextView>(R.id.stv_start_time)!!.text.toString().isBlank()) {
                showToast("请输入开始时间！")
            } else if (findViewById<ShapeTextView>(R.id.stv_end_time)!!.text.toString().isBlank()) {
                showToast("请输入结束时间！")
            } else {
                startTime = findViewById<ShapeTextView>(R.id.stv_start_time)!!.text.toString()
                endTime = findViewById<ShapeTextView>(R.id.stv_end_time)!!.text.toString()
                getData()
            }

        }

        // Clearing a field only resets its text; startTime and endTime keep the last searched
        // values until the next search.
        findViewById<ImageView>(R.id.iv_del_start)!!.setOnClickListener {
            findViewById<ImageView>(R.id.iv_del_start)!!.visibility = View.GONE
            findViewById<ShapeTextView>(R.id.stv_start_time)!!.text = ""
        }

        findViewById<ImageView>(R.id.iv_del_end)!!.setOnClickListener {
            findViewById<ImageView>(R.id.iv_del_end)!!.visibility = View.GONE
            findViewById<ShapeTextView>(R.id.stv_end_time)!!.text = ""

        }

        initRecycleView()
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView_clock_record)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter

            // The adapter shows this layout whenever its data list is empty.
            val recordView = View.inflate(this, R.layout.empty_data_layout, null)
            adapter.setEmptyView(recordView)
            getData()
        }
    }

    private fun getData() {
        loading(this, true)
        viewModel.getClockRecord(startTime, endTime) {
            loading(this, false)
            // data may be null; BaseQuickAdapter's setNewInstance treats a null list as empty,
            // which brings up the empty view.
            adapter.setNewInstance(it.data?.toMutableList())
        }
    }

    /**
     * 选择时间
     */
    fun selectTime() {
        val nowTime = Calendar.getInstance()
        val year = nowTime[Calendar.YEAR]
        val month: Int = nowTime[Calendar.MONTH]
        val day: Int = nowTime[Calendar.DAY_OF_MONTH]

        val minDate = Calendar.getInstance()
        // Calendar months count from 0, so month 1 here is February.
        minDate.set(1900, 1, 1)
        val maxDate = Calendar.getInstance()
        // Today is the upper bound, so future days cannot be selected.
        maxDate.set(year, month, day)

        //时间选择器
        pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->//选中事件回调
                val tv = v as TextView
                // End-field branch: the picked date is accepted only when getTimeCompareSize(start
                // text, picked date) returns true; otherwise a toast appears and the field keeps
                // its old text.
                if (type == 2) {
                    if (!getTimeCompareSize(
                            findViewById<ShapeTextView>(R.id.stv_start_time)!!.text.toString(),
                            getData(date)
                        )
                    ) {
                        showToast("结束时间一定要大于开始时间")
                    } else {
                        tv.text = getData(date)
                        findViewById<ImageView>(R.id.iv_del_end)!!.visibility = View.VISIBLE
                    }
                } else if (findViewById<ShapeTextView>(R.id.stv_end_time)!!.text.isNotBlank() &&
                    !getTimeCompareSize(getData(date), findViewById<ShapeTextView>(R.id.stv_end_time)!!.text.toString())
                ) {
                    showToast("结束时间一定要大于开始时间")
                } else {
                    tv.text = getData(date)
                    findViewById<ImageView>(R.id.iv_del_start)!!.visibility = View.VISIBLE
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(true)
            .setDividerColor(resources.getColor(R.color.divide))
            .setLineSpacingMultiplier(2f)
            .setTextColorCenter(resources.getColor(R.color.textColor))
            .setTextColorOut(resources.getColor(R.color.textColorTwo))
            .setDate(nowTime)
            .setRangDate(minDate, maxDate)
            .setDecorView(null)
            .build()
    }

    /**
     * Overloads the no-argument loader name but only formats: four-digit year, two-digit month and
     * day joined by hyphens. This same text reaches startTime and endTime, so the query receives
     * dates in this form.
     */
    private fun getData(date: Date): String {
        val dateformat = SimpleDateFormat("yyyy-MM-dd")
        return dateformat.format(date)
    }

    /**
     * One row per day: a header with the day and head count, and a nested list of that day's
     * people.
     */
    inner class Adapter :
        BaseQuickAdapter<ClockRecordEntity, BaseViewHolder>(R.layout.item_clock_record) {

        override fun convert(holder: BaseViewHolder, item: ClockRecordEntity) {
            holder.setText(
                R.id.tv_clock_date_num,
                item.todayTime + "打卡  共" + item.number + "人"
            )

            // Row views are reused for other days, so every bind installs a new layout manager and
            // a new adapter holding the current item's list.
            holder.getView<RecyclerView>(R.id.clock_people).apply {
                layoutManager = LinearLayoutManager(this@ClockRecordActivity)
                adapter = ClockPeopleAdapter(item.list.toMutableList())
            }
        }
    }


    /**
     * One row per person, with morning and afternoon status badges, avatar, name and phone.
     */
    inner class ClockPeopleAdapter(list: MutableList<UserPuchClockEntity>) :
        BaseQuickAdapter<UserPuchClockEntity, BaseViewHolder>(
            R.layout.item_clock_record_people, list
        ) {
        override fun convert(holder: BaseViewHolder, item: UserPuchClockEntity) {
            val icon = holder.getView<CircleImageView>(R.id.clock_user_icon)
            var amBg = holder.getView<TextView>(R.id.tv_am_clock_state)
            // Status codes "0", "1", "2" and "4" each map to their own background; any other value
            // gets the none shape.
            when (item.mornStatus) {
                "0" -> amBg.setBackgroundResource(R.drawable.shape_circle_clock_range_out)
                "1" -> amBg.setBackgroundResource(R.drawable.shape_circle_clock_normal)
                "2" -> amBg.setBackgroundResource(R.mipmap.icon_fanweiwaichidao)
                "4" -> amBg.setBackgroundResource(R.mipmap.icon_fanweiwaizaotui)
                else -> amBg.setBackgroundResource(R.drawable.shape_circle_clock_none)
            }

            var pmBg = holder.getView<TextView>(R.id.tv_pm_clock_state)
            // The afternoon badge uses the same code-to-resource mapping as the morning one,
            // applied by loading the drawable first.
            pmBg.setBackground(
                resources.getDrawable(
                    when (item.afterStatus) {
                        "0" -> R.drawable.shape_circle_clock_range_out
                        "1" -> R.drawable.shape_circle_clock_normal
                        "2" -> R.mipmap.icon_fanweiwaichidao
                        "4" -> R.mipmap.icon_fanweiwaizaotui
                        else -> R.drawable.shape_circle_clock_none
                    }
                )
            )

            loadImage(item.image, icon)
            holder.setText(R.id.clock_user_name, item.name).setText(R.id.tv_clock_phone,item.mobile)

            // Opens the detail screen with the extras id, userName and userImage taken from this
            // item.
            holder.itemView.setOnClickListener {
                startActivity<ClockRecordDetailActivity>(
                    "id" to item.id,
                    "userName" to item.name,
                    "userImage" to item.image
                )
            }
        }


    }
}
