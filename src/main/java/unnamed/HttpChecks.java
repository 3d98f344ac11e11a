/*
 * Maps a reply's status code to an exception class, returning silently for 2xx.
 */
package unnamed;

/** Turns a reply status outside 2xx into the app's failure for it. */
public abstract class HttpChecks {
    public static void requireSuccess(HttpResponse response) {
        int code = response.code;
        if (code >= 200 && code < 300) {
            return;
        }
        BaseIoException failure;
        // 401 is tested first, and the ranges follow in order: 304 becomes
        // UnsafeRedirectException, 410 RequestException, 507 QuotaFailure, and 500 or 102
        // HttpFailure.
        if (code == 401) {
            failure = new AuthenticationException();
        } else if (code >= 300 && code < 400) {
            failure = new UnsafeRedirectException(code);
        } else if (code == 404 || code == 410) {
            failure = new RequestException(code);
        } else if (code == 409 || code == 412) {
            failure = new ConflictFailure(code);
        } else if (code == 413 || code == 507) {
            failure = new QuotaFailure(code);
        } else {
            failure = new HttpFailure(code);
        }
        throw UrlValidation.sneakyThrow(failure);
    }
}
