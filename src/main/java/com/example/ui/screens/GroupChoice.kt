/*
 * Immutable value holding one group member's contact details, role and contact flag.
 */
package com.example.ui.screens

internal data class GroupChoice(
    val phone: String,
    val name: String,
    val username: String,
    val avatar: String,
    val role: String,
    val contact: Boolean,
)
