/*
 * Three transaction modes: DEFERRED, IMMEDIATE and EXCLUSIVE.
 */
package unnamed;

public enum TransactionMode
{
    DEFERRED,

    IMMEDIATE,

    EXCLUSIVE;
}
