package com.example.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.example.calls.LoopbackHttps
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import com.example.network.BloomServerClient
import javax.crypto.KeyGenerator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The update offer the view model makes from `/app/config` (this build is version 28): a newer
 * enabled release with an APK is offered, a release required above 28 is mandatory and can't be
 * dismissed, a dismissed one stays dismissed on the next start, and none is offered otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomViewModelOtaTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LoopbackHttps
    private val stores = mutableListOf<ViewModelStore>()

    @Before
    fun setUp() {
        LoopbackHttps.keystore
        server = LoopbackHttps()
        BloomServerClient.preferredWorkingBaseUrl = null
        E2EECryptoEngine.configure(app, LocalCryptoVault(app, KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()))
        app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE).edit().putString("vds_rest_url", server.base).commit()
        app.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE).edit().putString("vds_rest_url", server.base).commit()
    }

    @After
    fun tearDown() {
        stores.forEach { it.clear() }
        shadowOf(Looper.getMainLooper()).idle()
        val field = com.example.data.BloomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as com.example.data.BloomDatabase?)?.close()
        field.set(null, null)
        server.close()
    }

    private fun release(versionCode: Int, minRequired: Int = 1, apkUrl: String = "https://updates.invalid/bloom.apk", enabled: Boolean = true) {
        val update = JSONObject().put("enabled", enabled).put("versionCode", versionCode).put("versionName", "1.$versionCode")
            .put("minRequiredVersionCode", minRequired).put("mandatory", false).put("apkUrl", apkUrl)
            .put("sha256", "00").put("fileSize", 3_670_016).put("changelog", "").put("publishedAt", 1)
        server.replies["/app/config"] = 200 to JSONObject().put("ok", true).put("config", JSONObject().put("updatedAt", 5)).put("update", update).toString()
    }

    private fun start(): BloomViewModel {
        val store = ViewModelStore().also { stores += it }
        return ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[BloomViewModel::class.java]
    }

    /** Waits until the start's config answer is applied (the offer is decided in the same step). */
    private fun configHandled(model: BloomViewModel) {
        val end = System.currentTimeMillis() + 10_000
        while (model.remoteAppConfig.value.updatedAt != 5L) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("config not applied; requests ${server.hits.map { it.path }}")
            Thread.sleep(20)
        }
    }

    @Test
    fun aNewerReleaseIsOfferedAndADismissalOutlivesARestart() {
        release(versionCode = 29)
        val model = start()
        configHandled(model)
        val offer = model.availableOtaUpdate.value!!
        assertEquals(29, offer.versionCode)
        assertFalse(offer.mandatory)

        model.dismissOtaUpdate()
        assertNull(model.availableOtaUpdate.value)
        val next = start()
        configHandled(next)
        assertNull(next.availableOtaUpdate.value)
    }

    @Test
    fun aReleaseRequiredAboveThisBuildIsMandatoryAndStays() {
        release(versionCode = 30, minRequired = 29)
        val model = start()
        configHandled(model)
        assertTrue(model.availableOtaUpdate.value!!.mandatory)
        model.dismissOtaUpdate()
        assertEquals(30, model.availableOtaUpdate.value?.versionCode)
    }

    @Test
    fun noOfferForThisBuildsVersionADisabledReleaseOrOneWithoutAnApk() {
        for ((code, enabled, apk) in listOf(Triple(28, true, "https://updates.invalid/a.apk"), Triple(31, false, "https://updates.invalid/a.apk"), Triple(31, true, ""))) {
            release(versionCode = code, apkUrl = apk, enabled = enabled)
            val model = start()
            configHandled(model)
            assertNull("version $code enabled $enabled apk '$apk'", model.availableOtaUpdate.value)
        }
    }
}
