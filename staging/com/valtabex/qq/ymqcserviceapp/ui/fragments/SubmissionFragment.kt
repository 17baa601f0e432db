package com.valtabex.qq.ymqcserviceapp.ui.fragments

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../ui/fragments/SubmissionFragment.kt (issue 9) leaves the exclude list (see staging/README.md). */
class SubmissionFragment : Fragment()
