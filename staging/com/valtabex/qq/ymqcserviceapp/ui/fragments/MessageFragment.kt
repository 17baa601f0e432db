package com.valtabex.qq.ymqcserviceapp.ui.fragments

import androidx.fragment.app.Fragment

/** Placeholder until src/main/java/.../ui/fragments/MessageFragment.kt (issue 17) leaves the exclude list (see staging/README.md). */
class MessageFragment : Fragment()
