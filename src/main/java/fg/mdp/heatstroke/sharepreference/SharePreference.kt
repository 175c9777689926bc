/*
 * Wraps one private SharedPreferences file that holds the session token, username, full name,
 * push-notification token and a home page value. setUserLogin writes the session fields, token and
 * hasToken read them back, and clear wipes the file. Missing strings read back as empty, so
 * callers test for emptiness, not null.
 */
package fg.mdp.heatstroke.sharepreference

import android.content.Context
import android.content.SharedPreferences
import fg.mdp.heatstroke.model.LoginModel

class SharePreference(context: Context) {
    val PREFERENCE_NAME = "AuthenSharedPre"
    val PREFERENCE_FS_TOKEN = "fsToken"
    val PREFERENCE_FS_USERNAME = "fsUser"
    val PREFERENCE_USER_FULLNAME = "fsName"
    val PREFERENCE_NOTIFICATION_TOKEN = "token"
    val PREFERENCE_HOMEPAGE = "homepage"
    val preference: SharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    val token: String
        get() = preference.getString(PREFERENCE_FS_TOKEN, "")!!

    fun setUserLogin(loginModel: LoginModel) {
        val editor = preference.edit()
        editor.putString(PREFERENCE_FS_TOKEN, loginModel.getToken())
        editor.putString(PREFERENCE_FS_USERNAME, loginModel.getUsername())
        // Name and surname are joined with no separator, so "Ann" and "Lee" are stored as
        // "AnnLee".
        editor.putString(PREFERENCE_USER_FULLNAME, loginModel.getName() + loginModel.getSurname())
        editor.apply()
    }

    var notificationToken: String
        get() = preference.getString(PREFERENCE_NOTIFICATION_TOKEN, "")!!
        set(value) {
            val editor = preference.edit()
            editor.putString(PREFERENCE_NOTIFICATION_TOKEN, value)
            editor.apply()
        }

    /**
     * The empty default means a token that was never set, or was cleared, counts as absent.
     */
    fun hasToken(): Boolean {
        return preference.getString(PREFERENCE_FS_TOKEN, "")!!.isNotEmpty()
    }

    /**
     * Removes every key, including the notification token and home page, so notificationToken
     * reads empty until it is written again.
     */
    fun clear() {
        val editor = preference.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Reads the same key that notificationToken uses.
     */
    fun ReadTokenKey(mContext: Context): String {
        return preference.getString(PREFERENCE_NOTIFICATION_TOKEN, "")!!
    }

    fun WriteTokenKey(tokenKey: String, mContext: Context) {
        try {
            val editor = preference.edit()
            editor.putString(PREFERENCE_NOTIFICATION_TOKEN, tokenKey)
            // commit() writes synchronously, unlike apply() used elsewhere, under the key that
            // notificationToken reads.
            editor.commit()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    var homePage: String
        get() = preference.getString(PREFERENCE_HOMEPAGE, "")!!
        set(areaId) {
            val editor = preference.edit()
            editor.putString(PREFERENCE_HOMEPAGE, areaId)
            editor.apply()
        }
}
