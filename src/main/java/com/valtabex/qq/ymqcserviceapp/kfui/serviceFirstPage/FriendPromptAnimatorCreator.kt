/*
 * Gives a layer animators that slide it in and out at the bottom edge, both taken from
 * AnimatorHelper; the target view may be null.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class FriendPromptAnimatorCreator :Layer.AnimatorCreator{


    override fun createInAnimator(target: View?): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View?): Animator {
        return  AnimatorHelper.createBottomOutAnim(target)

    }
}
