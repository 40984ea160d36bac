/*
 * One menu entry: title, tag and click handler; not danger and enabled by default.
 */
package com.example.ui.screens

internal data class MessageMenuAction(
    val title: String,
    val tag: String,
    val danger: Boolean = false,
    val enabled: Boolean = true,
    val onClick: () -> Unit,
)
