/*
 * The fields are loosely typed, and their meaning depends on which constructor built the object.
 * In the parsing shape, addProperty takes property factories from the resolver in source and adds
 * nodes to the container in target, while queue holds the open component frames. In the sync
 * shape, executeTask picks an item from the observations, wraps it in a LocalReference and asks
 * the event or task gateway for a snapshot, using the clock in queue as a fallback timestamp. The
 * third constructor stores work-related objects and the application context. Each method casts
 * fields to the type its shape expects, so calling it on an object built by another constructor
 * fails with ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.io.Serializable;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Summary: Shared holder used for building iCalendar content (component stack and property factories)
 * and for resolving local snapshots of a sync descriptor.
 */
public final class CalendarTaskContext {
    /**
     * Holds a TaskListSyncResolver, a RequestContext or a SyncConfig, depending on the
     * constructor.
     */
    public final Object source;

    public final Object config;

    public final Object observations;

    /**
     * Holds a PropertyContainer while parsing, ActionLocalGateways while resolving snapshots, or a
     * WorkDatabase.
     */
    public Object target;

    /**
     * Holds the LinkedList of ComponentBuilder frames, the Clock for snapshot timestamps, or a
     * FlowState.
     */
    public final Object queue;

    public Serializable name;

    /**
     * Holds the resolved LocalTaskGateway in the sync shape or the application context in the
     * third shape.
     */
    public Object gateway;

    /**
     * Parsing shape: addProperty reads the resolver's store holder as the factory list, and queue
     * starts empty. target stays null, which makes addProperty do nothing until a container is
     * assigned.
     */
    public CalendarTaskContext(ObservationStore observations, net.fortuna.ical4j.model.a config) {
        TaskListSyncResolver resolver = new TaskListSyncResolver();
        resolver.store = new ValueHolder(1);
        resolver.executor = new ValueHolder(2);
        resolver.clock = new ValueHolder(0);
        resolver.coordinator = Collections.EMPTY_LIST;
        this.queue = new LinkedList();
        this.observations = observations;
        this.config = config;
        this.source = resolver;
    }

    /**
     * The getClass calls act as null checks on the gateways, the clock and the collection. name is
     * copied from the provider so that request building can use it later.
     */
    public CalendarTaskContext(RequestContext source, ProviderRef config, DescriptorObservations observations, ActionLocalGateways actionGateways, Clock clock) {
        actionGateways.getClass();
        clock.getClass();
        this.source = source;
        this.config = config;
        this.observations = observations;
        this.target = actionGateways;
        this.queue = clock;
        this.name = config.name;
        CollectionRef collection = source.collection;
        collection.getClass();
        String localCollectionId = collection.localCollectionId;
        LocalTaskGateway localGateway;
        // A null id or the id mailbox-caldav uses the default tasks gateway. Any other id is
        // looked up in additionalTasks first and then resolved through dynamicTasks. If both
        // lookups miss, a warning is logged and construction throws NullPointerException.
        if (localCollectionId == null || localCollectionId.equals("mailbox-caldav")) {
            localGateway = actionGateways.tasks;
        } else {
            localGateway = (LocalTaskGateway) actionGateways.additionalTasks.get(localCollectionId);
            if (localGateway == null) {
                localGateway = (LocalTaskGateway) actionGateways.dynamicTasks.resolve(collection);
                if (localGateway == null) {
                    Logger3.warn("missing local task gateway");
                    throw null;
                }
            }
        }
        this.gateway = localGateway;
    }

    /**
     * context and observations are null-checked through getClass. The application context, not the
     * context passed in, is kept in gateway.
     */
    public CalendarTaskContext(Context context, SyncConfig source, ExecutionConfig config, ObservationsHolder observations, WorkDatabase database, FlowState queue, ArrayList name) {
        context.getClass();
        observations.getClass();
        this.source = source;
        this.config = config;
        this.observations = observations;
        this.target = database;
        this.queue = queue;
        this.name = name;
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        this.gateway = applicationContext;
        new CalendarWriter2();
    }

    /**
     * Wraps an event in a LocalReference built from the request's cache, the provider name, the
     * account and the mode. The origin is derived from the cache kind, the name and the account.
     */
    public LocalReference buildTaskRequest(CanonicalEvent event) {
        RequestContext requestContext = (RequestContext) this.source;
        return new LocalReference(requestContext.cache, (String) this.name, requestContext.accountId, requestContext.mode, SharedHelpers.resolveOrigin(requestContext.cache.kind, (String) this.name, requestContext.accountId), event);
    }

    /**
     * Returns the head of the frame queue, or null when no component frame is open. addProperty
     * uses it to check the current component's name.
     */
    public ComponentBuilder peekCurrentFrame() {
        if (((LinkedList) this.queue).isEmpty()) return null;
        return (ComponentBuilder) ((LinkedList) this.queue).peek();
    }

    /**
     * Chooses the item in priority order: the remote component, then the local entry's item, then
     * one resolved from the account, cache kind, mode and provider key.
     */
    public LocalSnapshot executeTask() {
        LocalReference request;
        TaskItem taskItem;
        CanonicalEvent event;
        ProviderRef config = (ProviderRef) this.config;
        RequestContext requestContext1 = (RequestContext) this.source;
        Cache cache = requestContext1.cache;
        DescriptorObservations observations = (DescriptorObservations) this.observations;
        RemoteSyncItem remote = observations.remote;
        CalendarItem item = null;
        if (remote != null) {
            item = remote.component;
        } else {
            LocalEntry local = observations.local;
            if (local != null) {
                item = local.item;
            }
            if (item == null) {
                item = CoroutineIntrinsics.resolveItem(requestContext1.accountId, cache.kind, requestContext1.mode, config.providerKey);
            }
        }
        LocalSnapshot snapshot;
        // Kinds 0 and 2 send an event request to the event gateway, and kinds 1 and 3 send a task
        // request to the task gateway chosen in the constructor. An item of the other type is
        // passed as null.
        switch (cache.kind.ordinal()) {
            case 0:
                CanonicalEvent event1 = null;
                if (item instanceof CanonicalEvent) {
                    event = (CanonicalEvent) item;
                } else {
                    event = event1;
                }
                request = buildTaskRequest(event);
                snapshot = ((ActionLocalGateways) this.target).events.snapshot(request);
                break;
            case 1:
                TaskItem task = null;
                if (item instanceof TaskItem) {
                    taskItem = (TaskItem) item;
                } else {
                    taskItem = task;
                }
                request = buildLocalTaskRequest(taskItem);
                snapshot = ((LocalTaskGateway) this.gateway).snapshot(request);
                break;
            case 2:
                CanonicalEvent event2 = null;
                if (item instanceof CanonicalEvent) {
                    event = (CanonicalEvent) item;
                } else {
                    event = event2;
                }
                request = buildTaskRequest(event);
                snapshot = ((ActionLocalGateways) this.target).events.snapshot(request);
                break;
            case 3:
                TaskItem task2 = null;
                if (item instanceof TaskItem) {
                    taskItem = (TaskItem) item;
                } else {
                    taskItem = task2;
                }
                request = buildLocalTaskRequest(taskItem);
                snapshot = ((LocalTaskGateway) this.gateway).snapshot(request);
                break;
            default:
                Logger3.unreachable();
                return null;
        }

        // When the gateway returns no snapshot, a new LocalSnapshot is built from the cache,
        // provider id and name, with null content and a true flag, and stamped with the clock's
        // current instant.
        if (snapshot == null) {
            Instant instant = ((Clock) this.queue).instant();
            return new LocalSnapshot(cache, config.providerId, (String) this.name, null, null, true, Objects.requireNonNull(instant));
        }

        return snapshot;
    }

    /**
     * Does nothing while target is null. The name is uppercased, and the value is normalized
     * through TextEscapes, keeping the raw value if normalization throws EncodingException. The
     * first factory whose name set contains the name creates the node. With no match, a TypedText
     * keeps the name and value as given.
     */
    public void addProperty(String name, String value) {
        if ((PropertyContainer) this.target != null) {
            List factories = (List) ((ValueHolder) ((TaskListSyncResolver) this.source).store).get();
            String upperName = name.toUpperCase();
            try {
                String normalized = TextEscapes.normalize(value);
                value = normalized;
            } catch (EncodingException e) {
            }
            Node node = null;
            Iterator iterator = factories.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                ValueFactory2 factory = (ValueFactory2) iterator.next();
                if (((NamedDefinition) factory).names.contains(upperName.toUpperCase())) {
                    node = factory.create(value);
                    break;
                }
            }
            if (node == null) {
                if (upperName.toUpperCase().startsWith("X-") && upperName.length() > 2) {
                    node = new TypedText(upperName, value);
                } else {
                    node = new TypedText(upperName, value);
                }
            }
            // Time zone properties inside STANDARD/DAYLIGHT observances are not added here.
            if ((node instanceof TimeZoneProperty) && peekCurrentFrame() != null && ("STANDARD".equals(peekCurrentFrame().currentName) || "DAYLIGHT".equals(peekCurrentFrame().currentName))) {
                return;
            }
            ((PropertyContainer) this.target).properties.add(node);
        }
    }

    /**
     * Task counterpart of buildTaskRequest with the same origin derivation. executeTask uses it
     * for kinds 1 and 3.
     */
    public LocalReference buildLocalTaskRequest(TaskItem task) {
        RequestContext requestContext = (RequestContext) this.source;
        return new LocalReference(requestContext.cache, (String) this.name, requestContext.accountId, requestContext.mode, SharedHelpers.resolveOrigin(requestContext.cache.kind, (String) this.name, requestContext.accountId), task);
    }
}
