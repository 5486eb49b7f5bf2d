/*
 * Reads string entries from the application meta-data in the app manifest, with a required lookup
 * for the chat API URL that throws RuntimeException when the entry is missing.
 */
package rs.garvetor.chat.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

private const val CHAT_API_URL_KEY = "CHAT_API_URL"

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getMetaData(key: String): String? =
    this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA).metaData?.getString(
        key
    )

fun Context.getChatApiUrl(): String = getMetaData(CHAT_API_URL_KEY)
    ?: throw RuntimeException("CHAT_API_URL not defined")
