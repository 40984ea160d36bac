package com.example.ui.components

/**
 * One photo of the full-screen gallery: [uri] is what is loaded (path, file:// or content:// URI) and the
 * pager key; [name] is its content description (blank: a generic one).
 */
data class ViewerPhoto(val uri: String, val name: String)
