/*
 * Gives an AnyLayer layer AnyLayer's own top-in animation when it is shown and top-out animation
 * when it is dismissed.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.animation.Animator
import android.view.View
import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class SelectUnitPopAnimator : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createTopInAnim(target)
    }

    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createTopOutAnim(target)
    }
}
