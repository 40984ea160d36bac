/*
 * Merges locally pending video-note messages into the loaded message list and orders them for
 * display. Pending items whose client id already appears among the loaded messages are dropped.
 * The rest are appended, then everything is sorted by timestamp with message id as the
 * tie-breaker.
 */
package com.example.media;

import com.example.data.DecryptedMessageUi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class PendingVideoNoteKt {

    public static final List<DecryptedMessageUi> mergePendingVideoNotes(List<DecryptedMessageUi> list, List<DecryptedMessageUi> list2) {
        ArrayList<String> clientIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (DecryptedMessageUi message : list) {
            clientIds.add(message.getClientMessageId());
        }
        ArrayList<String> knownIds = new ArrayList<>();
        // Blank client ids are left out of the known set, so a pending message with a blank id is
        // never treated as a duplicate.
        for (String clientId : clientIds) {
            if (!StringsKt.isBlank(clientId)) {
                knownIds.add(clientId);
            }
        }
        Set<String> known = CollectionsKt.toSet(knownIds);
        ArrayList<DecryptedMessageUi> pending = new ArrayList<>();
        for (DecryptedMessageUi message : list2) {
            // Matching goes by client message id only, so a loaded message replaces its pending
            // copy even if other fields differ.
            if (!known.contains(message.getClientMessageId())) {
                pending.add(message);
            }
        }
        List merged = CollectionsKt.plus(list, pending);
        Comparator<DecryptedMessageUi> byTimestamp = new Comparator<DecryptedMessageUi>() {
            @Override
            public final int compare(DecryptedMessageUi first, DecryptedMessageUi second) {
                return ComparisonsKt.compareValues(first.getTimestampMillis(), second.getTimestampMillis());
            }
        };
        // The sort is on the combined list and returns a new list; equal timestamps are ordered by
        // getId, so the order stays the same across recompositions.
        List sorted = CollectionsKt.sortedWith(merged, new Comparator<DecryptedMessageUi>() {
            @Override
            public final int compare(DecryptedMessageUi first, DecryptedMessageUi second) {
                int compare = byTimestamp.compare(first, second);
                if (compare != 0) {
                    return compare;
                }
                return ComparisonsKt.compareValues(first.getId(), second.getId());
            }
        });

        return sorted;
    }
}
