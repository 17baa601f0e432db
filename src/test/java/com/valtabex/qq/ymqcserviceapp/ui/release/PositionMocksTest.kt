/*
 * Launches the put-up or modify form with type 1 and checks its title, action text and prefilled
 * fields. Its right action is then followed to the bank list, and the recruiting-company list is
 * launched directly. Only on-screen values are checked here, so the backend is started but its
 * store is never read.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.valtabex.qq.ymqcserviceapp.Backend
import com.valtabex.qq.ymqcserviceapp.R
import com.valtabex.qq.ymqcserviceapp.settle
import com.valtabex.qq.ymqcserviceapp.tap
import com.valtabex.qq.ymqcserviceapp.textOf
import com.valtabex.qq.ymqcserviceapp.ui.firstpage.textsOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The put-up / modify form, the bank list it opens and the recruiting-company list show what their code holds. */
@RunWith(RobolectricTestRunner::class)
class PositionMocksTest {
    @Before
    fun setUp() {
        Backend.start()
    }

    @Test
    fun putUpFormOpensTheBankListAndCompanyListShowsItsRows() {
        // With type 1 the form shows the put-up title and the publish action.
        val intent = Intent(ApplicationProvider.getApplicationContext(), UpOrModifyPositionActivity::class.java).putExtra("type", 1)
        val form = Backend.launch(UpOrModifyPositionActivity::class.java, intent)
        assertEquals(listOf("上架职位", "发布", "黄岛电子厂招工", "售货员"),
            listOf(R.id.action_bar_title, R.id.rightText, R.id.edt_input_title, R.id.edt_input_position_name).map { form.textOf(it) })
        form.tap(R.id.rightText)
        val banks = follow(form, SelectBankActivity::class.java)
        // The test lets the bank list settle before reading its rows.
        settle(300)
        assertEquals("银行名称", banks.textOf(R.id.action_bar_title))
        assertEquals(listOf("中国银行", "中国工商银行", "中国建设银行", "中国农业银行"), banks.textsOf(R.id.name))
        val companies = Backend.launch(SelectUsePeopleBusinessActivity::class.java)
        settle(300)
        assertEquals("选择代招企业", companies.textOf(R.id.action_bar_title))
        // For the company list only the item count, 4, is checked, read from its adapter.
        assertEquals(4, companies.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_use_people_company).adapter!!.itemCount)
    }
}
