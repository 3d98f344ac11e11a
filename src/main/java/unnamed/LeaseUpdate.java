/*
 * Writes a change to the global-sync row of the sync_lease table and returns the changed-row count
 * read from the connection. Kind 1, from the first constructor, takes over the lease when the
 * given owner already holds it or the stored expiry is at or before acquiredAt; it sets the owner
 * and both times. Kind 0, from the second constructor, only extends the expiry, and only while the
 * same owner holds a lease that is still later than the given bound. Instants are bound as epoch
 * milliseconds. When a conversion yields null, that parameter is bound as SQL NULL.
 */
package unnamed;

import java.time.Instant;

public final class LeaseUpdate implements Mapper {
   public final String owner;
   public final Instant acquiredAt;
   public final Instant expiresAt;
   public final int kind;

   public LeaseUpdate(String owner, Coordinator coordinator, Instant acquiredAt, Instant expiresAt) {
      this.kind = 1;
      this.owner = owner;
      this.acquiredAt = acquiredAt;
      this.expiresAt = expiresAt;
   }

   // Renewal: acquiredAt is stored as the new expiry, expiresAt is the value the current expiry must exceed.
   public LeaseUpdate(Coordinator coordinator, Instant acquiredAt, String owner, Instant expiresAt) {
      this.kind = 0;
      this.acquiredAt = acquiredAt;
      this.owner = owner;
      this.expiresAt = expiresAt;
   }

   @Override
   public final Object execute(Object input) {
      SqlConnection connection = (SqlConnection)input;
      switch(this.kind) {
      // Example: with a stored expiry of 1000 and a bound of 900, the row is renewed to
      // acquiredAt. With a bound of 1000 the check 1000 > 1000 fails and no row changes. A NULL
      // bound never satisfies >, so nothing is updated.
      case 0: {
         SqlStatement statement = connection.prepare("\n        UPDATE sync_lease\n        SET expiresAt = ?\n        WHERE name = ? AND owner = ? AND expiresAt > ?\n        ");
         try {
            Long newExpiry = CalendarWriter2.toEpochMillis(this.acquiredAt);
            if (newExpiry == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, newExpiry);
            }
            statement.bindText(2, "global-sync");
            statement.bindText(3, this.owner);
            Long expiryBound = CalendarWriter2.toEpochMillis(this.expiresAt);
            if (expiryBound == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, expiryBound);
            }
            statement.step();
            return AtomicUpdaterBase.changedRows(connection);
         } finally {
            // Closing in finally releases the statement even when a bind or step throws.
            statement.close();
         }
      }
      default: {
         // Example: a row owned by another owner with stored expiry 500 is taken over at
         // acquiredAt 500, because <= includes equality. At 499 it is taken over only if the owner
         // already matches.
         SqlStatement statement = connection.prepare("\n        UPDATE sync_lease\n        SET owner = ?, acquiredAt = ?, expiresAt = ?\n        WHERE name = ? AND (owner = ? OR expiresAt <= ?)\n        ");
         try {
            statement.bindText(1, this.owner);
            Long acquiredMillis = CalendarWriter2.toEpochMillis(this.acquiredAt);
            if (acquiredMillis == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, acquiredMillis);
            }
            Long expiresMillis = CalendarWriter2.toEpochMillis(this.expiresAt);
            if (expiresMillis == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, expiresMillis);
            }
            statement.bindText(4, "global-sync");
            statement.bindText(5, this.owner);
            // acquiredAt is converted a second time because it also serves as the expiry cutoff in
            // the WHERE clause.
            Long expiredBefore = CalendarWriter2.toEpochMillis(this.acquiredAt);
            if (expiredBefore == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, expiredBefore);
            }
            statement.step();
            return AtomicUpdaterBase.changedRows(connection);
         } finally {
            statement.close();
         }
      }
      }
   }
}
