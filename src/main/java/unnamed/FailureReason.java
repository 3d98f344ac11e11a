/*
 * The six categories a failure can be classified under.
 */
package unnamed;

public enum FailureReason {
    NETWORK,

    SERVER,

    PROVIDER_SCHEMA,

    PROVIDER_PERMISSION,

    CONFIGURATION,

    UNKNOWN;
}
