package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../ui/release/ReleasePositionActivity.kt (issue 8) leaves the exclude list (see staging/README.md). */
class ReleasePositionActivity : AppCompatActivity()
