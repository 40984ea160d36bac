package com.example.ui

import com.example.calls.ActiveCallUiState
import com.example.calls.CallConnectionPhase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** An idle call state is reported as no active call. */
internal fun Flow<ActiveCallUiState>.activeCallOrNull(): Flow<ActiveCallUiState?> =
    map { active ->
        if (active.phase == CallConnectionPhase.IDLE) null else active
    }
