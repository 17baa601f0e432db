/*
 * Gives every subclass page a shared custom action bar with a back button, a title and a
 * right-hand button area. onCreate installs the base layout, and the overridden setContentView
 * then puts the subclass's layout inside its container instead of replacing the whole screen. The
 * right-hand area holds a text view and an icon layout, and the setter overloads fill them and
 * attach click handlers. setRight1OnClickListener and setRight2OnClickListener are meant as a
 * pair: each click hides the view that was clicked and shows the other one.
 */
package com.valtabex.android.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valtabex.android.common.R
import com.valtabex.android.common.closeSoftKeyInput
import kotlinx.android.synthetic.main.activity_base_action_bar.*

/**
 * 带自定义actionBar的基类页面
 */
open class BaseActionBarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set before initActionBar, which reaches back_layout through the
        // synthetic view accessors, and before any subclass call to setContentView, which looks up
        // container_layout in it.
        super.setContentView(R.layout.activity_base_action_bar)
        initActionBar()
    }

    /**
     * 重写setContentView
     */
    override fun setContentView(layoutResID: Int) {
        // Inflating with a null parent means the root's layout_ attributes are not applied, so the
        // view takes the container's default layout params; calling this before onCreate has
        // installed the base layout leaves container_layout missing and the cast fails.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        (findViewById<View>(R.id.container_layout) as FrameLayout).addView(view)
    }

    /**
     * 初始化ActionBar
     */
    private fun initActionBar() {
        setStatusBarDarkMode()
        // Closing the soft keyboard first keeps it from staying open on the page that is returned
        // to.
        back_layout.setOnClickListener {
            closeSoftKeyInput(this)
            onBackPressed()
        }
    }

    /**
     * 设置标题文字
     */
    protected fun setActionBarTitle(title: String) {
        action_bar_title.text = title
    }

    /**
     * 设置右边文字按钮
     *
     * @param text 按钮文字
     * @param listener 监听器
     */
    protected fun setConfirmButtonOnClickListener(text: String, listener: () -> Unit) {
        rightText.text = text
        rightText.setOnClickListener {
            listener()
        }

    }

    /**
     * 设置右边文字按钮
     *
     * @param text 按钮文字
     * @param textColor 按钮文字颜色
     * @param listener 监听器
     */
    protected fun setConfirmButtonOnClickListener(text: String, textColor: Int, listener: () -> Unit) {
        rightText.text = text
        // textColor is a color resource id resolved through resources, not a raw ARGB value.
        rightText.setTextColor(resources.getColor(textColor))
        rightText.setOnClickListener {
            listener()
        }
    }

    /**
     * 设置右边图标按钮
     *
     * @param iconRes 按钮图标
     * @param listener 监听器
     */
    protected fun setConfirmButtonOnClickListener(iconRes: Int, listener: () -> Unit) {
        rightIcon.setBackgroundResource(iconRes)
        rightLayout.setOnClickListener {
            listener()
        }
    }

    /**
     * 设置右边按钮样式1
     *
     * @param iconRes 按钮图标
     * @param listener 监听器
     */
    protected fun setRight1OnClickListener(iconRes: Int, listener: () -> Unit) {
        // Starts with the icon showing and the text hidden; after a tap the listener runs first
        // and then the text replaces the icon, so a later setRight2OnClickListener decides what
        // the text does.
        rightIcon.setBackgroundResource(iconRes)
        rightLayout.setOnClickListener {
            listener()
            rightText.setVisibility(View.VISIBLE)
            rightLayout.setVisibility(View.GONE)
        }
        rightText.setVisibility(View.GONE)
    }

    /**
     * 设置右边按钮样式2
     *
     * @param text 按钮文字
     * @param textColor 按钮文字颜色
     * @param listener 监听器
     */
    protected fun setRight2OnClickListener(text: String, textColor: Int, listener: () -> Unit) {
        // This replaces any handler set on rightText by the text overloads of
        // setConfirmButtonOnClickListener; a tap runs the listener, then hides the text and shows
        // the icon layout again.
        rightText.setText(text)
        rightText.setTextColor(resources.getColor(textColor))
        rightText.setOnClickListener {
            listener()
            rightText.setVisibility(View.GONE)
            rightLayout.setVisibility(View.VISIBLE)
        }
    }

}
