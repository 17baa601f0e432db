package com.valtabex.qq.ymqcserviceapp.ui.my

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../ui/my/PersonalInfoActivity.kt leaves the exclude list (see staging/README.md). */
class PersonalInfoActivity : AppCompatActivity()
