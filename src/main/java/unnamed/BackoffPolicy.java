/*
 * Two backoff strategies, exponential and linear, as plain enum constants.
 */
package unnamed;

public enum BackoffPolicy {
   EXPONENTIAL,
   LINEAR;
}
