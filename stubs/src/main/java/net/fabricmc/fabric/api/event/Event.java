// Stand-in for the host (Fabric API): an event; listeners are called in the order they registered.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** A snapshot, so a listener may register others while the event fires. */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
