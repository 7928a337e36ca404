/*
 * Runnable whose run body is empty.
 */
package app.permission;

public final class NoOpRunnable implements Runnable {
   @Override
   public final void run() {
   }
}
