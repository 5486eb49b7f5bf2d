/*
 * Shared constants for validation patterns, date and time formats, intent keys and limits, plus
 * helpers for random strings, menu title styling, saving a network response body to disk and
 * opening a file in another app. saveFile and openFile can be used in turn. The first writes into
 * a given directory and returns the File or null. The second hands that File to a viewer, through
 * a content URI on Android N and later.
 */
package com.priletia.aspen.mobile.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.random.Random
import okhttp3.ResponseBody
import timber.log.Timber

object MiscUtilities {

    /**
     * Requires at least one digit, one lowercase letter, one uppercase letter and one of the
     * listed symbols, no whitespace anywhere, and 8 or more characters in total.
     */
    const val PASSWORD_REGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[,.!?*_@#$%^&+=])(?=\\S+$).{8,}$"
    const val WEBSITE_REGEX = "^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?\$"
    const val APP_DATE_FORMAT = "MMM dd, yyyy"
    const val APP_TIME_FORMAT = "hh:mm a"
    const val SERVER_TIME_FORMAT = "HH:mm:ss"
    const val SLOT_TIME_FORMAT = "HH:mm"
    const val AVAILABLE_TIME_FORMAT = "HHmm"
    const val SERVER_DATE_FORMAT = "yyyy-MM-dd"
    const val IMAGE_FILE_NAME = "image"
    const val PASSWORD_MIN_CHARACTERS = 8
    const val COUNTRY_CODE = "CA"
    const val URL_PRIVACY_POLICY= "https://service.company.example/privacy-policy"
    const val PER_PAGE_ITEMS = 21
    const val PUSH_NOTIFICATION_EXTRAS_KEY = "key_push_notification"
    const val IS_SIGN_OUT_EXTRAS_KEY = "is_sign_out"
    const val ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED"
    const val MAX_INVITATION_EMAILS = 10

    fun getRandomString(): String {
        // The '0'..'z' range covers ASCII 48 to 122, which is 75 characters. Besides digits and
        // letters, it includes symbols such as ':', '@', '[' and '_'; each of the 32 picks is
        // drawn from all of them.
        val charPool : Array<Char> = ('0'..'z').toList().toTypedArray()

        return (1..32)
            .map { charPool.random(Random) }
            .joinToString("")
    }

    /**
     * itemId must exist in menu, since getMenuItem returns a non-null MenuItem. colorId is applied
     * as a color value, and both spans cover the whole title.
     */
    fun setupMenuItem(menu: Menu, @IdRes itemId: Int, @ColorInt colorId: Int) {
        val buttonItem = getMenuItem(menu, itemId)
        val buttonTitle = SpannableString(buttonItem.title)
        buttonTitle.setSpan(ForegroundColorSpan(colorId), 0, buttonTitle.length, 0)
        buttonTitle.setSpan(TypefaceSpan("sans-serif-condensed"), 0, buttonTitle.length, 0)
        buttonItem.title = buttonTitle
    }

    fun getMenuItem(menu: Menu, itemId: Int): MenuItem {
        return menu.findItem(itemId)
    }

    /**
     * Streams the body in 4 KB chunks to fileName with fileExtension in cacheDir, replacing any
     * earlier file of that name. A null body or any failure returns null. deleteOnExit removes the file only when
     * the VM exits.
     */
    fun saveFile(body: ResponseBody?, fileName: String, fileExtension: String, cacheDir: File?): File? {
        var input: InputStream? = null
        // removePrefix lets an extension be passed with or without its dot: "pdf" and ".pdf" both
        // give fileName.pdf.
        val file = File(cacheDir, "$fileName.${fileExtension.removePrefix(".")}")
        var output: OutputStream? = null
        try {
            input = body?.byteStream()
            output = FileOutputStream(file)
            val buffer = ByteArray(4 * 1024)
            while (true) {
                // A null body leaves input null, so this throws and the catch path ends in
                // returning null.
                val read: Int = input!!.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.flush()
            return file
        } catch (e: Exception) {
            Timber.e(e.localizedMessage)
            file.deleteOnExit()
        } finally {
            try {
                input?.close()
                output?.close()
            } catch (e: Exception) {
                Timber.e(e.localizedMessage)
                file.deleteOnExit()
                return null
            }
        }

        return null
    }

    /**
     * On Android N and later, a content URI from FileProvider is used. Its authority packageName +
     * ".provider" must match a declared provider whose paths include file, or getUriForFile
     * throws. Older versions get a plain file URI. When starting the activity fails, for example
     * with no app to handle the intent, the exception is only logged.
     */
    fun openFile(context: Context, file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    context.startActivity(this)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        } else {
            Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    context.startActivity(this)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

}
