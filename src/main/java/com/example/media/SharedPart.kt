/*
 * Carries optional text and an optional shared file; either may be null.
 */
package com.example.media

internal data class SharedPart(val text: String? = null, val file: SharedFile? = null)
