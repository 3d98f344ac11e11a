package unnamed;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

/**
 * A Kotlin function of one argument, under each of the names its implementors override. A Room
 * connection passed in is first wrapped so the statement names of the query classes reach it.
 */
public interface Mapper extends Function1<Object, Object> {
    @Override
    default Object invoke(Object input) {
        return execute(input instanceof SQLiteConnection ? DbConnection.wrap(input) : input);
    }

    default Object execute(Object input) {
        return apply(input);
    }

    default Object apply(Object input) {
        return map(input);
    }

    default Object map(Object input) {
        throw new UnsupportedOperationException();
    }
}
