package unnamed;

import okhttp3.HttpUrl;

/** The app's URL policy: absolute https with a host and no user info. */
public abstract class UrlValidation {
    public static void validate(HttpUrl url) {
        if (!url.isHttps()) {
            throw sneakyThrow(new UnsafeTransportException());
        }
        if (url.host().isBlank() || !url.username().isEmpty() || !url.password().isEmpty()) {
            throw new InvalidUrlException();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
