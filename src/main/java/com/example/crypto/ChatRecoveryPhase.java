/*
 * Names six phases of chat recovery, from READY to ERROR. getEntries returns them as an immutable
 * list in declaration order.
 */
package com.example.crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatRecoveryPhase {
    READY,
    RESTORING,
    HISTORY,
    OFFLINE,
    UNAVAILABLE,
    ERROR;

    private static final EnumEntries<ChatRecoveryPhase> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChatRecoveryPhase> getEntries() {
        return $ENTRIES;
    }
}
