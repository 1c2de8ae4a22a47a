// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message's sender (a topic such as /topics/live) and data.
package com.google.firebase.messaging

class RemoteMessage(val from: String?, val data: Map<String, String>)
