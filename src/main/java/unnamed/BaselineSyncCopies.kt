package unnamed

import kotlinx.coroutines.withContext

// Copied library glue (OkHttp request on a dispatcher, obfuscated call helpers) moved here from
// BaselineSyncCoroutine.kt; nothing calls it and the names it needs are library internals, so this
// file stays out of the build.

suspend fun CalDavSync.requestRemote(
    baseline: SyncObjectEntity,
    request: String,
): Any? {
    val client = store as CalDavClient
    val builder = yo()
    builder.d(null, baseline.url)
    val url = builder.b()
    e0.a(url)
    return withContext(tf.d, sw(request, client, url, null, 0))
}

suspend fun invokeWith(
    target: uy,
    input: cn0,
    block: Function2<Any?, Any?, Any?>,
): Any? = target.e(input, block)

suspend fun runWith(
    owner: z20,
    entry: wh0,
    name: String,
): Any? = z20.a(owner, entry, name)
