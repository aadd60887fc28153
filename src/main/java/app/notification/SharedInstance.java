/*
 * Holds one eagerly created instance in the static final INSTANCE field.
 */
package app.notification;

import app.annotation.NonNull;

public final class SharedInstance {
    @NonNull
    public static final SharedInstance INSTANCE = new SharedInstance();
}
