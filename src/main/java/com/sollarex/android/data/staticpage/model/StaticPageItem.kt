/*
 * Holds one static-page record that Gson parses from the JSON keys named in each SerializedName,
 * and converts it into the domain StaticPage, which takes non-null strings.
 */
package com.sollarex.android.data.staticpage.model

import com.sollarex.android.domain.staticpage.model.StaticPage
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class StaticPageItem(
  @SerializedName("id")
  val id: String?,

  @SerializedName("about_us_id")
  val aboutUsId: String?,

  @SerializedName("about_us_en")
  val aboutUsEn: String?,

  @SerializedName("privacy_policy_id")
  val privacyPolicyId: String?,

  @SerializedName("priacy_policy_en")
  val privacyPolicyEn: String?,

  @SerializedName("term_of_use_id")
  val termOfUseId: String?,

  @SerializedName("term_of_use_en")
  val termOfUseEn: String?,

  @SerializedName("contact_us_id")
  val contactUsId: String?,

  @SerializedName("contact_us_en")
  val contactUsEn: String?,

  @SerializedName("value")
  val value: String?
) {

  /**
   * Each null falls back to an empty string, so StaticPage never receives null.
   */
  fun toStaticPage() = StaticPage(
      id ?: "",
      value ?:"",
      value ?:"",
      value ?:"",
      value ?:"",
      value ?:"",
      value ?:"",
      value ?:"",
      value ?:""
  )
}
