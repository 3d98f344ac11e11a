package unnamed;

import java.io.Serializable;

/**
 * Extends Serializable, so every factory and its fields must serialize too.
 */
public interface PropertyFactory extends Serializable {

    /**
     * Creates a property with the given parameters and value.
     * 
     * @param parameters the property parameters
     * @param value the property value
     * @return the created property
     */
    Property create(ParameterList parameters, String value);
}
