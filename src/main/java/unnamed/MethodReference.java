package unnamed;

import de.obbevan.supernotecaldav.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A bound reference to one of MainActivity's no-argument methods; the last constructor argument
 * picks it: 0 startUi, 1 launchSetup, 2 removeAccount.
 */
public final class MethodReference implements Function0<Unit> {
    public final MainActivity receiver;
    public final int index;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int index) {
        this.receiver = (MainActivity) receiver;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        MainActivity activity = this.receiver;
        if (index == 0) {
            activity.startUi();
        } else if (index == 1) {
            activity.launchSetup();
        } else {
            activity.removeAccount();
        }
        return Unit.INSTANCE;
    }
}
