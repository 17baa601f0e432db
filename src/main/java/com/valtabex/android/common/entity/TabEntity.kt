/*
 * Adapts a title and two drawable resource ids to the tab layout's CustomTabEntity, returning each
 * unchanged from its getter.
 */
package com.valtabex.android.common.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 底部/顶部标签：标题和选中、未选中图标
 */
class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
