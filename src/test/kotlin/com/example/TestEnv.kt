package com.example

import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl
import com.example.data.BloomDatabase
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The process-wide state that tests share in one JVM (one Robolectric sandbox runs many test
 * classes). [FreshProcess] calls [freshProcess] before every Robolectric test, so each test starts
 * as a new app process would: the stand-in's CA trusted before any OkHttp client is built, the
 * server client signed out with no preferred base and no caches, no open database, no library singleton of an earlier app.
 */
object TestEnv {
    /** A stand-in server on loopback (TLS, port 0), its CA already trusted. Stop it in @After. */
    fun startServer(): BloomStandInServer = BloomStandInServer.start()

    fun freshProcess() {
        // The app's OkHttp clients are built on first use with the JVM trust store of that
        // moment: the CA (one per JVM) goes into it before any test code can reach them.
        BloomStandInServer.trustJvm()
        resetClient()
        closeDatabase()
        forgetLibrarySingletons()
    }

    /**
     * Forgets the library singletons bound to an earlier test's application (WorkManager, and the view-model factory
     * that activities use), so this test's app makes its own.
     */
    fun forgetLibrarySingletons() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** What sign-out and a change of server leave behind in the client. */
    fun resetClient() {
        BloomServerClient.clearAuthToken()
        BloomServerClient.preferredWorkingBaseUrl = null
        BloomServerClient.completedUploadChunks.clear()
        BloomServerClient.inFlightUploadChunks.clear()
        BloomServerClient.knownPlayedTimestampsByChatReader.clear()
    }

    /** Closes and forgets the database singleton (the app has no call for it), so the next getInstance opens this test's files. */
    fun closeDatabase() {
        val field = BloomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as BloomDatabase?)?.close()
        field.set(null, null)
    }

    /** A scope for app objects that take one (BloomCallEngine…); hand it to [finish] in @After. */
    fun workScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cancels what was launched in [scope] and waits for it to end while this test's sandbox is
     * still up: work left running would reach Android after the test and fail a later one.
     */
    fun finish(scope: CoroutineScope) = runBlocking {
        val job = scope.coroutineContext[Job]!!
        job.cancel()
        withTimeout(30_000) { job.join() }
    }

    /** Registered in META-INF/services: Robolectric calls it before each test's application is set up. */
    class FreshProcess : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() = freshProcess()
    }
}
