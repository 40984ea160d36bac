/*
 * Filters a list of group-call summaries into a new list, keeping the input order.
 */
package com.example.calls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GroupCallApiKt {
    // Keeps calls that are still active or start after nowMillis.
    @NotNull
    public static final List<GroupCallSummary> visibleGroupCallHistory(@NotNull List<GroupCallSummary> history, long nowMillis) {
        Iterable<GroupCallSummary> source = history;
        Collection<GroupCallSummary> destination = new ArrayList<>();
        for (GroupCallSummary summary : source) {
            // The start-time test is strict, so an inactive call with startedAt 1000 and nowMillis
            // 1000 is dropped, while the same call with nowMillis 999 is kept.
            if (summary.getActive() || summary.getStartedAt() > nowMillis) {
                destination.add(summary);
            }
        }
        return (List<GroupCallSummary>) destination;
    }
}
