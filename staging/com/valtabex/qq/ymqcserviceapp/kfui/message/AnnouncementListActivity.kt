package com.valtabex.qq.ymqcserviceapp.kfui.message

import androidx.appcompat.app.AppCompatActivity

/** Placeholder until src/main/java/.../kfui/message/AnnouncementListActivity.kt (issue 17) leaves the exclude list (see staging/README.md). */
class AnnouncementListActivity : AppCompatActivity()
