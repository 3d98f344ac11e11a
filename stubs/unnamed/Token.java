// Stands in for a reference cell (kotlin.jvm.internal.Ref.ObjectRef, which is final) that suspend frames keep as a local (MultiStepContinuation, SuspendContinuation4); no built file calls a member.
package unnamed;

public class Token {}
