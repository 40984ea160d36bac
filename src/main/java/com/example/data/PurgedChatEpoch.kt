/*
 * Holds an epoch number for one chat of one owner phone.
 */
package com.example.data

data class PurgedChatEpoch(
    val ownerPhone: String,
    val chatId: String,
    val epoch: Int,
)
