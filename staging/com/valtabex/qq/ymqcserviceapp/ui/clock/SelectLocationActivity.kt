package com.valtabex.qq.ymqcserviceapp.ui.clock

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../ui/clock/SelectLocationActivity.kt leaves the exclude list (see staging/README.md). */
class SelectLocationActivity : AppCompatActivity()
