package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class RegionalPositionFriendPromptAnimator internal constructor() : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        // Enters from the bottom and exits the same way, so the layer slides up on show and down
        // on dismiss.
        return AnimatorHelper.createBottomInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }
}
