/*
 * Shows a screen with a toolbar and a list of six sample notifications built from string
 * resources. `initUI` sets up the toolbar, then fills the adapter and attaches it to the recycler
 * view. The other lifecycle hooks are left empty. `start` is the entry point other screens use to
 * open it.
 */
package com.sollarex.android.presentation.notification

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.model.Notification
import com.sollarex.android.presentation.adapter.NotificationAdapter

import kotlinx.android.synthetic.main.activity_notification.*

import org.jetbrains.anko.startActivity

class NotificationActivity : ActHumanityBaseActivity() {
    
    /**
     * The adapter is created lazily, on its first use in `showListNotification`, so it is built
     * only after the activity exists to serve as its context.
     */
    private val notificationAdapter: NotificationAdapter by lazy { NotificationAdapter(this) }
    
    override fun getLayoutResource(): Int = R.layout.activity_notification
    
    override fun initIntent() {
    
    }
    
    override fun initLib() {
    
    }
    
    override fun initUI() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleToolbar = getString(R.string.title_notification)
        setupToolbar(toolbar, titleToolbar, true)
        showListNotification()
    }
    
    override fun initProcess() {
    
    }
    
    override fun initAction() {
    
    }
    
    private fun showListNotification() {
        val listData = mutableListOf<Notification>()
        // The read flag flips after each item, so items 1, 3 and 5 are read and items 2, 4 and 6
        // are unread.
        var isRead = true
        for (i in 1..6) {
            listData.add(Notification(getString(R.string.sample_title_notification), getString(R.string.sample_date), isRead))
            isRead = !isRead
        }
        // The items are added before the adapter is set on the list, so the first layout already
        // shows all six.
        notificationAdapter.addAll(listData)
        rvNotification.run {
            layoutManager = LinearLayoutManager(context)
            adapter = notificationAdapter
        }
    }
    
    /**
     * Returns true for every item, so any menu item counts as handled; only the toolbar home
     * button has an effect, and it goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }
    
    companion object {
        fun start(context: Context) {
            context.startActivity<NotificationActivity>()
        }
    }
}
