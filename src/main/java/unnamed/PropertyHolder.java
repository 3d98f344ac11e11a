/*
 * Gives any holder of a ParsingContext property lookups and additions; implementers supply only
 * getConfig and setConfig. addProperty builds a new context from a copied list and swaps it in,
 * leaving the old context's list unmodified.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface PropertyHolder {

	default List queryAll(String... names) {
		return getConfig().getAll(names);
	}

	default Property require(String name) {
		return (Property) getConfig().findProperty(name).orElseThrow(new NotFoundSupplier(0, name));
	}

	default void addProperty(Property property) {
		ParsingContext config = getConfig();
		ArrayList target = new ArrayList<>(config.properties);

		target.add(property);
		setConfig(new ParsingContext(target));
	}

	ParsingContext getConfig();
	void setConfig(ParsingContext t);


	default Optional getProperty(String name) {
		ParsingContext config = getConfig();
		return config.findProperty(name);
	}
}
