/*
 * Validates the text of registered views against their rules, using one map that register and
 * unregister edit and every validate call reads. Text comes from getText and errors go out through
 * setError; both handle only TextInputLayout and EditText and log any other type. Per-subject
 * checks either collect every failing message or stop at the first failure and show it. The
 * validateAll variants run a per-subject check on each key and carry on after a failure, so every
 * subject is checked.
 */
package com.priletia.aspen.mobile.library.input_validator

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

class ZCValidatorImpl<T> : ZCValidator<T> {


    /**
     * Keyed by subject, so registering the same subject again replaces its rules and callback.
     */
    private val editTextList: HashMap<T, ZCEditTextData> = HashMap()

    override fun register(
        subject: T?,
        rules: List<ZCRule>,
        completion: ((List<String>) -> Unit)?
    ) {
        subject?.let {
            editTextList[it] = ZCEditTextData(rules, completion)
        }
    }

    override fun unregister(subject: T?) {
        subject?.let {
            if (editTextList.containsKey(it)) {
                editTextList.remove(it)
            }
        }
    }

    override fun unregisterAll() {
        editTextList.clear()
    }

    /**
     * Collects every failing rule's message in rule order; an empty list means the text passed,
     * and a null or unregistered subject also gives an empty list.
     */
    override fun validate(subject: T?): List<String> {
        val result = mutableListOf<String>()
        subject?.let {
            editTextList[it]?.let { data ->
                val text = getText(it)
                for (rule in data.rules) {
                    if (!rule.validate(text)) {
                        result.add(rule.errorMessage)
                    }
                }
            }
        }
        return result
    }

    /**
     * Stops at the first failing rule and shows only that rule's message, and only when showError
     * is set; a null subject counts as passing.
     */
    override fun validate(subject: T?, showError: Boolean): Boolean {
        if (subject == null) return true

        editTextList[subject]?.let { data ->
            val text = getText(subject)
            for (rule in data.rules) {
                if (!rule.validate(text)) {
                    if (showError) setError(subject, rule.errorMessage)

                    return false
                }
            }
        }

        // Reached when every rule passes or the subject is unregistered; the empty message clears
        // any error shown earlier.
        setError(subject, "")
        return true
    }

    /**
     * Runs the full message check and hands the messages to the stored callback, if there is one;
     * a null subject returns false here, whereas validate(subject, showError) returns true.
     */
    override fun validateWithCompletion(subject: T?): Boolean {
        subject?.let {
            val result = validate(it)
            editTextList[it]?.also { data ->
                data.completion?.invoke(result)
            }
            return result.isEmpty()
        } ?: return false
    }

    override fun validateAll(): Boolean {
        var result = true
        // Never returns early, so every subject is checked; one failure is enough to make the
        // result false.
        for (editText in editTextList.keys) {
            // Errors are never shown on this path, but subjects that pass still have their old
            // error cleared.
            if (!validate(editText, false)) {
                result = false
            }
        }
        return result
    }

    override fun validateAll(showErrors: Boolean): Boolean {
        var result = true
        for (editText in editTextList.keys) {
            if (!validate(editText, showErrors)) {
                result = false
            }
        }
        return result
    }

    override fun validateAllWithCompletion(): Boolean {
        var result = true
        for (editText in editTextList.keys) {
            // Each subject's callback runs even after an earlier subject has failed.
            if (!validateWithCompletion(editText)) {
                result = false
            }
        }
        return result
    }

    override fun getText(subject: T?): String {
        return when (subject) {
            is TextInputLayout -> {
                subject.editText?.text.toString()
            }
            is EditText -> {
                subject.text.toString()
            }
            else -> {
                // An unsupported type reads as empty text, and the rules then check that empty
                // string.
                Timber.e("View type (subject) not supported")
                ""
            }
        }
    }

    override fun setError(subject: T?, errorMsg: String) {
        when(subject) {
            is TextInputLayout -> {
                subject.error = errorMsg
            }
            is EditText -> {
                // An empty message is turned into null, so it clears the error instead of setting
                // an empty one.
                subject.error = errorMsg.ifEmpty { null }
            }
            else -> {
                Timber.e("View type (subject) not supported")
            }
        }
    }
}
