package com.example.crypto;

import unnamed.EnumValueList;
import unnamed.EnumValueLists;

/**
 * Declaration order fixes ordinal and getEntries order.
 */
public enum ChatRecoveryPhase {
    READY,
    RESTORING,
    HISTORY,
    OFFLINE,
    UNAVAILABLE,
    ERROR;

    private static final EnumValueList $ENTRIES = EnumValueLists.fromArray(values());

    public static EnumValueList getEntries() {
        return $ENTRIES;
    }
}
