package com.calnelor.go.common.utils

import android.content.Context
import com.calnelor.go.common.WaltzConst
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Files under the app's own storage that keep downloaded metadata between runs.
 */
object FileUtil {

    fun getMetaDataSavePath(context: Context): String =
        context.filesDir.absolutePath + File.separator + WaltzConst.appFolderName

    /**
     * Returns null when the file is missing or can't be read back.
     */
    @Suppress("UNCHECKED_CAST")
    fun readFileFromHashMap(file: File): HashMap<String, Any>? {
        if (!file.exists()) return null
        return try {
            file.inputStream().use { ObjectInputStream(it).readObject() as HashMap<String, Any> }
        } catch (e: Exception) {
            Dlog.e("readFileFromHashMap: ${e.message}")
            null
        }
    }

    fun writeFileFromHashMap(file: File, map: HashMap<String, Any>): Boolean {
        return try {
            file.parentFile?.mkdirs()
            ObjectOutputStream(file.outputStream()).use { it.writeObject(map) }
            true
        } catch (e: Exception) {
            Dlog.e("writeFileFromHashMap: ${e.message}")
            false
        }
    }
}
