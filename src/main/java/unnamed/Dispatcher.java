/*
 * Applies one of several conversions, chosen by an integer type fixed at construction, and uses
 * the payload as context. Type 0 renders a value as text. Type 1 builds a task repository from an
 * Android context. Type 2 builds an HTTP Basic authorization header from a stored username and a
 * password char array. Type 4 notifies a callback, and any other type returns a supplier's value.
 * Every throwable raised inside apply is rethrown as is, without wrapping.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

public final class Dispatcher implements Mapper {

    public final int type;
    public final Object payload;

    public Dispatcher(final Callback callback, final Object delegate) {

        super();

        // Fixes the callback branch, so apply treats its input as a Throwable and the payload as
        // the callback.
        this.type = 4;
        this.payload = callback;
    }

    public Dispatcher(final int type, final Object payload) {

        super();

        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object input) {

        try {

            switch (this.type) {

                case 0:

                    // Identity, not equals, selects the placeholder, so only the payload object
                    // itself is replaced. A null input becomes the text "null".
                    return input == this.payload ? "(this Collection)" : String.valueOf(input);

                case 1:

                    final android.content.Context context = (android.content.Context) this.payload;

                    final TaskListConfig account = (TaskListConfig) input;

                    return new TaskRepository(Objects.requireNonNull(context.getContentResolver()), account, 6);

                case 2:

                    {

                        final BasicCredentials credentials = (BasicCredentials) this.payload;

                        final char[] chars = (char[]) input;
                        // Forces a NullPointerException early if the password array is null.
                        chars.getClass();

                        final String string = credentials.username;
                        final Charset charset = StandardCharsets.UTF_8;
                        charset.getClass();

                        final byte[] userBytes = string.getBytes(charset);
                        userBytes.getClass();

                        final CharsetEncoder encoder = charset.newEncoder();
                        final CodingErrorAction reportAction = CodingErrorAction.REPORT;
                        // REPORT makes encode throw on malformed or unmappable characters instead
                        // of silently substituting them.
                        encoder.onMalformedInput(reportAction).onUnmappableCharacter(reportAction);

                        final ByteBuffer encoded = encoder.encode(CharBuffer.wrap(chars));

                        final byte[] passwordBytes = new byte[encoded.remaining()];
                        encoded.get(passwordBytes);

                        // The encoder's backing array still holds the password bytes after the
                        // copy, so it is zeroed when it is accessible.
                        if (encoded.hasArray()) {

                            final byte[] encodedArray = encoded.array();
                            encodedArray.getClass();
                            Arrays.fill(encodedArray, 0, encodedArray.length, (byte) 0);
                        }

                        // The layout is the username, one colon byte (58), then the password. For
                        // example, user "ab" with password "cd" gives the five bytes "ab:cd".
                        final byte[] credentialBytes = new byte[userBytes.length + 1 + passwordBytes.length];

                        try {

                            CollectionUtils.copyBytes(userBytes, credentialBytes, 0, 0, 0, 14);

                            credentialBytes[userBytes.length] = 58;

                            CollectionUtils.copyBytes(passwordBytes, credentialBytes, userBytes.length + 1, 0, 0, 12);

                            return (("Basic " + ProtocolUtils.toByteString(credentialBytes).base64()).toCharArray());
                        } finally {

                            Arrays.fill(userBytes, 0, userBytes.length, (byte) 0);
                            Arrays.fill(passwordBytes, 0, passwordBytes.length, (byte) 0);
                            Arrays.fill(credentialBytes, 0, credentialBytes.length, (byte) 0);
                        }
                    }

                case 4:
                    {

                        final Callback callback = (Callback) this.payload;
                        final Throwable throwable = (Throwable) input;
                        // The throwable is ignored; the callback is only told that the event happened.
                        callback.onEvent();
                        return kotlin.Unit.INSTANCE;
                    }

                default:

                    // Unlisted types, including 3, land here. The connection is only null-checked,
                    // and the supplier's value is returned whatever the connection is.
                    final ValueSupplier supplier = (ValueSupplier) this.payload;

                    final DatabaseConnection connection = (DatabaseConnection) input;

                    connection.getClass();

                    return supplier.get();
            }
        } catch (final Throwable throwable) {

            // Lets checked exceptions such as CharacterCodingException from encode escape apply,
            // which cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {

        throw (T) thrown;
    }
}
