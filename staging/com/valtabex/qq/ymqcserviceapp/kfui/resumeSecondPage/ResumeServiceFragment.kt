package com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../kfui/resumeSecondPage/ResumeServiceFragment.kt (issue 15) leaves the exclude list (see staging/README.md). */
class ResumeServiceFragment : Fragment()
