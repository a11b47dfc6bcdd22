/*
 * Settles a single result from the executor run inside the constructor, keeping whichever of
 * resolve or reject comes first and ignoring later calls. State changes and listener registration
 * share the object's lock, while listeners run outside it on copies of the lists. peek and onError
 * queue a listener before settlement, or call it at once afterwards, each only for its own
 * outcome.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A result that is produced once, by the executor given to the constructor, either as a value or
 * as an error. Listeners added before or after that moment are called with it.
 */
public class Promise<T> {
    private boolean settled;
    private T value;
    private Throwable error;
    private final List<Consumer<T>> valueListeners = new ArrayList<>();
    private final List<Consumer<Throwable>> errorListeners = new ArrayList<>();

    public Promise(BiConsumer<Consumer<T>, Consumer<Throwable>> executor) {
        try {
            // The executor runs synchronously here; it may settle at once or keep the two
            // callbacks and settle later.
            executor.accept(this::resolve, this::reject);
        } catch (Throwable failure) {
            // A throw before settlement becomes the rejection, so an executor that fails does not
            // leave the promise pending.
            if (this.isSettled()) {
                // a listener failed after the result was given: the caller sees the failure
                if (failure instanceof RuntimeException) throw (RuntimeException) failure;
                if (failure instanceof Error) throw (Error) failure;
                throw new RuntimeException(failure);
            }
            this.reject(failure);
        }
    }

    private synchronized boolean isSettled() {
        return this.settled;
    }

    private void resolve(T result) {
        List<Consumer<T>> listeners;
        synchronized (this) {
            // Only the first settlement counts; a second resolve, or a resolve after a reject,
            // returns without touching any state.
            if (this.settled) return;
            this.settled = true;
            this.value = result;
            // Copying under the lock and calling outside it lets listeners add further listeners
            // without changing the list being iterated.
            listeners = new ArrayList<>(this.valueListeners);
        }
        for (Consumer<T> listener : listeners) {
            listener.accept(result);
        }
    }

    private void reject(Throwable failure) {
        List<Consumer<Throwable>> listeners;
        synchronized (this) {
            if (this.settled) return;
            this.settled = true;
            this.error = failure;
            listeners = new ArrayList<>(this.errorListeners);
        }
        for (Consumer<Throwable> listener : listeners) {
            listener.accept(failure);
        }
    }

    public Promise<T> peek(Consumer<T> listener) {
        synchronized (this) {
            if (!this.settled) {
                this.valueListeners.add(listener);
                return this;
            }
        }
        // A value listener added after a rejection is dropped rather than called.
        if (this.error == null) listener.accept(this.value);
        return this;
    }

    public Promise<T> onError(Consumer<Throwable> listener) {
        synchronized (this) {
            if (!this.settled) {
                this.errorListeners.add(listener);
                return this;
            }
        }
        if (this.error != null) listener.accept(this.error);
        return this;
    }
}
