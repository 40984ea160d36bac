package com.example.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.webkit.WebView

/**
 * WebView that shows one animated robot avatar page (see robotDocument): transparent, not scrollable, not
 * focusable, with no script and no network or file access, so only the inline SVG animates.
 */
@SuppressLint("ViewConstructor")
class RobotWebView(context: Context) : WebView(context) {
    init {
        setBackgroundColor(Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        isFocusable = false
        isFocusableInTouchMode = false
        isClickable = false
        isLongClickable = false
        settings.javaScriptEnabled = false
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.blockNetworkLoads = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = false
    }
}
