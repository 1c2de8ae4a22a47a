/*
 * Starts the app by subscribing to two push topics, asking for an access token after a short wait,
 * and opening the main screen once the token request succeeds. initProcess starts the token
 * request on a coroutine and attaches an observer to the view model's token result. Loading shows
 * the progress bar and the default state. Success moves on to MainActivity, passing the flag read
 * in initIntent. Failure shows an error state whose reload action repeats the request, with text
 * and icon chosen by whether the failure is an IOException.
 */
package com.sollarex.android.presentation.splash

import android.arch.lifecycle.Observer
import com.sollarex.android.R
import com.sollarex.android.presentation.AuthViewModel
import com.sollarex.android.presentation.main.MainActivity
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.google.firebase.messaging.FirebaseMessaging
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.visible
import com.zenbevex.nucleosnucleo.presentation.BaseActivity
import java.io.IOException
import kotlinx.android.synthetic.main.activity_splash_screen.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.viewmodel.ext.android.viewModel

class SplashScreenActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_splash_screen

    private val authViewModel: AuthViewModel by viewModel()
    /**
     * Comes from the "key_to_act_tv" extra and stays false when that extra is absent; it is handed
     * unchanged to MainActivity.start.
     */
    private var intentFromActNews = false

    override fun initIntent() {
        intentFromActNews = intent.getBooleanExtra("key_to_act_tv", false)
    }

    override fun initLib() {
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/live")
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/vod")
    }

    override fun initUI() {}

    override fun initProcess() {
        GlobalScope.launch {
            // The 500 ms wait happens inside the coroutine, so initObserver below runs at once
            // without waiting for the request.
            delay(500)
            getAccessToken()
        }
        initObserver()
    }

    override fun initAction() {}

    fun getAccessToken() {
        authViewModel.getAccessToken(
            appId = "sollarex", appSecret = "YOUR_PASSWORD")
    }

    private fun initObserver() {
        authViewModel.getAccessToken.observe(this, Observer {
            when (it) {
                is Result.Loading -> {
                    pbAuth.visible()
                    msvSplashScreen.showDefaultStateSOLLAREX()
                }
                is Result.Success -> {
                    pbAuth.gone()
                    toNextActivity()
                }
                is Result.Failure -> {
                    pbAuth.gone()
                    with(msvSplashScreen) {
                        // An IOException selects the no-connection label, message and icon; any
                        // other throwable gets the generic "something wrong" set.
                        val label = if (it.throwable is IOException) {
                            getString(R.string.label_no_internet_connection)
                        } else {
                            getString(R.string.label_something_wrong)
                        }
                        val message = if (it.throwable is IOException) {
                            getString(R.string.message_error_no_internet_connection)
                        } else {
                            getString(R.string.message_error_recheck_soon)
                        }
                        // The pair holds the action label and a lambda. The reload sends the same
                        // credentials again, so the new Loading, Success or Failure reaches this
                        // same observer.
                        val dataReload = getString(R.string.action_reload) to {
                            getAccessToken()
                        }
                        val icon = if(it.throwable is IOException) {
                            this@SplashScreenActivity.resources.getDrawable(R.drawable.ic_img_error_no_connection)
                        } else {
                            this@SplashScreenActivity.resources.getDrawable(R.drawable.ic_img_error_something_wrong)
                        }
                        showErrorStateSOLLAREX(message, label, icon,
                            dataReload)
                    }
                }
            }
        })
    }

    fun toNextActivity() {
        // The flag from initIntent is passed on here, so MainActivity gets false when the splash
        // was opened without that extra.
        MainActivity.start(this, intentFromActNews)
        finishActivity()
    }


}
