package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../kfui/serviceMine/MyFragmentService.kt (issue 16) leaves the exclude list (see staging/README.md). */
class MyFragmentService : Fragment()
