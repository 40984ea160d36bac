/*
 * Shows an in-app camera screen built on CameraX, bound to the current lifecycle. One Preview and
 * one remembered ImageCapture are bound for the selected lens. Toggling the lens state re-runs the
 * binding effect, which first unbinds the previous pair. The shutter calls takePhoto, which writes
 * a JPEG to the cache directory. The shutter reports back through callbacks on the main thread,
 * which clear the busy state and either pass the file URI upward or show an error.
 */
package com.example.ui.components

import android.content.Context
import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.ui.theme.NordicAccentBlue
import java.io.File

// The pane's icons are the shared lambdas of ComposableSingletons$CameraCapturePaneKt (Java).
private val closeCameraIcon: @Composable () -> Unit
    get() = composableLambda(`ComposableSingletons$CameraCapturePaneKt`.INSTANCE.`getLambda$_932470452$app`())

/**
 * Used as the content of the lens-toggle button in the top row.
 */
private val switchCameraIcon: @Composable () -> Unit
    get() = composableLambda(`ComposableSingletons$CameraCapturePaneKt`.INSTANCE.`getLambda$1499854723$app`())

/**
 * The in-app camera for one photo: a full-screen preview (the back camera first; the switch icon turns to the other
 * one), a shutter that saves the photo into the app's cache and hands its file URI to [onCaptured], and a close
 * icon. A camera that can't be opened, or a photo that fails, is said on the pane.
 */
@Composable
fun CameraCapturePane(onClose: () -> Unit, onCaptured: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Also a key of the binding effect, so flipping it rebinds the camera.
    var backCamera by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Kept apart from the binding error. When both are set, the binding error is the one shown.
    var captureError by remember { mutableStateOf<String?>(null) }
    // Set while a photo is being saved, so the shutter cannot start a second capture.
    var busy by remember { mutableStateOf(false) }
    // Remembered so that recomposition and lens switches reuse the same view and capture use case.
    val previewView = remember { PreviewView(context).apply { scaleType = PreviewView.ScaleType.FILL_CENTER } }
    val imageCapture = remember { ImageCapture.Builder().build() }

    // When a key changes, onDispose unbinds the old pair before the effect binds again with the
    // new selector.
    DisposableEffect(lifecycleOwner, backCamera) {
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // get() waits for the provider future on the calling thread.
        val provider = ProcessCameraProvider.getInstance(context).get()
        val selector = if (backCamera) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
        // A successful bind sets this back to null, so switching to a working lens clears an
        // earlier "Камера недоступна".
        error = runCatching {
            provider.bindToLifecycle(lifecycleOwner, selector, UseCaseGroup.Builder().addUseCase(preview).addUseCase(imageCapture).build())
        }.exceptionOrNull()?.let { "Камера недоступна" }
        // Only this effect's use cases are unbound. Other bindings on the provider are left alone.
        onDispose { provider.unbind(preview, imageCapture) }
    }

    Box(Modifier.fillMaxSize().background(Color.Black).testTag("camera_capture_pane")) {
        // The factory returns the remembered view, so the surface provider passed to Preview stays
        // valid.
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        (error ?: captureError)?.let { Text(it, color = Color.White, modifier = Modifier.align(Alignment.Center).padding(24.dp)) }
        Row(Modifier.fillMaxWidth().padding(12.dp)) {
            IconButton(onClick = onClose, content = closeCameraIcon)
            Box(Modifier.weight(1f))
            // Only the state changes here. The rebinding happens in the effect above.
            IconButton(onClick = { backCamera = !backCamera }, content = switchCameraIcon)
        }
        // The shutter is disabled and dimmed (alpha 0.35) while the camera failed to bind or a
        // capture is running.
        val ready = error == null && !busy
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 40.dp)
                .size(72.dp)
                .clip(CircleShape)
                .background(if (ready) Color.White else Color.White.copy(alpha = 0.35f))
                .border(4.dp, NordicAccentBlue, CircleShape)
                .clickable(enabled = ready) {
                    // busy is set before the capture starts. Both callbacks clear it, so the
                    // shutter re-enables after success or failure.
                    busy = true
                    // A new attempt hides the previous capture error.
                    captureError = null
                    takePhoto(context, imageCapture, onSaved = { busy = false; onCaptured(it) }, onFailed = { busy = false; captureError = it })
                }
                .testTag("camera_shutter"),
        )
    }
}

/** Saves one photo from [imageCapture] as a JPEG in the cache; [onSaved] gets its file URI on the main thread. */
private fun takePhoto(context: Context, imageCapture: ImageCapture, onSaved: (String) -> Unit, onFailed: (String) -> Unit) {
    // The name comes from the current time in milliseconds. The file goes directly in the cache
    // directory, not in a subfolder.
    val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
    // The main executor delivers the callbacks on the main thread, where the Compose state they
    // change is written.
    imageCapture.takePicture(
        ImageCapture.OutputFileOptions.Builder(file).build(),
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) = onSaved(Uri.fromFile(file).toString())

            override fun onError(exception: ImageCaptureException) {
                // A failed capture deletes any partly written file before reporting.
                file.delete()
                onFailed("Не удалось сделать фото")
            }
        },
    )
}
