package kotlin.jvm.internal;

/**
 * Something backed by a Java class, which a() returns.
 */
public interface d {
   Class a();
}
