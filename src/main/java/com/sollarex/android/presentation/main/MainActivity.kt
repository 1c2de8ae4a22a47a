/*
 * Hosts the main screen: a four-page view pager of home, program, popular and TV fragments driven
 * by a bottom navigation bar, a drawer with a list of sub-menu links, a scrolling headline ticker
 * and a language spinner. The initIntent, initUI, initAction and initProcess hooks read the launch
 * extras, build the views, wire the click listeners and request headline and language data.
 * Headline results come back through an observer registered in initLib. Choosing a different
 * language saves the locale, shows a blocking dialog and, in a coroutine tied to the activity's
 * job, rebuilds the menus and pager and restores the open tab. Fragments and the sub-menu adapter
 * call back into this activity to switch tabs, flag live TV, refresh headlines or open links.
 */
package com.sollarex.android.presentation.main

import android.app.PendingIntent
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.banner.model.Headline
import com.sollarex.android.domain.model.SubMenu
import com.sollarex.android.presentation.adapter.ActPagerAdapter
import com.sollarex.android.presentation.adapter.LanguageOptionAdapter
import com.sollarex.android.presentation.adapter.SubMenuAdapter
import com.sollarex.android.presentation.language.LanguageViewModel
import com.sollarex.android.presentation.main.home.HomeFragment
import com.sollarex.android.presentation.news.popular.PopularFragment
import com.sollarex.android.presentation.notification.NotificationActivity
import com.sollarex.android.presentation.program.ProgramFragment
import com.sollarex.android.presentation.search.SearchActivity
import com.sollarex.android.presentation.staticpage.StaticPageActivity
import com.sollarex.android.presentation.tv.TvFragment
import com.sollarex.android.util.emptyString
import com.sollarex.android.util.enums.LanguageType
import com.sollarex.android.util.enums.MainMenuType
import com.sollarex.android.util.helper.LocaleHelper
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.extensions.visible
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

import kotlinx.android.synthetic.main.activity_main.*

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Implements every listener interface itself, so the bottom bar, home fragment, sub-menu adapter
 * and spinner all report back to this one object; implementing CoroutineScope lets
 * reloadViewPagerAndMenu call launch directly.
 */
class MainActivity : ActHumanityBaseActivity()
    , BottomNavigationView.OnNavigationItemSelectedListener
    , HomeFragment.OnHomeMenuListener
    , SubMenuAdapter.OnSubMenuListener
    , CoroutineScope
    , AdapterView.OnItemSelectedListener {

    override fun getLayoutResource(): Int = R.layout.activity_main

    private val bannerViewModel by viewModel<BannerViewModel>()
    private lateinit var pagerAdapter: ActPagerAdapter
    private lateinit var languageOptionAdapter: LanguageOptionAdapter
    private lateinit var subMenuAdapter: SubMenuAdapter
    private val languageViewModel by viewModel<LanguageViewModel>()

    // Set from the live-notification extra; when true, initUI opens the live tab with the badge
    // instead of hiding the badge.
    private var isFromNotification = false
    private var intentFromActNews = false
    // Starts at 0, the first pager page, and is public so code outside this class can read which
    // tab is showing.
    var currentPagePosition: Int = 0

    // Holds the Indonesian code only until initProcess replaces it with the locale LocaleHelper
    // has saved.
    private var language = LanguageType.INDONESIA.code

    private val job = Job()
    // Coroutines launched here run on the main thread and are children of job, so cancelling job
    // in onDestroy stops them all.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    companion object {
        /**
         * Passes the flag under the same key that initIntent reads; when it is true,
         * setupBottomNavigationWithViewPager opens the live tab at startup.
         */
        fun start(context: Context, intentFromActNews: Boolean) {
            context.startActivity<MainActivity>("key_to_act_tv" to intentFromActNews)
        }

        /**
         * The extra tells initUI to open the live tab with the bouncing badge. FLAG_UPDATE_CURRENT
         * gives an existing PendingIntent this extra; FLAG_ONE_SHOT lets it be sent only once.
         */
        fun getPendingIntent(context: Context, isFromLiveNotification: Boolean): PendingIntent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("key_live_notification", isFromLiveNotification)
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun initLib() {
        // Registers the observer with this activity as lifecycle owner, so results that arrive
        // after initProcess or onUpdateHeadline request data update the ticker only while the
        // activity is active.
        bannerViewModel.getHeadline.observe(this, onHeadlineResult)
    }

    // Only Success changes the ticker; Loading, Failure, Empty and any other state leave the
    // previous text in place.
    private val onHeadlineResult = Observer<Result<List<Headline>>> { it ->
        when (it) {
            is Result.Loading, is Result.Failure, is Result.Empty -> {
            }
            is Result.Success -> {
                showHeadlineRunningText(it.data)
            }
            else -> {
            }
        }
    }

    // Created on first use and shared by all three language branches of onItemSelected. It is
    // neither cancelable nor closed by an outside touch, so the user cannot act on the screen
    // until reloadViewPagerAndMenu dismisses it.
    private val changingLanguageProgressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            isIndeterminate = true
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun initIntent() {
        // Both flags default to false when the activity is launched without the extras, for
        // example from the launcher.
        isFromNotification = intent.getBooleanExtra("key_live_notification", false)
        intentFromActNews = intent.getBooleanExtra("key_to_act_tv", false)
    }

    override fun initUI() {
        setupToolbar(toolbar, emptyString(), showBackButton = false)
        setupNavigationDrawer()
        setupBottomNavigationWithViewPager()
        setupSpinner()
        setupMainMenu()
        // Without the notification flag the live badge starts hidden; onLiveTV can show it later.
        if (isFromNotification) onLiveTV(isFromNotification) else imgLive.visibility = View.GONE
    }

    override fun initAction() {
        bnvMain.setOnNavigationItemSelectedListener(this)
        btnSearch.onClick {
            SearchActivity.start(this)
        }
        btnNotif.onClick {
            NotificationActivity.start(this)
        }
        imgLive.onClick {
            // Setting selectedItemId goes through the bottom bar's selection listener, which moves
            // the pager to the live page.
            bnvMain.selectedItemId = R.id.menuTvLive
        }
        // The overflow icon opens the language spinner's dropdown, so the spinner itself does not
        // need to be tapped.
        imgMore.onClick { spnLanguage.performClick() }
        vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPagePosition = position
            }

        })
    }

    override fun initProcess() {
        // Reads the saved locale so this screen and its spinner match the language chosen in an
        // earlier session.
        language = LocaleHelper.getLocale(this)
        when (language) {
            LanguageType.INDONESIA_ANDROID.code -> spnLanguage.getItemAtPosition(0)
            LanguageType.ENGLISH.code -> spnLanguage.getItemAtPosition(1)
            else -> spnLanguage.getItemAtPosition(2)
        }
        // Both requests run on every start; the headline result is delivered to onHeadlineResult.
        bannerViewModel.getHeadline()
        languageViewModel.getLanguage()
    }

    private fun setupNavigationDrawer() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.action_drawer_open, R.string.action_drawer_close)
        drawer.setDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState()
    }

    override fun onBackPressed() {
        // The first back press closes an open drawer; finishActivity runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            finishActivity()
        }
    }

    private fun setupBottomNavigationWithViewPager() {
        bnvMain.itemIconTintList = null
        // Marks Home as checked before the pager has an adapter, so the bar shows Home by default.
        onNavigationItemSelected(bnvMain.menu.findItem(R.id.menuHome))
        setupViewPager()
        // When opened with the key_to_act_tv flag, both the bar item and the pager page are set,
        // so each shows the live tab at startup.
        if (intentFromActNews) {
            bnvMain.selectedItemId = R.id.menuTvLive
            vpMain.setCurrentItem(MainMenuType.LIVE.position, true)
        }
    }

    fun setupViewPager() {
        // Called again from reloadViewPagerAndMenu; each call builds a fresh list of fragments so
        // their texts come from the newly set locale.
        pagerAdapter = ActPagerAdapter(supportFragmentManager, getMainFragments())
        vpMain.adapter = pagerAdapter
        // With four pages, a limit of 5 keeps every fragment alive and avoids recreating it when
        // the user switches tabs.
        vpMain.offscreenPageLimit = 5
        vpMain.setSwipeEnabled(false)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The item is checked before its id is matched, so an unknown id is still checked even
        // though the method returns false.
        item.isChecked = true
        when (item.itemId) {
            R.id.menuHome -> {
                // Each tab maps to its MainMenuType position; returning true tells the bottom bar
                // to show the item as selected.
                vpMain.setCurrentItem(MainMenuType.HOME.position, true)
                return true
            }
            R.id.menuPopular -> {
                vpMain.setCurrentItem(MainMenuType.POPULAR.position, true)
                return true
            }
            R.id.menuProgram -> {
                vpMain.setCurrentItem(MainMenuType.PROGRAM.position, true)
                return true
            }
            R.id.menuTvLive -> {
                vpMain.setCurrentItem(MainMenuType.LIVE.position, true)
                return true
            }
        }
        return false
    }

    private fun showHeadlineRunningText(datas: List<Headline>) {
        val tempHeadLine = StringBuilder()
        for (headline in datas) {
            // Only headlines whose isActive is the string "1" are shown. For example, active names
            // A and B with one inactive C give "\t A" then four tabs, then "\t B" then four tabs,
            // so the tabs space out the items on the ticker.
            when (headline.isActive) {
                "1" -> {
                    tempHeadLine.append("\t ${headline.name}")
                    tempHeadLine.append("\t\t\t\t")
                }
            }
        }
        tvHeadlineRunningText.text = tempHeadLine
        // A TextView scrolls a marquee only while it is selected, so this starts the running text.
        tvHeadlineRunningText.isSelected = true
    }

    private fun getMainFragments(): List<BaseFragment> {
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(HomeFragment())
        fragments.add(ProgramFragment())
        fragments.add(PopularFragment())
        fragments.add(TvFragment())
        return fragments
    }

    fun getSubMenu(): List<SubMenu> {
        val subMenus = arrayListOf<SubMenu>()
        // The ids are what onSubMenuClick switches on: 0 to 2 open web pages, and 3 to 6 carry a
        // page key and open a static page.
        subMenus.add(SubMenu(0, getString(R.string.menu_act_id)))
        subMenus.add(SubMenu(1, getString(R.string.menu_act_news)))
        subMenus.add(SubMenu(2, getString(R.string.menu_act_donasi)))
        subMenus.add(SubMenu(3, getString(R.string.menu_terms_of_use), "terms_of_use"))
        subMenus.add(SubMenu(4, getString(R.string.menu_privacy), "privacy"))
        subMenus.add(SubMenu(5, getString(R.string.menu_about_us), "tentang_kami"))
        subMenus.add(SubMenu(6, getString(R.string.menu_contact_us), "hubungi_kami"))
        return subMenus
    }

    private fun setupMainMenu() {
        subMenuAdapter = SubMenuAdapter(this, getSubMenu())
        subMenuAdapter.listener = this
        // setHasFixedSize is allowed because the list size depends only on getSubMenu, which
        // always returns the same seven entries.
        rvListMenuAct.layoutManager = LinearLayoutManager(this)
        rvListMenuAct.setHasFixedSize(true)
        rvListMenuAct.adapter = subMenuAdapter
    }

    private fun setupSpinner() {
        with(this) {
            // Flags and labels must stay in the same order as the spinner positions onItemSelected
            // handles: 0 Indonesian, 1 English, 2 Arabic.
            val iconHeaderArray = mutableListOf(
                R.drawable.ic_appbar_flag_ina,
                R.drawable.ic_appbar_flag_eng,
                R.drawable.ic_appbar_flag_arab
            )
            val listLanguageArray = mutableListOf(
                getString(R.string.locally_id),
                getString(R.string.locally_en),
                getString(R.string.locally_ar)
            )
            languageOptionAdapter =
                LanguageOptionAdapter(this@MainActivity, iconHeaderArray, listLanguageArray)
            spnLanguage.adapter = languageOptionAdapter
            // The listener is set before setSelection, so the initial selection also reaches
            // onItemSelected; its locale check stops a reload when the selected language is
            // already the saved one.
            spnLanguage.onItemSelectedListener =  this@MainActivity
            when (LocaleHelper.getLocale(this)) {
                LanguageType.INDONESIA_ANDROID.code -> spnLanguage.setSelection(0)
                LanguageType.ENGLISH.code -> spnLanguage.setSelection(1)
                else -> spnLanguage.setSelection(2)
            }
        }
    }

    override fun navigateMainMenu(position: Int) {
        vpMain.setCurrentItem(position, true)
        // Positions that match none of Program, Popular or Live, such as Home, move the pager but
        // leave the bottom bar's checked item unchanged.
        when {
            position == MainMenuType.PROGRAM.position -> bnvMain.selectedItemId = R.id.menuProgram
            position == MainMenuType.POPULAR.position -> bnvMain.selectedItemId = R.id.menuPopular
            position == MainMenuType.LIVE.position -> bnvMain.selectedItemId = R.id.menuTvLive
        }
    }

    override fun onSubMenuClick(data: SubMenu) {
        val intent = Intent(Intent.ACTION_VIEW)
        when {
            // Ids 3 to 6 open in-app static pages, and the whole SubMenu is passed along with its
            // page key.
            data.id == 3 || data.id == 4 || data.id == 5 || data.id == 6 -> {
                StaticPageActivity.start(this, data)
            }
            // Ids 0 to 2 share the ACTION_VIEW intent and only set a different web address; any
            // other id does nothing.
            data.id == 0 -> {
                intent.data = Uri.parse("https://portal.example/")
                startActivity(intent)
            }
            data.id == 1 -> {
                intent.data = Uri.parse("https://news.portal.example/")
                startActivity(intent)
            }
            data.id == 2 -> {
                intent.data = Uri.parse("https://portal.example/donasi")
                startActivity(intent)
            }
        }
    }

    override fun onLiveTV(isLive: Boolean) {
        // The bounce animation is loaded on both paths but only played when the live flag is true.
        val menu = bnvMain.menu
        val bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_anim)
        if (isLive) {
            imgLive.visibility = View.VISIBLE
            imgLive.startAnimation(bounceAnim)
            // Swapping the tab icon marks live content even after the badge is hidden; the false
            // branch puts back the normal TV icon.
            menu.findItem(R.id.menuTvLive).setIcon(R.drawable.ic_navbar_livenotice_tv)
            bnvMain.selectedItemId = R.id.menuTvLive
            vpMain.setCurrentItem(MainMenuType.LIVE.position, true)
        } else {
            imgLive.visibility = View.GONE
            menu.findItem(R.id.menuTvLive).setIcon(R.drawable.ic_menu_tv)
        }
    }

    override fun onUpdateHeadline() {
        // Re-requests headlines; the result reaches the ticker through the observer registered in
        // initLib.
        bannerViewModel.getHeadline()
    }

    // Rebuilds menus and pages after a locale change, then hides the progress dialog
    private fun reloadViewPagerAndMenu() {
        // Hiding the pager keeps stale pages in the old language out of sight while the dialog
        // shows.
        vpMain.gone()
        launch {
            withContext(Dispatchers.Main) {
                // The rebuild runs 2000 ms after the locale is saved. The dialog is dismissed 500
                // ms after the rebuild, so a language change blocks the screen for about 2.5
                // seconds in total.
                delay(2000)
                subMenuAdapter.clear()
                subMenuAdapter.addOrUpdate(getSubMenu())
                bnvMain.menu.clear()
                // The menu is cleared and inflated again so its titles are read in the new locale;
                // inflating a new menu drops the checked state, which the steps below restore.
                bnvMain.inflateMenu(R.menu.main_menu)
                tvLabelHeadline.text = getString(R.string.label_headline)
                setupViewPager()
                // This restores the tab that was open before the reload, its menu item and the
                // live icon. onPageSelected keeps currentPagePosition up to date.
                vpMain.currentItem = currentPagePosition
                // The menu item is found by index, so this relies on main_menu listing its items
                // in the same order as the pager pages.
                bnvMain.menu.getItem(currentPagePosition).isChecked = true
                // The badge's visibility is used as the live flag, because inflating the menu
                // again brought back the normal TV icon.
                if (imgLive.visibility == View.VISIBLE) bnvMain.menu.findItem(R.id.menuTvLive).setIcon(R.drawable.ic_navbar_livenotice_tv)
                vpMain.visible()
                // Only Arabic gets a right-to-left layout; every other locale sets the direction
                // back to left-to-right.
                if (LocaleHelper.getLocale(this@MainActivity) == LanguageType.ARABIC.code) {
                    this@MainActivity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                } else {
                    this@MainActivity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
            }
            delay(500)
            changingLanguageProgressDialog.dismiss()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Each branch does the same thing for its language: it acts only when the saved locale
        // differs, so selecting the current language again shows no dialog and triggers no reload.
        when (position) {
            0 -> {
                if (LocaleHelper.getLocale(this) != LanguageType.INDONESIA_ANDROID.code) {
                    changingLanguageProgressDialog.apply {
                        setMessage(getString(R.string.message_changing_language))
                        show()
                    }
                    // The locale is saved before the reload starts, so getString calls made during
                    // the reload and the RTL check read the new language.
                    LocaleHelper.setLocale(this, LanguageType.INDONESIA_ANDROID.code)
                    reloadViewPagerAndMenu()
                }
            }
            1 -> {
                if (LocaleHelper.getLocale(this) != LanguageType.ENGLISH.code) {
                    changingLanguageProgressDialog.apply {
                        setMessage(getString(R.string.message_changing_language))
                        show()
                    }
                    LocaleHelper.setLocale(this, LanguageType.ENGLISH.code)
                    reloadViewPagerAndMenu()
                }
            }
            2 -> {
                if (LocaleHelper.getLocale(this) != LanguageType.ARABIC.code) {
                    changingLanguageProgressDialog.apply {
                        setMessage(getString(R.string.message_changing_language))
                        show()
                    }
                    // Arabic is the only choice that switches the layout to right-to-left, which
                    // reloadViewPagerAndMenu does after the 2000 ms delay.
                    LocaleHelper.setLocale(this, LanguageType.ARABIC.code)
                    reloadViewPagerAndMenu()
                }
            }
        }
    }

    // Nothing is done when the spinner has no selection; the saved locale stays as it was.
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    // Cancels a pending language reload, so it touches no destroyed view or dialog.
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
