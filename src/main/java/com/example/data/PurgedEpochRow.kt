package com.example.data

/**
 * One row of BloomDao.getPurgedEpochs: a chat and the highest epoch purged in it.
 */
data class PurgedEpochRow(
    val chatId: String,
    val maxEpoch: Int
)
