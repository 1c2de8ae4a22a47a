// Stand-in for Firebase Cloud Messaging's FirebaseMessaging client: keeps the subscribed topics (no Play services here).
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    private val topics = linkedSetOf<String>()

    /** The topics subscribed so far, in subscription order. */
    val subscribedTopics: Set<String> get() = synchronized(topics) { topics.toSet() }

    fun subscribeToTopic(topic: String) {
        synchronized(topics) { topics += topic }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
