package unnamed;

/**
 * `matches` tests a `FlowState`; `lookup` returns the `Flow2` for given `Constraints`.
 */
public interface Filter {

	boolean matches(FlowState constraints);

	Flow2 lookup(Constraints filter);

}
