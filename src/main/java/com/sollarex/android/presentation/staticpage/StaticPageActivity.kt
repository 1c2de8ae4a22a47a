/*
 * Shows one static text page chosen by a SubMenu passed in the intent under "submenu". initIntent
 * reads the SubMenu, initUI titles the toolbar with it, and initProcess asks the view model for
 * the page at its pathPage before observing the result. Success renders one HTML field of the
 * first returned item, picked by the SubMenu id. Failure shows an error state with a reload
 * action, and Empty shows a not-found state. start is the entry point and stores the SubMenu under
 * the same key that initIntent reads.
 */
package com.sollarex.android.presentation.staticpage

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.model.SubMenu
import com.sollarex.android.domain.staticpage.model.StaticPage
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.visible
import java.io.IOException
import kotlinx.android.synthetic.main.activity_static_page.*
import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

class StaticPageActivity : ActHumanityBaseActivity() {

    /**
     * Must be assigned in initIntent before initUI, initProcess or the reload lambda read it;
     * reading a lateinit property before assignment throws.
     */
    private lateinit var subMenu: SubMenu

    override fun getLayoutResource(): Int {
        return R.layout.activity_static_page
    }

    override fun initLib() { }

    override fun initIntent() {
        intent.apply {
            // The key has to match the one used in start, or no SubMenu is found.
            subMenu = getParcelableExtra("submenu")
        }
    }

    override fun initUI() {
        setupToolbar(toolbar, subMenu.title, showBackButton = true)
    }

    private val staticPageViewModel: StaticPageViewModel by viewModel()

    override fun initProcess() {
        staticPageViewModel.getStaticPage(subMenu.pathPage)
        initObserver()
    }

    private fun initObserver() {

        staticPageViewModel.staticPage.observe(this, Observer {

            when (it) {
                is Result.Loading -> pbStaticPage.visible()

                is Result.Success -> {
                    pbStaticPage.gone()
                    showData(it.data)
                }
                is Result.Failure -> {
                    pbStaticPage.gone()
                    with(msvStaticPage) {
                        // An IOException selects the no-connection label, message and icon; every
                        // other throwable gets the generic texts.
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
                        val icon = if(it.throwable is IOException) {
                            this@StaticPageActivity.resources.getDrawable(R.drawable.ic_img_error_no_connection)
                        } else {
                            this@StaticPageActivity.resources.getDrawable(R.drawable.ic_img_error_something_wrong)
                        }
                        val dataReload =
                            getString(R.string.action_reload) to {
                                // The retry asks again for the page path of the first request.
                                staticPageViewModel.getStaticPage(subMenu.pathPage)
                            }
                        showErrorStateSOLLAREX(message, label, icon,
                            dataReload)
                    }
                }
                is Result.Empty -> {
                    // Empty is handled apart from Failure: it shows a not-found title, body and
                    // icon and offers no reload action.
                    pbStaticPage.gone()
                    with(msvStaticPage) {
                        val title = getString(R.string.title_page_not_found)
                        val icon = this@StaticPageActivity.resources.getDrawable(R.drawable.ic_img_error_not_found)
                        val body =  getString(R.string.error_page_not_found)
                        showEmptyStateSOLLAREX(body, icon, title)
                    }
                }
            }

        })

    }

    /**
     * Reads only data[0], so the list needs at least one item or indexing throws. The field comes
     * from subMenu.id: for example, id 4 shows privacyPolicyId. Any id outside 3 to 6 leaves
     * tvContent as it was.
     */
    fun showData(data: List<StaticPage>) {
        when(subMenu.id) {
            3 -> tvContent.text = toReadableHtml(data[0].termOfUseId)
            4 -> tvContent.text = toReadableHtml(data[0].privacyPolicyId)
            5 -> tvContent.text = toReadableHtml(data[0].aboutUsId)
            6 -> tvContent.text = toReadableHtml(data[0].contactUsId)
        }
    }

    private fun toReadableHtml(htmlText: String): Spanned {
        // On API 24 (N) and above the overload with a flags argument is used, in compact mode;
        // older devices use the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(htmlText)
    }

    override fun initAction() { }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                // The toolbar's home arrow acts as back. The call still falls through to super,
                // and super's result is returned.
                android.R.id.home -> onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Uses Anko's startActivity, which puts the pair into the intent extras, so SubMenu has to
         * be Parcelable for getParcelableExtra to read it back.
         */
        fun start(context: Context, subMenu: SubMenu) = context.startActivity<StaticPageActivity>(
            "submenu" to subMenu
        )
    }
}
