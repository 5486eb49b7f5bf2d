/*
 * Small extensions for Android views, text fields, drawables, LiveData, file uploads and numbers.
 * They inflate layouts, toggle visibility, tint images, recolour drawables and convert between
 * pixels and density units. They also style a TextInputLayout for an error, watch or format typed
 * text, deliver a LiveData value once, and wrap a file as a multipart image part. Each one works
 * on its own, with no shared state and no required call order.
 */
package com.priletia.aspen.mobile.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.google.android.material.textfield.TextInputLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * The watcher is returned so the caller can later pass it to removeTextChangedListener. Only the
 * after-change callback does any work.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
    this.addTextChangedListener(textWatcher)
    return textWatcher
}

fun File.asMultipartBody(parameterName: String): MultipartBody.Part {
    val body = this.asRequestBody("image/*".toMediaType())
    return MultipartBody.Part.createFormData(parameterName, "image", body)
}

/**
 * A null error puts back the normal background and hint colours. A non-null error swaps in the
 * error background, adds a 2-pixel stroke in errorColor when that background is a
 * GradientDrawable, and paints both hint colours with errorColor.
 */
fun TextInputLayout.showError(error: String?, errorColor: Int) {
    editText?.error = error
    background = if (error == null) {
        resources.getDrawable(R.drawable.sh_btn_secondary, context.theme)
    } else {
        resources.getDrawable(R.drawable.sh_btn_error, context.theme)
    }

    (background as? GradientDrawable)?.let {
        if (error != null) it.setStroke(2, ColorStateList.valueOf(errorColor))
    }

    // if there's an error then set the hint text color to the error color
    // else make it the normal black.
    hintTextColor = if (error == null) {
        resources.getColorStateList(R.color.app_black, null)
    } else {
        ColorStateList.valueOf(errorColor)
    }

    // if there's an error then set the default hint text color to the error color
    // else make it the normal gray.
    defaultHintTextColor = if (error == null) {
        resources.getColorStateList(R.color.app_gray, null)
    } else {
        ColorStateList.valueOf(errorColor)
    }
}

fun TextInputLayout.addPhoneNumberFormatter() {
    // Numbers are formatted as the user types, using the region code "CA".
    editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher("CA"))
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * This divides pixels by density and truncates, so 300 at density 3.0 gives 100. The sp version
 * divides by scaledDensity instead.
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.sp: Int get() = (this / Resources.getSystem().displayMetrics.scaledDensity).toInt()

/**
 * This multiplies density units by density and truncates, so 100 at density 2.75 gives 275.
 */
val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Drawable.overrideColor(@ColorInt colorInt: Int) {
    // Only gradient, shape and colour drawables are recoloured; any other drawable type is left
    // unchanged.
    when (this) {
        is GradientDrawable -> setColor(colorInt)
        is ShapeDrawable -> paint.color = colorInt
        is ColorDrawable -> setColor(colorInt)
        else -> {
            // do nothing
        }
    }
}

/**
 * observeForever needs no lifecycle. The wrapper removes itself right after passing on the first
 * value, so the observer stays registered until a value arrives.
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<in T>) {
    val wrapper = object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(this)
        }
    }
    observeForever(wrapper)
}

/**
 * A Double is truncated (2.9 gives 2), a String that isn't an integer gives null, and a Boolean
 * gives 1 or 0. Any other type gives null.
 */
fun Any.toInt(): Int? {
    return when (this) {
        is Int -> this
        is Double -> this.toInt()
        is String -> this.toIntOrNull()
        is Boolean -> if (this) 1 else 0
        else -> null
    }
}

fun ImageView.setAssetColor(@ColorInt color: Int) {
    // SRC_IN keeps the image's alpha and replaces its colours with the given colour.
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
