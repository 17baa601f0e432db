package com.valtabex.qq.ymqcserviceapp.ui.fragments

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../ui/fragments/ReleaseFragment.kt (issue 8) leaves the exclude list (see staging/README.md). */
class ReleaseFragment : Fragment()
