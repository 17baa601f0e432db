/*
 * Gives an AnyLayer layer bottom-edge animators, so it slides in from below and leaves the same
 * way.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import android.animation.Animator
import android.view.View

import per.goweii.anylayer.AnimatorHelper
import per.goweii.anylayer.Layer

class SelectPaySalaryTypeAnimator : Layer.AnimatorCreator {
    override fun createInAnimator(target: View): Animator {
        return AnimatorHelper.createBottomInAnim(target)
    }

    /**
     * Mirrors the in animator, built freshly per call.
     */
    override fun createOutAnimator(target: View): Animator {
        return AnimatorHelper.createBottomOutAnim(target)
    }

}
