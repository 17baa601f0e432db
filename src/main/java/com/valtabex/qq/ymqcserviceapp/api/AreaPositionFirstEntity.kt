/*
 * Describes one item for lists built on SectionEntity; the overridden isHeader marks header rows,
 * and positionInfo nests AreaPositionSecondEntity entries under it.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.chad.library.adapter.base.entity.SectionEntity

data class AreaPositionFirstEntity(
    override val isHeader: Boolean,
    var icon: String,
    var releaseName: String,
    var findingNum: Int,
    var allPosition: Int,
    var positionInfo: List<AreaPositionSecondEntity>
) : SectionEntity
