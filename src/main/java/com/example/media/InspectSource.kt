/*
 * Suspends while VideoOptimizer.inspect examines the stored source file.
 */
package com.example.media

import java.io.File

internal class InspectSource(
    private val source: File,
) {
    suspend operator fun invoke() = VideoOptimizer.inspect(source)
}
