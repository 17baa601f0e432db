/*
 * Stand-in for EaseUI 3.x, the Hyphenate chat UI kit (never published as an artifact). Only the
 * members the app calls: a conversation list, a chat screen with its text rows and custom rows,
 * over the in-memory Hyphenate stand-in.
 */
package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
