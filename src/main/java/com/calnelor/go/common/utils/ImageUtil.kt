package com.calnelor.go.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Image loading (Glide), the system gallery and camera, and image files in the app's storage.
 */
object ImageUtil {

    /** Request codes that PhotoActivity.onActivityResult answers. */
    private const val REQUEST_CODE_GALLERY = 9090
    private const val REQUEST_CODE_CAMERA = 9091

    enum class ImageType(val format: Bitmap.CompressFormat, val extension: String) {
        JPEG(Bitmap.CompressFormat.JPEG, "jpg"),
        WEBP(Bitmap.CompressFormat.WEBP, "webp")
    }

    /** Glide for this context, or null when it belongs to an activity that is going away. */
    fun loader(context: Context?): RequestManager? {
        if (context == null) return null
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        return Glide.with(context)
    }

    fun showGallery(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    /**
     * Opens another camera app that writes into a new file; returns that file's Uri, which the
     * caller keeps to read the picture when the result comes back.
     */
    fun showCamera(activity: Activity): Uri {
        val uri = FileProvider.getUriForFile(activity, activity.packageName, createImageFile(activity))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA)
        return uri
    }

    fun createImageFile(context: Context): File {
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        return File(dir, "IMG_$stamp.jpg")
    }

    /**
     * Writes the bitmap in the given format and quality to a new file in the cache; returns its path.
     */
    fun convertBitmapToWebp(context: Context, bitmap: Bitmap, quality: Int, type: ImageType = ImageType.WEBP): String {
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        val file = File(dir, "IMG_${System.currentTimeMillis()}.${type.extension}")
        FileOutputStream(file).use { bitmap.compress(type.format, quality, it) }
        return file.absolutePath
    }
}
