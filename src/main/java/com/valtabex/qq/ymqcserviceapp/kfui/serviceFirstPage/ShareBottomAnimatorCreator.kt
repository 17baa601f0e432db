/*
 * Slides the share dialog in from the bottom and out the same way, through AnyLayer's bottom-in
 * and bottom-out animators.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

//分享弹窗
class ShareBottomAnimatorCreator : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }
}
