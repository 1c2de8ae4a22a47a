/*
 * Abstract base activity that wraps each activity's context in the same fixed Indonesian locale as
 * the application, so activity resources resolve in that language.
 */
package com.sollarex.android.base

import android.content.Context
import com.sollarex.android.util.enums.LanguageType
import com.sollarex.android.util.helper.LocaleHelper
import com.zenbevex.nucleosnucleo.presentation.BaseActivity

abstract class ActHumanityBaseActivity : BaseActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LocaleHelper.onAttach(
                newBase,
                LanguageType.INDONESIA_ANDROID.code
            )
        )
    }
}
