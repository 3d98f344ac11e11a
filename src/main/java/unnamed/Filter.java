package unnamed;

import androidx.work.impl.model.WorkSpec;
import kotlinx.coroutines.flow.Flow;

/**
 * `matches` tests a `WorkSpec`; `lookup` returns the `Flow` for given `Constraints`.
 */
public interface Filter {

	boolean matches(WorkSpec constraints);

	Flow lookup(Constraints filter);

}
