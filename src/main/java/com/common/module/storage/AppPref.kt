/*
 * Wraps one private preferences file, "user_data", for typed reads and writes, kept as a single
 * instance per process. initialize must run before getInstance; otherwise the cast in getInstance
 * throws. Reads pick the getter from the reified type parameter, writes pick the putter from the
 * runtime type of the value, so a key must be read back as the same type it was written with. The
 * key constants name the stored flags.
 */
package com.common.module.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * The context is used only to open the preferences file and is not kept as a property.
 */
class AppPref(mContext: Context) {
    var sharedPreferences: SharedPreferences =
        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @SuppressLint("CommitPrefEdits")
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        val editor = sharedPreferences.edit()
        editor.action()
        editor.apply()
    }

    /**
     * Operator form of getValue, usable as sharedPreferences[key, default] inside this class; any
     * type other than the five listed throws NotImplementedError.
     */
    inline operator fun <reified T : Any> SharedPreferences.get(
        key: String, defaultValue: T,
    ): T = when (T::class) {
        String::class -> getString(key, defaultValue as? String ?: "") as T
        Int::class -> getInt(key, defaultValue as? Int ?: 0) as T
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
        Float::class -> getFloat(key, defaultValue as? Float ?: 0f) as T
        Long::class -> getLong(key, defaultValue as? Long ?: 0) as T
        else -> TODO("Not yet implemented")
    }

    /**
     * The branch is chosen by T, e.g. getValue(EEA_USER_KEY, false) reaches getBoolean. The
     * fallbacks after "as?" are not reached, because defaultValue already has type T.
     */
    inline fun <reified T : Any> getValue(key: String, defaultValue: T): T = with(sharedPreferences) {
        return if (T::class == String::class) {
            getString(key, defaultValue as? String ?: "") as T
        } else if (T::class == Int::class) {
            getInt(key, defaultValue as? Int ?: 0) as T
        } else if (T::class == Boolean::class) {
            getBoolean(key, defaultValue as? Boolean ?: false) as T
        } else if (T::class == Float::class) {
            getFloat(key, defaultValue as? Float ?: 0f) as T
        } else if (T::class == Long::class) {
            getLong(key, defaultValue as? Long ?: 0) as T
        } else {
            TODO("Not yet implemented")
        }
    }


    /**
     * Each branch opens its own editor and applies it. Any other type is saved as its text: a
     * Double 1.5 becomes "1.5", so a later getValue with a Float default makes getFloat meet a
     * String and throw.
     */
    fun setValue(key: String, value: Any) = with(sharedPreferences) {
        if (value is String) {
            edit().putString(key, value).apply()
        } else if (value is Int) {
            edit().putInt(key, value).apply()
        } else if (value is Boolean) {
            edit().putBoolean(key, value).apply()
        } else if (value is Float) {
            edit().putFloat(key, value).apply()
        } else if (value is Long) {
            edit().putLong(key, value).apply()
        } else {
            edit().putString(key, value.toString()).apply()
        }
    }

    companion object {
        private const val PREF_NAME = "user_data"

        const val IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE"
        const val EEA_USER_KEY = "EEA_USER"
        const val ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY"
        const val IS_STATUS_CHANGED = "isStatusChanged"
        const val IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING"
        const val SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY"
        const val REMOVE_ADS_KEY = "REMOVE_ADS_KEY"


        /**
         * Null until initialize runs.
         */
        private var instance: AppPref? = null

        /**
         * Only the first call creates the instance; later calls, even with another context, change
         * nothing. The check is not synchronized.
         */
        fun initialize(context: Context) {
            if (instance == null) {
                instance = AppPref(context)
            }
        }

        /**
         * Throws when initialize has not run, since null cannot be cast to AppPref.
         */
        @Synchronized
        fun getInstance(): AppPref {
            return instance as AppPref
        }
    }
}
