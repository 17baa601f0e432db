/*
 * Slides the position-refresh dialog in from the bottom edge and back out the same way, using
 * AnyLayer's stock bottom animators for both directions.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

//职位刷新弹窗
class RefreshAnimatorCreator : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }

}
