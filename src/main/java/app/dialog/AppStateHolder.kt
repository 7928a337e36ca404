package app.dialog

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Process-wide state: the thumbnail cache keyed by file path, and decoding a picture from a Uri.
 */
class AppStateHolder {
    @JvmField
    val bitmapCache = LruCache<String, Bitmap>(32)

    companion object {
        @JvmField
        val instance = AppStateHolder()

        /**
         * Decodes the picture behind a content:// or file:// Uri. An unreadable or undecodable one
         * throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun loadBitmap(resolver: ContentResolver, uri: Uri): Bitmap {
            val input = resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
            return input.use { BitmapFactory.decodeStream(it) } ?: throw IOException("cannot decode $uri")
        }
    }
}
