package unnamed

import android.content.ContentValues
import java.time.ZoneId

/**
 * The tablet's events for CalendarEventRepository (the first commit's CalDavSyncEngine role 2,
 * split off): store = ProviderClient(0, resolver), check = ProviderCheck(resolver, 0), zone = the
 * device zone. Only rows of the app's calendar "mailbox-caldav", keyed by the eventId column.
 */
class EventRowStore(
    @JvmField val store: ProviderClient,
    @JvmField val check: ProviderCheck,
    @JvmField val zone: ZoneId,
) {
    fun ensureSchemaVersion() {
        if (check.get() != true) throw ProviderException(ProviderErrorCode.SCHEMA_INCOMPATIBLE)
    }

    fun queryEvents(selection: String, selectionArgs: Array<String>): RowList {
        val cursor = store.query2(CalendarUris.EVENTS, SharedHelpers.EVENT_COLUMNS, selection, selectionArgs)
            ?: throw ProviderException(ProviderErrorCode.QUERY_FAILED)
        return cursor.use { RowList(buildList { while (it.moveToNext()) add(OwnedCalendarRowMapper.readEventRow(it, zone)) }) }
    }

    fun findEventsForId(providerKey: String): RowList {
        ensureSchemaVersion()
        return queryEvents("calendarId=? AND eventId=?", arrayOf("mailbox-caldav", providerKey))
    }

    fun updateEventById(providerKey: String, values: ContentValues) {
        ensureSchemaVersion()
        val rows = store.update2(CalendarUris.EVENTS, values, "calendarId=? AND eventId=?", arrayOf("mailbox-caldav", providerKey))
        if (rows != 1) throw ProviderException(ProviderErrorCode.MUTATION_COUNT)
    }

    /** Updates the row only while it still carries the lastModifiedTime it was read with. */
    fun updateEventRow(row: OwnedCalendarRowMapper, values: ContentValues) {
        ensureSchemaVersion()
        val identity = row.identity
        val rows = store.update2(
            CalendarUris.EVENTS,
            values,
            "id=? AND calendarId=? AND eventId=? AND lastModifiedTime=?",
            arrayOf(identity.eventId.toString(), identity.calendarId, identity.tag, row.timing.modifiedAt.toEpochMilli().toString()),
        )
        if (rows != 1) throw ConflictException()
    }
}
