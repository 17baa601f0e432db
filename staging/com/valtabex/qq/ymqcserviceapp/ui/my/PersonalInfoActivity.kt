package com.valtabex.qq.ymqcserviceapp.ui.my

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../ui/my/PersonalInfoActivity.kt (issue 11, after ServiceViewModel) leaves the exclude list (see staging/README.md). */
class PersonalInfoActivity : AppCompatActivity()
