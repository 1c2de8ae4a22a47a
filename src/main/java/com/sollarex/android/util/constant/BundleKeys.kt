/*
 * Groups string key constants in one place; every value here is distinct, so no two keys would
 * collide in the same bundle or map.
 */
package com.sollarex.android.util.constant

object BundleKeys {

    const val SUBMENU = "submenu"
    const val RESULT = "result"
    const val BANNER = "banner"
    const val KEY_LIVE_NOTIFICATION = "key_live_notification"
    const val KEY_FROM_ACT_NEWS = "key_to_act_tv"
    const val KEY_ID = "key_id"
    const val KEY_SLUG = "key_slug"
    const val KEY_CATEGORY = "key_category"
    const val KEY_STATE = "key_state"
    const val PARAM_SEARCH = "param_search"
    const val KEY_BANNER = "key_banner"
}
