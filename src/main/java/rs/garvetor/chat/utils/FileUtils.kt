/*
 * Copies the bytes behind an Android content Uri into a local file named from the provider's
 * display name. copy takes that name from getFileNameFromUri, opens the Uri read-only and streams
 * it into destinationFolder, where nested use blocks close the output stream, the input stream and
 * then the descriptor.
 */
package rs.garvetor.chat.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

class FileUtils {

    companion object {
        fun getFileNameFromUri(context: Context, uri: Uri): String? {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                return try {
                    val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // If the cursor has no rows, getString throws and the catch returns null
                    // instead.
                    cursor.moveToFirst()
                    val name = cursor.getString(nameIndex)
                    name
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    cursor.close()
                }
            }
            return null
        }

        @Throws(FileNotFoundException::class)
        fun copy(context: Context, sourceUri: Uri, destinationFolder: File): File {
            val descriptor = context.contentResolver.openFileDescriptor(sourceUri, "r", null)
            val inputFile = FileInputStream(descriptor?.fileDescriptor)
            // Keep only the last path segment so the provider's name cannot leave the destination folder
            val fileName = getFileNameFromUri(context, sourceUri)?.let { File(it).name }
            // With no display name the copy is written as tmp, and FileOutputStream overwrites any
            // existing file of that name, so repeated unnamed copies replace each other.
            val file = File(destinationFolder, fileName ?: "tmp")
            descriptor.use {
                inputFile.use {
                    FileOutputStream(file).use { output -> inputFile.copyTo(output) }
                }
            }
            return file
        }

    }

}
