package app.coroutine;

/**
 * The context a Continuation runs in.
 */
public interface CoroutineContext {
}
