/*
 * Turns a collected component name and its parameter and value lists into a Component by asking
 * each registered ZoneResolver whose names contain the upper-cased name. Callers must set
 * currentName and fill paramValues and values before calling build; a null currentName fails with
 * NullPointerException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ComponentBuilder extends BuilderBase {

    public final ArrayList paramValues;
    public final ArrayList values;
    public final List components;
    public String currentName;

    public ComponentBuilder(List components) {

        super(0);

        paramValues = new ArrayList();
        values = new ArrayList();


        this.components = components;
    }

    public final Component build() {
        // The loop never breaks, so if several resolvers list the same name, the last one in
        // components wins.
        final Iterator iterator = components.iterator();
        Component component = null;
        while (iterator.hasNext()) {
            final ZoneResolver zoneResolver = (ZoneResolver)iterator.next();
            if (((NamedDefinition)zoneResolver).names.contains(currentName.toUpperCase())) {

                if (!values.isEmpty()) {
                    component = zoneResolver.resolve(new ComponentList(paramValues), new Registry(values));
                }
                else {
                    component = zoneResolver.resolveBase(new ComponentList(paramValues));
                }
            }
        }
        if (component == null) {


            // An X- extension name needs at least one character after the prefix: X-FOO becomes a
            // NonStandardComponent, while a bare X- falls through to the lenient check.
            if (currentName.toUpperCase().startsWith("X-") && this.currentName.length() > 2) {
                component = new NonStandardComponent(currentName, new ComponentList(paramValues), 1);

            }
            else {

                final String currentName = this.currentName;
                if (lenient) {
                    component = new NonStandardComponent(currentName, new ComponentList(paramValues), 1);

                }
                else {
                    final String content = HashUtils.concat("Unsupported component [",
                            currentName, "]");
                    Logger3.fail(content);
                }
            }
        }
        return component;
    }

}
