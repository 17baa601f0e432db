package com.valtabex.qq.ymqcserviceapp

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../MainActivity.kt leaves the exclude list (see staging/README.md). */
class MainActivity : AppCompatActivity()
