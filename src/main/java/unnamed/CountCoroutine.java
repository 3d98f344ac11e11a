/*
 * A three-argument suspending function that counts items. invoke builds a fresh coroutine for each
 * call, stores the group and the list in its fields, and runs invokeSuspend at once. The result is
 * the list size when the group is non-null and active, and zero otherwise.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class CountCoroutine extends SuspendLambdaBase implements ThreeArgFunction {
    public ItemGroup receiver;
    public List items;

    @Override
    public final Object invoke(Object group, Object list, Object continuation) {
        ItemGroup itemGroup = (ItemGroup)group;
        List itemList = (List)list;
        Continuation completion = (Continuation)continuation;
        CountCoroutine coroutine = new CountCoroutine(3, completion);
        coroutine.receiver = itemGroup;
        coroutine.items = itemList;
        return coroutine.invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ItemGroup group = this.receiver;
        List list = this.items;
        // A failed result passed in is rethrown before any counting happens.
        SharedHelpers.throwIfFailure(result);
        int count = 0;
        if (group != null && group.active) {
            count = list.size();
        }

        return new Integer(count);
    }

    public CountCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
