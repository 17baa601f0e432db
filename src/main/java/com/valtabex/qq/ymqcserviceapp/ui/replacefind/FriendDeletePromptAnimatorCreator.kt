/*
 * Supplies a layer's enter and exit animators from AnyLayer's AnimatorHelper, so the layer's view
 * slides in from the bottom edge and leaves through it.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class FriendDeletePromptAnimatorCreator : Layer.AnimatorCreator {

    override fun createInAnimator(target: View?): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View?): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }
}
