/*
 * Deletes the held file; null when the reference holds none.
 */
package com.example.ui

import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun deleteGifFile(fileRef: Ref.ObjectRef<File?>): Boolean? = fileRef.element?.delete()
