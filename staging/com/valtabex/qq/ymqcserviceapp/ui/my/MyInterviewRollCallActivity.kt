package com.valtabex.qq.ymqcserviceapp.ui.my

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../ui/my/MyInterviewRollCallActivity.kt leaves the exclude list (see staging/README.md). */
class MyInterviewRollCallActivity : AppCompatActivity()
