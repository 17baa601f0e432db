package com.valtabex.qq.ymqcserviceapp.kfui

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../kfui/ServiceMainActivity.kt leaves the exclude list (see staging/README.md). */
class ServiceMainActivity : AppCompatActivity()
