package unnamed;

import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.PropertyList;

public interface ZoneResolver {
   Component resolveBase(PropertyList properties);

   /**
    * The default ignores components and resolves from the properties alone.
    */
   default Component resolve(PropertyList properties, ComponentList components) {
      return this.resolveBase(properties);
   }
}
