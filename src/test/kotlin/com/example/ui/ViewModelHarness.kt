package com.example.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import java.time.Duration
import com.example.crypto.E2EECryptoEngine
import com.example.crypto.LocalCryptoVault
import com.example.data.BloomDatabase
import com.example.network.BloomServerClient
import javax.crypto.KeyGenerator
import kotlinx.coroutines.Job
import com.example.server.BloomStandInServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * Builds the view model the way MainActivity gets it (a ViewModelProvider over the application),
 * with the app's server setting pointed at the stand-in server, and runs the main looper while a
 * test waits for the view model's coroutines.
 */
class ViewModelHarness(val app: Application, val server: BloomStandInServer) {
    private val stores = LinkedHashMap<BloomViewModel, ViewModelStore>()
    private val http = OkHttpClient()

    init {
        // Android's key store is a device part Robolectric lacks: the vault gets its master key
        // here, as in the crypto and data tests; the view model's own configure keeps it.
        E2EECryptoEngine.configure(app, LocalCryptoVault(app, KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()))
        prefs().edit().putString("vds_rest_url", server.restBaseUrl()).putString("vds_ws_url", server.wsUrl()).commit()
        app.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE).edit()
            .putString("vds_rest_url", server.restBaseUrl()).commit()
    }

    fun prefs() = app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)

    fun newViewModel(): BloomViewModel {
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[BloomViewModel::class.java]
        stores[model] = store
        return model
    }

    /** Clears one view model (its scope is cancelled), as when the activity finishes. */
    fun clear(model: BloomViewModel) {
        stores.remove(model)?.clear()
        awaitCancelled(model)
    }

    /**
     * A cancelled coroutine resumes on the main looper once its network call returns, and only
     * then leaves the crypto coordinator's process-wide lock; Robolectric drops the main looper's
     * queue between tests, so the next test would find that lock held for good.
     */
    private fun awaitCancelled(model: BloomViewModel) {
        val job = model.viewModelScope.coroutineContext[Job]!!
        awaitTrue("the view model's coroutines to end") { job.isCompleted }
    }

    /** Clears every view model, and drops the process-wide database so the next test starts empty. */
    fun clearAll() {
        stores.values.forEach { it.clear() }
        stores.keys.forEach(::awaitCancelled)
        stores.clear()
        val field = BloomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as BloomDatabase?)?.close()
        field.set(null, null)
        BloomServerClient.preferredWorkingBaseUrl = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Any> await(what: String, timeoutMs: Long = 60_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; server log: ${server.log().takeLast(15)}")
            Thread.sleep(25)
        }
    }

    /**
     * Like [await], but lets the main looper's clock run while the probe fails, so the view
     * model's timed sync runs as on a device: it sets right what an overlapping sync wrote from a
     * reply older than the test's own request.
     */
    fun <T : Any> awaitWithTimers(what: String, probe: () -> T?): T {
        var tries = 0
        return await(what) { probe() ?: null.also { if (++tries % 40 == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) } }
    }

    fun awaitTrue(what: String, timeoutMs: Long = 60_000, probe: () -> Boolean) {
        await(what, timeoutMs) { if (probe()) true else null }
    }

    fun post(path: String, body: JSONObject, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.restBaseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    fun get(path: String, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.restBaseUrl() + path)
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** An account registered straight on the server, with this device's public key. */
    data class Account(val name: String, val handle: String, val email: String, val phone: String, val token: String)

    fun registerOnServer(name: String, handle: String, email: String, phone: String): Account {
        post("/auth/register", JSONObject().put("name", name).put("phone", phone).put("email", email)
            .put("password", "secret1").put("publicKeyHex", E2EECryptoEngine.getDevicePublicKeyHex()))
        val verified = post("/auth/verify-otp", JSONObject().put("email", email).put("code", server.latestOtp(email)))
        check(verified.getBoolean("ok")) { verified.toString() }
        return Account(name, handle, email, phone, verified.getString("token"))
    }

    /** A fresh session for an account whose earlier one was signed out (the server drops its token). */
    fun signInOnServer(account: Account): Account {
        post("/auth/login", JSONObject().put("identifier", account.email).put("password", "secret1"))
        val verified = post("/auth/verify-otp", JSONObject().put("email", account.email).put("code", server.latestOtp(account.email)))
        check(verified.getBoolean("ok")) { verified.toString() }
        return account.copy(token = verified.getString("token"))
    }

    /** The session a signed-in app keeps in its preferences. */
    fun saveSession(account: Account) {
        prefs().edit()
            .putString("auth_token", account.token)
            .putString("user_phone", account.phone)
            .putString("user_handle", account.handle)
            .putString("user_name", account.name)
            .putString("user_email", account.email)
            .commit()
    }
}
