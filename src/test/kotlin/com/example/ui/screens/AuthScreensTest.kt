package com.example.ui.screens

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.crypto.E2EECryptoEngine
import com.example.device.AndroidKeyStoreStandIn
import com.example.network.BloomServerClient
import com.example.server.BloomStandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sign-in and onboarding screens as MainActivityKt calls them (state and callbacks as
 * parameters), with the client calls the view model makes behind the callbacks, against the
 * stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so every form fits without scrolling (the forms don't scroll).
@Config(application = Application::class, qualifiers = "w411dp-h1400dp")
class AuthScreensTest {
    /**
     * An empty rule, since setUp builds and fills the activity itself instead of letting the rule
     * launch one.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = BloomStandInServer.start()
    private val flow = AuthFlow(app)

    @Before
    fun setUp() {
        listOf("bloom_auth_prefs", "bloom_e2ee_prefs").forEach {
            app.getSharedPreferences(it, Context.MODE_PRIVATE).edit()
                .putString("vds_rest_url", server.restBaseUrl()).putString("vds_ws_url", server.wsUrl()).commit()
        }
        // A static field shared across tests, cleared so a value left by an earlier test can't
        // steer requests.
        BloomServerClient.preferredWorkingBaseUrl = null
        AndroidKeyStoreStandIn.install()
        E2EECryptoEngine.configure(app)
        // The activity is built directly: the app's manifest (no manifest merging here) doesn't list ComponentActivity.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AuthHost(flow) }
    }

    @After
    fun tearDown() = server.stop()

    private fun type(tag: String, text: String) = rule.onNodeWithTag(tag).performTextInput(text)

    /**
     * Waits for idle after each click, so state written by the blocking callback is recomposed
     * before the next lookup.
     */
    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    @Test
    fun registerVerifiesTheMailedCodeAndReachesTheProfileStep() {
        click("Создать аккаунт")
        type("register_email_input", "Ann@Example.org")
        type("register_password_input", "secret1")
        type("register_repeat_password_input", "secret1")
        click("Продолжить и подтвердить почту")

        rule.onNodeWithText("Подтверждение Email").assertIsDisplayed()
        rule.onNodeWithText("ann@example.org").assertIsDisplayed()
        type("otp_code_input", server.latestOtp("ann@example.org")!!)
        click("Подтвердить и выбрать @логин")

        // The flow lands on PROFILE rather than MAIN because verify saw otpPurpose REGISTER, which
        // dispatched set.
        assertEquals(Step.PROFILE, flow.step)
        type("onboarding_username_input", "@Ann_Lee!")
        type("onboarding_fullname_input", "Анна Ли")
        // The screen filters the typed handle: "@Ann_Lee!" loses its capitals and its "!".
        rule.onNodeWithText("Ваш логин: @ann_lee").assertIsDisplayed()
        click("Проверить @логин и выбрать аватар")

        // The profile step hands the filtered handle with its '@' and the name on.
        assertEquals("@ann_lee" to "Анна Ли", flow.profile)
        rule.onNodeWithText("Анна Ли").assertIsDisplayed()
        click("Завершить регистрацию")
        assertEquals(Step.MAIN, flow.step)
    }

    @Test
    fun anExistingAccountLogsInWithTheCodeSentForLogin() {
        // The account is registered and verified through the client directly, so only the login
        // path runs through the screens.
        runBlocking {
            val email = "bob@example.org"
            assertTrue(BloomServerClient.requestRegisterOtp(app, server.restBaseUrl(), "bob", "", email, "pass123", "").ok)
            assertTrue(BloomServerClient.verifyEmailOtp(app, server.restBaseUrl(), email, server.latestOtp(email)!!).ok)
        }
        click("Войти")
        // The identifier is padded with spaces, and AuthFlow.login passes it on untouched; the
        // login still reaches the code step.
        type("login_identifier_input", "  bob@example.org ")
        type("login_password_input", "pass123")
        click("Получить код для входа")

        rule.onNodeWithText("Введите 6-значный код для входа в аккаунт Bloom:").assertIsDisplayed()
        type("otp_code_input", server.latestOtp("bob@example.org")!!)
        click("Подтвердить код")
        assertEquals(Step.MAIN, flow.step)
    }

    @Test
    fun aWrongCodeShowsTheVerifiersErrorAndStaysOnTheCodeStep() {
        // Jumps straight to the code step with the REGISTER purpose, skipping the form. The
        // request below only makes the server issue a real code for the address.
        flow.startOtp("REGISTER", "carol@example.org")
        runBlocking {
            BloomServerClient.requestRegisterOtp(app, server.restBaseUrl(), "carol", "", "carol@example.org", "pass123", "")
        }
        // Chooses a six-digit code that differs from the issued one, whatever that one is.
        val wrong = if (server.latestOtp("carol@example.org") == "000000") "111111" else "000000"
        type("otp_code_input", wrong)
        click("Подтвердить и выбрать @логин")

        // verify stores the client's error text, and the screen shows that same text.
        val error = flow.error!!
        assertTrue(error.isNotBlank())
        rule.onNodeWithText(error).assertIsDisplayed()
        assertEquals(Step.OTP, flow.step)
    }

    @Test
    fun emptyFieldsReachTheCallbackAndABusyFormKeepsItsButtonDisabled() {
        click("Создать аккаунт")
        // Empty, the field shows its label a second time as the placeholder.
        assertEquals(2, rule.onAllNodesWithText("Электронная почта (Email)").fetchSemanticsNodes().size)
        click("Продолжить и подтвердить почту")
        // Empty fields still reach the callback: the form does not block submit, and register
        // records the raw arguments before any request.
        assertEquals(listOf("", "", ""), flow.registerCalls.single())

        // Setting loading directly stands in for a request in flight. The assertions below check
        // that the button is disabled and that a click on it adds no call.
        flow.loading = true
        rule.waitForIdle()
        rule.onNodeWithTag("register_submit_button").assertIsNotEnabled()
        rule.onNodeWithTag("register_submit_button").performClick()
        assertEquals(1, flow.registerCalls.size)
    }
}

enum class Step { WELCOME, LOGIN, REGISTER, OTP, PROFILE, AVATAR, MAIN }

/** The auth part of the app's state and the client calls behind its callbacks. */
class AuthFlow(private val app: Application) {
    var step by mutableStateOf(Step.WELCOME)
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var otpEmail by mutableStateOf("")
    var otpPurpose by mutableStateOf("")
    var notice by mutableStateOf("")
    var profile by mutableStateOf("" to "")
    val registerCalls = mutableListOf<List<String>>()

    /**
     * Read on each use from the preferences that setUp wrote. The non-null assertion holds when
     * the key is absent, because getString then returns the "" default.
     */
    private val restUrl: String
        get() = app.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE).getString("vds_rest_url", "")!!

    fun startOtp(purpose: String, email: String) {
        otpPurpose = purpose
        otpEmail = email
        step = Step.OTP
    }

    /**
     * On success, shows the server's message as the notice and opens the code step for the
     * returned address. On failure, only sets error and leaves the step as it is.
     */
    private fun dispatched(purpose: String, ok: Boolean, email: String, message: String, failure: String) {
        if (ok) {
            notice = message
            startOtp(purpose, email)
        } else {
            error = failure
        }
    }

    fun register(email: String, password: String, repeat: String) = runBlocking {
        registerCalls += listOf(email, password, repeat)
        val clean = email.trim().lowercase()
        val r = BloomServerClient.requestRegisterOtp(
            app, restUrl, clean.substringBefore("@"), BloomServerClient.deriveVdsRoutingPhoneForEmail(clean), clean,
            password, E2EECryptoEngine.getDevicePublicKeyHex(),
        )
        dispatched("REGISTER", r.ok, r.email.ifBlank { clean }, r.message, r.error)
    }

    fun login(identifier: String, password: String) = runBlocking {
        val r = BloomServerClient.requestLoginOtp(app, restUrl, identifier, password)
        dispatched("LOGIN", r.ok, r.email, r.message, r.error)
    }

    /**
     * Verifies against the address stored by startOtp. A failure keeps the step and sets error. A
     * success goes to PROFILE for REGISTER and to MAIN for any other purpose.
     */
    fun verify(code: String) = runBlocking {
        val r = BloomServerClient.verifyEmailOtp(app, restUrl, otpEmail, code)
        when {
            !r.ok -> error = r.error
            otpPurpose == "REGISTER" -> step = Step.PROFILE
            else -> step = Step.MAIN
        }
    }

    /**
     * Checks the handle against the server for the verified address. Only an available handle is
     * stored and moves the flow to AVATAR; otherwise the returned problem becomes the error.
     */
    fun saveProfile(handle: String, name: String) = runBlocking {
        val (available, problem) = BloomServerClient.checkUsernameAvailability(restUrl, handle, otpEmail)
        if (available) {
            profile = handle to name
            step = Step.AVATAR
        } else {
            error = problem
        }
    }
}

/** Calls the screens the way MainActivityKt's `when (screen)` does, one keyed group a screen. */
@Composable
fun AuthHost(flow: AuthFlow) {
    // Keying on the step gives each screen its own group, so remembered field text is dropped
    // whenever the step changes.
    key(flow.step) {
        when (flow.step) {
            Step.WELCOME -> AuthScreensKt.WelcomeScreen(
                { flow.step = Step.LOGIN }, { flow.step = Step.REGISTER }, currentComposer, 0,
            )
            // The login screen takes one more trailing mask, the default mask. It is 0 here, so
            // every argument is used as given; the three-string callback is a no-op.
            Step.LOGIN -> AuthScreensKt.LoginScreen(
                flow.loading, flow.error, { flow.step = Step.WELCOME },
                { identifier: String, password: String -> flow.login(identifier, password) },
                { flow.step = Step.REGISTER }, { _: String, _: String, _: String -> }, currentComposer, 0, 0,
            )
            Step.REGISTER -> AuthScreensKt.RegisterScreen(
                flow.loading, flow.error, { flow.step = Step.WELCOME },
                { email: String, password: String, repeat: String -> flow.register(email, password, repeat) },
                { flow.step = Step.LOGIN }, currentComposer, 0,
            )
            Step.OTP -> AuthScreensKt.OtpVerificationScreen(
                flow.otpEmail, flow.otpPurpose, flow.notice, flow.loading, flow.error, { flow.step = Step.WELCOME },
                { code: String -> flow.verify(code) }, {}, currentComposer, 0,
            )
            Step.PROFILE -> AuthScreensKt.OnboardingProfileScreen(
                "", "", flow.loading, flow.error, { flow.step = Step.OTP },
                { handle: String, name: String -> flow.saveProfile(handle, name) }, currentComposer, 0,
            )
            // Shows the handle and name saved by saveProfile. Continue ends on MAIN, and the
            // picked-avatar callback does nothing.
            Step.AVATAR -> AuthScreensKt.OnboardingAvatarScreen(
                flow.profile.first, flow.profile.second, "", flow.loading, flow.error, { flow.step = Step.PROFILE },
                { flow.step = Step.MAIN }, { _: Any -> }, currentComposer, 0,
            )
            Step.MAIN -> {}
        }
    }
}
