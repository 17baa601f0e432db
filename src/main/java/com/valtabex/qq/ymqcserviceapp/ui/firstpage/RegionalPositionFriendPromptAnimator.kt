/*
 * AnyLayer animator factory that slides a layer in from the bottom when shown and out toward the
 * bottom when dismissed, using AnimatorHelper's built-in animations.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class RegionalPositionFriendPromptAnimator internal constructor() : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }
}
