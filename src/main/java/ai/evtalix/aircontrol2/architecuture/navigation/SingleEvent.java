package ai.evtalix.aircontrol2.architecuture.navigation;

/**
 * Wraps a one-shot event: the first {@link #getContentIfNotHandled()} returns the content and marks
 * it handled, every later call returns null. {@link #peekContent()} reads it without handling it.
 */
public class SingleEvent<T> {
    private final T content;
    private boolean handled = false;

    public SingleEvent(T content) {
        this.content = content;
    }

    public synchronized T getContentIfNotHandled() {
        if (handled) return null;
        handled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
