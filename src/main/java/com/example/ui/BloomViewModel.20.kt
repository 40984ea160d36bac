package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private var recoveryRetryJob: Job? = null
    private val repository = BloomRepository(application.applicationContext)
    private val _userPhone = MutableStateFlow<String?>(null)
    private val _isAuthLoading = MutableStateFlow(false)
    private val _authError = MutableStateFlow<String?>(null)
    private val _pendingOtpEmail = MutableStateFlow<String?>(null)
    private val _pendingOtpPhone = MutableStateFlow<String?>(null)
    private val _pendingOtpName = MutableStateFlow<String?>(null)
    private val _pendingOtpPurpose = MutableStateFlow<String?>(null)
    private val _otpDeliveryNotice = MutableStateFlow<String?>(null)
    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            wsUrl = repository.getServerWsUrl(),
            restApiUrl = repository.getServerRestApiUrl()
        )
    )
    private val _activeChatId = MutableStateFlow<String?>(null)
    private val _recoveryBusy = MutableStateFlow(false)

    fun requestRegistrationOtp(email: String, password: String, confirmPassword: String) {
        // Trimmed and lowercased once so the availability check, the OTP request and the pending
        // state all use the same address.
        val cleanEmail = email.trim().lowercase()
        if (cleanEmail.isBlank() || !cleanEmail.contains("@") || !cleanEmail.substringAfterLast("@", cleanEmail).contains(".")) {
            _authError.value = "Укажите корректный Email для получения кода подтверждения"
            return
        }
        // Six characters is the minimum accepted length.
        if (password.length < 6) {
            _authError.value = "Пароль должен содержать минимум 6 символов"
            return
        }
        if (password != confirmPassword) {
            _authError.value = "Пароли не совпадают"
            return
        }
        _authError.value = null
        // Every return path inside the coroutine resets this flag before reporting its result.
        _isAuthLoading.value = true
        viewModelScope.launch {
            val restUrl = _serverConfig.value.restApiUrl
            // Availability is checked first so no code is sent for an address that is already
            // taken.
            val (available, availableError) = BloomServerClient.checkEmailAvailability(restUrl, cleanEmail)
            if (!available) {
                _isAuthLoading.value = false
                _authError.value = availableError ?: "Эта почта уже зарегистрирована в Bloom"
                return@launch
            }
            val derivedPhone = BloomServerClient.deriveVdsRoutingPhoneForEmail(cleanEmail)
            // Ник = префикс почты до @ (пользователь не вводит имя).
            val regName = cleanEmail.substringBefore("@").ifBlank { "Пользователь" }
            val response = BloomServerClient.requestRegisterOtp(
                app = getApplication(),
                baseUrl = restUrl,
                name = regName,
                phone = derivedPhone,
                email = cleanEmail,
                password = password,
                publicKeyHex = E2EECryptoEngine.getDevicePublicKeyHex()
            )
            _isAuthLoading.value = false
            if (response.ok) {
                val responseEmail = response.email
                // Values returned by the server take precedence, and the locally derived ones are
                // used only when the server's are blank.
                _pendingOtpEmail.value = if (responseEmail.isNullOrBlank()) cleanEmail else responseEmail
                val responsePhone = response.phone
                _pendingOtpPhone.value = if (!responsePhone.isNullOrBlank()) responsePhone else derivedPhone
                _pendingOtpName.value = regName
                _pendingOtpPurpose.value = "REGISTER"
                val responseMessage = response.message
                _otpDeliveryNotice.value = if (responseMessage.isNullOrBlank()) "Одноразовый код отправлен на $cleanEmail" else responseMessage
                navigateTo(BloomScreen.OTP_VERIFY)
            } else {
                val responseError = response.error
                _authError.value = if (responseError.isNullOrBlank()) "Не удалось отправить код подтверждения на почту" else responseError
            }
        }
    }

    fun resendOtpCode() {
        val email = _pendingOtpEmail.value
        // A resend needs the address stored by an earlier successful OTP request; without one this
        // does nothing.
        if (email.isNullOrBlank()) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            val response = BloomServerClient.resendEmailOtp(
                app = getApplication(),
                baseUrl = _serverConfig.value.restApiUrl,
                email = email
            )
            _isAuthLoading.value = false
            if (response.ok) {
                _otpDeliveryNotice.value = response.message
                showStatus("Новый код подтверждения отправлен на $email")
            } else {
                val responseError = response.error
                _authError.value = if (responseError.isNullOrBlank()) "Не удалось отправить код повторно" else responseError
            }
        }
    }
    fun resetActiveChatRecovery() {
        // This does nothing when no chat is open.
        val chatId = _activeChatId.value ?: return
        // Only one recovery runs at a time, and further calls are ignored while it is active.
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val recovered = cryptoCoordinator.forceResetChatRecovery(chatId)
                if (recovered) {
                    // Attachments and pins are refreshed only after the chat was actually
                    // recovered.
                    repository.refreshAttachmentFiles(_userPhone.value, chatId)
                    syncActivePins()
                    showStatus("Можно отправлять сообщения. Старая история загрузится автоматически.")
                } else {
                    showStatus("Пока не удалось обновить доступ к чату. Проверьте соединение и повторите.")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Не удалось обновить ключ чата. Проверьте соединение и повторите.")
            } finally {
                // The busy flag is cleared on success, failure and cancellation alike.
                _recoveryBusy.value = false
            }
        }
    }

}
