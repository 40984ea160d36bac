/*
 * Builds a version-10 database file by hand with raw SQLite, then opens it through
 * BloomDatabase.getInstance so that the app's migrations run before any DAO query. The CREATE
 * TABLE statements must match the version-10 schema column for column, or the schema check after
 * migrating fails. The test then reads the seeded chat back and writes to the clearance and
 * purged-epoch tables to show they exist after migration. tearDown closes the database through
 * TestEnv.
 */
package com.example.data

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.example.TestEnv
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// An installed database of version 10 opens in the app as version 12: the migrations add the
// clearance and purged-epoch tables, Room's schema check passes and the stored rows stay.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomDatabaseMigrationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        TestEnv.closeDatabase()
    }

    @Test
    fun version10DatabaseIsMigratedAndKeepsItsRows() = runBlocking {
        // This must be the file name the app database opens; the chat row read back below only
        // appears if getInstance migrates this file rather than creating a new one.
        val file = context.getDatabasePath("bloom_e2ee_messenger.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `chats` (`id` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `title` TEXT NOT NULL, `phone` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `avatarKey` TEXT NOT NULL, `avatarUri` TEXT NOT NULL, `isFriend` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `lastSeenMillis` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastMessagePreview` TEXT NOT NULL, `lastMessageSenderPrefix` TEXT NOT NULL, `lastMessageTime` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `isLastOutgoing` INTEGER NOT NULL, `isLastRead` INTEGER NOT NULL, `lastDeliveryStatus` TEXT NOT NULL, `isE2EEVerified` INTEGER NOT NULL, `disappearingSeconds` INTEGER NOT NULL, `keyGeneration` INTEGER NOT NULL, `bio` TEXT NOT NULL, PRIMARY KEY(`id`, `ownerPhone`))")
            // At version 10 senderPhone already exists with a default of empty text, so the
            // migrated schema has to keep that default.
            db.execSQL("CREATE TABLE `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `senderName` TEXT NOT NULL, `cipherTextBase64` TEXT NOT NULL, `ivBase64` TEXT NOT NULL, `keyFingerprint` TEXT NOT NULL, `authTagHex` TEXT NOT NULL, `keyGeneration` INTEGER NOT NULL, `timestampText` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, `isOutgoing` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `deliveryStatus` TEXT NOT NULL, `isEdited` INTEGER NOT NULL, `attachmentType` TEXT NOT NULL, `attachmentUri` TEXT NOT NULL, `attachmentTitle` TEXT NOT NULL, `voiceDurationSec` INTEGER NOT NULL, `voiceMediaId` TEXT NOT NULL, `voiceMediaIvBase64` TEXT NOT NULL, `voiceWaveformCsv` TEXT NOT NULL, `reaction` TEXT NOT NULL, `clientMessageId` TEXT NOT NULL, `serverId` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `pendingOperation` TEXT NOT NULL, `senderPhone` TEXT NOT NULL DEFAULT '')")
            db.execSQL("CREATE TABLE `call_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `contactName` TEXT NOT NULL, `avatarKey` TEXT NOT NULL, `isVideoCall` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isMissed` INTEGER NOT NULL, `timestampText` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, `durationSeconds` INTEGER NOT NULL, `e2eeEmojis` TEXT NOT NULL)")
            // Values follow the column order above, so the title is the third value and the owner
            // phone the second.
            db.execSQL("INSERT INTO chats VALUES ('chat_1', '+77010000001', 'Алия', '+77010000002', '', '', 'aurora_blue', '', 1, 0, 0, 0, 0, 'привет', '', '12:00', 5, 0, 0, 'SENT', 1, 0, 1, '')")
            // Sets SQLite's user_version, which Room reads as the installed version when choosing
            // which migrations to run.
            db.version = 10
        }
        // Room opens the file and runs the migrations from 10 on the first query below.
        val dao = BloomDatabase.getInstance(context).bloomDao()
        assertEquals(listOf("Алия"), dao.getChatsForOwnerOnce("+77010000001").map { it.title })
        // The tables of versions 11 and 12 are there and work.
        dao.saveClearance(ChatClearance("+77010000001", "chat_1", 1000L))
        // The clearance written above is read back as the same cut-off of 1000.
        assertEquals(1000L, dao.clearedThrough("+77010000001", "chat_1"))
        // The same owner, chat and epoch inserted twice leaves one row, so a duplicate doesn't
        // make the insert fail.
        dao.insertPurgedEpochs(listOf(PurgedChatEpoch("+77010000001", "chat_1", 3), PurgedChatEpoch("+77010000001", "chat_1", 3)))
        assertEquals(listOf(PurgedEpochRow("chat_1", 3)), dao.getPurgedEpochs("+77010000001"))
    }
}
