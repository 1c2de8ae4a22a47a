/*
 * Declares an empty singleton object with no constants or members.
 */
package com.sollarex.android.util.constant

object PermissionCodes {

}
