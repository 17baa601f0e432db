package com.valtabex.qq.ymqcserviceapp.kfui.serviceMine

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../kfui/serviceMine/SubmitListActivity.kt leaves the exclude list (see staging/README.md). */
class SubmitListActivity : AppCompatActivity()
