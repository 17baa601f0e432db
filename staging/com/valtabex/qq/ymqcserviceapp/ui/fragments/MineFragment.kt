package com.valtabex.qq.ymqcserviceapp.ui.fragments

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../ui/fragments/MineFragment.kt (issue 11) leaves the exclude list (see staging/README.md). */
class MineFragment : Fragment()
