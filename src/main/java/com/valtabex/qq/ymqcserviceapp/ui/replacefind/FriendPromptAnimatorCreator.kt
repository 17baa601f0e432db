/*
 * Gives a layer AnyLayer's bottom-edge animators from AnimatorHelper, sliding the target view up
 * into place on show and down out of view on dismiss.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class FriendPromptAnimatorCreator : Layer.AnimatorCreator {

    override fun createInAnimator(target: View?): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View?): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }
}
