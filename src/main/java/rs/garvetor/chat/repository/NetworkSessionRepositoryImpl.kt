/*
 * Stores each session value in SharedPreferences under a fixed key. Getters read the preferences
 * on every access. Setters use apply(), so the value is visible to later reads at once while the
 * disk write happens in the background. Assigning null removes the key, so the getter returns null
 * again.
 */
package rs.garvetor.chat.repository

import android.content.SharedPreferences

class NetworkSessionRepositoryImpl(private val sharedPrefs: SharedPreferences) :
    NetworkSessionRepository {

    /**
     * These strings are the stored preference names. Changing one means values already saved under
     * the old name are no longer read.
     */
    companion object {
        const val KEY_BASE_URL = "base.url"
        const val KEY_LANGUAGE = "language"
        const val KEY_USER_AGENT = "user.agent"
        const val KEY_BEARER_TOKEN = "bearer.token"
        const val KEY_USER_ID = "user.id"
    }

    override var baseUrl: String?
        get() = getValue(KEY_BASE_URL)
        set(value) = setValueKey(KEY_BASE_URL, value)

    override var language: String?
        get() = getValue(KEY_LANGUAGE)
        set(value) = setValueKey(KEY_LANGUAGE, value)

    override var userAgent: String?
        get() = getValue(KEY_USER_AGENT)
        set(value) = setValueKey(KEY_USER_AGENT, value)

    override var bearerToken: String?
        get() = getValue(KEY_BEARER_TOKEN)
        set(value) = setValueKey(KEY_BEARER_TOKEN, value)

    /**
     * contains() separates a stored 0 from an absent id. The getInt default is only reached when
     * the key exists.
     */
    override var userId: Int?
        get() = if (sharedPrefs.contains(KEY_USER_ID)) sharedPrefs.getInt(KEY_USER_ID, 0) else null
        set(value) {
            if (value == null)
                sharedPrefs.edit().remove(KEY_USER_ID).apply()
            else
                sharedPrefs.edit().putInt(KEY_USER_ID, value).apply()
        }

    /**
     * Null removes the key rather than storing anything, so getValue returns null afterward.
     */
    private fun setValueKey(key: String, value: String?) {
        if (value == null)
            sharedPrefs.edit().remove(key).apply()
        else
            sharedPrefs.edit().putString(key, value).apply()
    }

    private fun getValue(key: String): String? {
        return sharedPrefs.getString(key, null)
    }
}
