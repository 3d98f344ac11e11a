// Stands in for kotlinx.coroutines.ChildHandle without its DisposableHandle.dispose (NonDisposableHandle implements only these two).
package unnamed;

public interface ChildHandle {
    boolean childCancelled(Throwable cause);

    kotlinx.coroutines.ParentJob getParent();
}
