/*
 * Records which texture-view renderers are attached to which LiveKit video tracks, grouped by
 * room, so that all of a room's renderers can be detached and released in one call. bind attaches
 * a view to a track and records a Binding under the room. Binding.close detaches and releases its
 * own view and drops itself from its room's set. release takes a room's whole set out of the
 * shared static map and closes each binding in it.
 */
package com.example.calls;

import io.livekit.android.renderer.TextureViewRenderer;
import io.livekit.android.room.Room;
import io.livekit.android.room.track.VideoTrack;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

// Keeps the renderers attached to video tracks per room so they can be released together.
public final class GroupCallRenderers {
    public static final int $stable = 8;
    @NotNull
    public static final GroupCallRenderers INSTANCE = new GroupCallRenderers();
    @NotNull
    private static final Map<Room, Set<Binding>> rooms = new LinkedHashMap<>();

    private GroupCallRenderers() {
    }

    @NotNull
    public static Binding bind(@NotNull Room room, @NotNull VideoTrack track, @NotNull TextureViewRenderer view) {
        Binding binding = new Binding(room, track, view);
        Map<Room, Set<Binding>> bindings = rooms;
        Set<Binding> roomBindings = bindings.get(room);
        if (roomBindings == null) {
            roomBindings = new LinkedHashSet<>();
            bindings.put(room, roomBindings);
        }
        // Binding does not override equals, so the set compares by identity and binding the same
        // track and view twice records two entries.
        roomBindings.add(binding);
        track.addRenderer(view);
        return binding;
    }

    public static final class Binding {
        public static final int $stable = 8;
        private boolean closed;
        @NotNull
        private final Room room;
        @NotNull
        private final VideoTrack track;
        @NotNull
        private final TextureViewRenderer view;

        public Binding(@NotNull Room room, @NotNull VideoTrack track, @NotNull TextureViewRenderer view) {
            this.room = room;
            this.track = track;
            this.view = view;
        }

        /**
         * The closed flag makes this idempotent, so release can close a binding the caller already
         * closed without releasing its view a second time.
         */
        public final void close() {
            if (!this.closed) {
                this.closed = true;
                try {
                    this.track.removeRenderer(this.view);
                } catch (Throwable ignored) {
                    // The view is released regardless.
                }
                this.view.release();
                // When called from release, the room's set has already been taken out of the map,
                // so this lookup returns null and nothing is removed.
                Set set = (Set) GroupCallRenderers.rooms.get(this.room);
                if (set != null) {
                    set.remove(this);
                }
            }
        }
    }

    public static void release(@Nullable Room room) {
        if (room != null) {
            Map<Room, Set<Binding>> map = rooms;
            Set<Binding> bindings = map.remove(room);
            if (bindings != null) {
                // Closes over a copy of the bindings.
                for (Object element : CollectionsKt.toList((Iterable) bindings)) {
                    ((Binding) element).close();
                }
            }
        }
    }
}
