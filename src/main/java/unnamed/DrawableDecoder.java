/*
 * Wraps in-memory image data as a decode result, chosen by kind: a Bitmap becomes a
 * BitmapDrawable, a ByteBuffer is read into a GIF decoder, and any other kind takes a Drawable.
 * Every result is tagged DataOrigin.MEMORY. The options supply the Context for resources, plus the
 * size, scale and config used for rasterizing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class DrawableDecoder implements DecodeTask {

   /**
    * 0 means Bitmap input, 1 means GIF bytes in a ByteBuffer, and any other value means Drawable
    * input.
    */
   public final int kind;
   public final Object input;
   public final DecodeOptions options;

   public DrawableDecoder(Object input, DecodeOptions options, int kind) {
      this.kind = kind;
      this.input = input;
      this.options = options;
   }

   @Override
   public final Object decode(ContinuationHandle continuation) {
      switch(this.kind) {
      case 0:
         Bitmap image = (Bitmap)this.input;
         Resources res = this.options.context.getResources();
         return new DecodeResult(new BitmapDrawable(res, image), false, DataOrigin.MEMORY);
      case 1:
         ByteBuffer byteBuffer = (ByteBuffer)this.input;

         GifDataReader reader;
         // The finally block rewinds the buffer to position 0 even if reading throws, so the
         // buffer can be read again from its start.
         try {
            reader = new GifDataReader();
            reader.write(byteBuffer);
         } finally {
            ((Buffer) byteBuffer).position(0);
         }

         Context context = this.options.context;
         GifDecoder decoder = new GifDecoder(reader, new GifFrameProvider(context, 2), null);
         return new GifResult(decoder, null, DataOrigin.MEMORY);
      default:
         Drawable drawable = (Drawable)this.input;
         Bitmap.Config[] configs = BitmapConfigs.CONFIGS;
         // Only a VectorDrawable is rasterized to a bitmap using the option's size, scale and
         // config; the boolean in the result is true exactly when that conversion happened.
         boolean isVector = drawable instanceof VectorDrawable;
         if(isVector) {
            Bitmap bitmap = ImageCodec.rasterize(drawable, this.options.width, this.options.height, this.options.scale, this.options.config);
            Resources resources = this.options.context.getResources();
            drawable = new BitmapDrawable(resources, bitmap);
         }

         return new DecodeResult(drawable, isVector, DataOrigin.MEMORY);
      }
   }
}
