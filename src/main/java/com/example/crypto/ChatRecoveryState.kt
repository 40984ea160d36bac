/*
 * Holds the history recovery phase of a chat and derives a title and description from it on each
 * read. canSend defaults to true only in the READY and HISTORY phases, though a caller may pass
 * another value; missingMessages and otherOwnDevices are stored as given and play no part in the
 * texts.
 */
package com.example.crypto

/** Этап восстановления истории. */
data class ChatRecoveryState(
    val phase: ChatRecoveryPhase,
    val missingMessages: Boolean = false,
    /** Сообщения можно отправлять даже во время фоновой загрузки истории. */
    val canSend: Boolean = phase == ChatRecoveryPhase.READY || phase == ChatRecoveryPhase.HISTORY,
    val otherOwnDevices: Int = 0,
) {
    /**
     * Empty for READY, as is the description, so both texts are blank once recovery is finished.
     */
    val title: String
        get() = when (phase) {
            ChatRecoveryPhase.READY -> ""
            ChatRecoveryPhase.RESTORING -> "Восстанавливаем переписку"
            ChatRecoveryPhase.HISTORY -> "Восстанавливаем историю"
            ChatRecoveryPhase.OFFLINE -> "Нет соединения"
            ChatRecoveryPhase.UNAVAILABLE -> "История пока недоступна"
            ChatRecoveryPhase.ERROR -> "Не удалось восстановить переписку"
        }

    val description: String
        get() = when (phase) {
            ChatRecoveryPhase.READY -> ""
            // RESTORING offers an immediate write option, while canSend still defaults to false in
            // this phase.
            ChatRecoveryPhase.RESTORING ->
                "Запрос отправлен. Откройте Bloom у собеседника или на прежнем устройстве — старая история загрузится автоматически. Если нужно написать прямо сейчас, нажмите «Писать сейчас»."
            // This says writing already works, which matches canSend defaulting to true for
            // HISTORY.
            ChatRecoveryPhase.HISTORY ->
                "Вы уже можете писать в этот чат. Предыдущие сообщения загрузятся автоматически, когда собеседник или прежнее устройство откроет Bloom."
            ChatRecoveryPhase.OFFLINE ->
                "Проверьте интернет. Восстановление продолжится после подключения."
            ChatRecoveryPhase.UNAVAILABLE ->
                "Нужно устройство, на котором сохранилась эта переписка. Вход в аккаунт сам по себе не восстанавливает удалённые данные устройства."
            ChatRecoveryPhase.ERROR ->
                "Повторите попытку. История на сервере сохранена."
        }
}
