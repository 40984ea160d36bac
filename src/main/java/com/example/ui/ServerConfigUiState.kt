package com.example.ui

// ---------- Domain Data Class ----------

data class ServerConfigUiState(
    val restApiUrl: String = "https://api.chat.example/v1",
    val webSocketUrl: String = "wss://api.chat.example/e2ee",
    val tlsPinningEnabled: Boolean = true,
    val offlineQueueEnabled: Boolean = true,
    val connectionMode: String = "Подключён сервер: api.chat.example",
    val lastPingMessage: String = "Сервер api.chat.example активен • Коды подтверждения приходят на Email.",
)
