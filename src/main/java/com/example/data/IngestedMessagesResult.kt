/*
 * Output of ingesting messages: new arrival notifications plus the latest delivered and read
 * timestamps per chat.
 */
package com.example.data

import unnamed.ArrivedNotification
import unnamed.NotificationKey

data class IngestedMessagesResult(
    val newlyArrivedNotifications: List<ArrivedNotification>,
    val maxDeliveredTimestampByChat: Map<String, Long>,
    val maxReadTimestampByChat: Map<String, Long>,
    val newlyArrivedNotificationKeys: List<NotificationKey> = emptyList()
)
