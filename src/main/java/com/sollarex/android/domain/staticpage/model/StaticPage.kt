/*
 * Holds one static page record: about-us, privacy policy, terms-of-use and contact-us texts, each
 * split into Id- and En-suffixed fields.
 */
package com.sollarex.android.domain.staticpage.model

data class StaticPage(
    val id :String,
    val aboutUsId : String,
    val aboutUsEn:String,
    val privacyPolicyId:String,
    val privacyPolicyEn:String,
    val termOfUseId:String,
    val termOfUseEn:String,
    val contactUsId:String,
    val contactUsEn:String
)
