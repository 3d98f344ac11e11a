/*
 * Kotlin property reference to the currentUserPrincipal property of DavProperties, whose get reads
 * that field straight from the receiver.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class CurrentUserPrincipalProperty extends PropertyReference1Impl {
    public static final CurrentUserPrincipalProperty CURRENT_USER_PRINCIPAL = new CurrentUserPrincipalProperty(DavProperties.class, "currentUserPrincipal", "getCurrentUserPrincipal()Ljava/lang/String;");

    @Override
    public final Object get(Object receiver) {
        // A receiver that is not a DavProperties throws ClassCastException.
        return ((DavProperties) receiver).currentUserPrincipal;
    }

    public CurrentUserPrincipalProperty(Class owner, String name, String signature) {
        super(owner, name, signature, 0);
    }
}
