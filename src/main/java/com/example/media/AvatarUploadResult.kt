/*
 * Reports an avatar upload outcome; savedPathOrKey and isValid just return savedUriString and ok.
 */
package com.example.media

data class AvatarUploadResult(
    val ok: Boolean,
    val savedUriString: String = "",
    val fileSizeBytes: Long = 0L,
    val errorMessage: String = "",
) {
    val savedPathOrKey: String get() = savedUriString

    val isValid: Boolean get() = ok
}
