package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

/**
 * Slides a layer in from and out to the top edge.
 */
class TopAnimatorCreator : Layer.AnimatorCreator {

    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createTopInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createTopOutAnim(target)
    }
}
