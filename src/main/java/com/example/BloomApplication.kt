/*
 * Supplies Coil's app-wide image loader with an avatar mapper for String data and two
 * animated-image decoders. At startup it launches three independent background cleanups of
 * incoming shares, expired gallery captures and day-old cached outgoing files.
 */
package com.example

import android.app.Application
import com.example.media.IncomingShareStore
import com.example.media.InlineAvatarMapper
import com.example.media.MediaGalleryStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.map.Mapper

class BloomApplication:Application(),ImageLoaderFactory{

	override fun newImageLoader(): ImageLoader {
		val builder=ImageLoader.Builder(this)
		val decoders=arrayListOf(ImageDecoderDecoder.Factory(),GifDecoder.Factory())
		val mappers=arrayListOf(InlineAvatarMapper() to String::class.java)
		// Coil keeps the registry's list constructor private: its builder takes the same mappers and decoders.
		builder.components(
			ComponentRegistry.Builder().apply{
				// Each pair names String as the data type the mapper is registered for; the
				// unchecked cast only fits the mapper to that signature.
				@Suppress("UNCHECKED_CAST") mappers.forEach{(mapper,type)->add(mapper as Mapper<String,*>,type)}
				decoders.forEach{add(it)}
			}.build()
		)
		return builder.build()
	}

	override fun onCreate(){
		super.onCreate()
		// SupervisorJob keeps one failing cleanup from cancelling the others, and runCatching also
		// swallows each one's errors.
		val scope=CoroutineScope(SupervisorJob()+Dispatchers.IO)
		scope.launch{
			runCatching{IncomingShareStore.prune(this@BloomApplication)}
		}
		scope.launch{
			runCatching{MediaGalleryStore.pruneExpiredCaptures(this@BloomApplication)}
		}
		scope.launch{
			// Delete temporary outgoing GIFs and video notes older than a day
			runCatching{
				// This is 86,400,000 ms, so a file last changed 25 hours ago is deleted and one
				// from 23 hours ago is kept.
				val maxAgeMs=24*60*60*1000L
				// listFiles returns null when the directory does not exist, so the safe calls skip
				// it.
				File(cacheDir,"gifka_outgoing").listFiles()
					?.filter{it.isFile&&it.name.startsWith("gifka_")&&it.extension=="webp"&&System.currentTimeMillis()-it.lastModified()>maxAgeMs}
					?.forEach{it.delete()}
				File(cacheDir,"video_notes").listFiles()
					?.filter{it.isFile&&it.name.startsWith("circle_")&&it.extension=="mp4"&&System.currentTimeMillis()-it.lastModified()>maxAgeMs}
					?.forEach{it.delete()}
			}
		}
	}
}
