package unnamed;

import java.io.UnsupportedEncodingException;
import net.fortuna.ical4j.model.parameter.Encoding;
import net.fortuna.ical4j.util.Configurator;
import java.text.MessageFormat;

public final class EncoderFactory {

    /**
     * Singleton instance.
     */
    public static final EncoderFactory INSTANCE = (EncoderFactory) Configurator.getObjectProperty("net.fortuna.ical4j.factory.encoder").orElse(new EncoderFactory());

    /**
     * Returns an encoder for the specified encoding.
     * @param encoding an encoding type
     * @return a {@link ByteTransform} instance
     * @throws UnsupportedEncodingException where the encoder cannot be resolved
     */
    public static ByteTransform createEncoder(Encoding encoding) throws UnsupportedEncodingException {
        // Only quoted-printable and base64 are supported. Any other encoding, null included,
        // raises UnsupportedEncodingException naming it.
        if (Encoding.QUOTED_PRINTABLE.equals(encoding)) {
            return new QuotedPrintableCodec();
        } else if (Encoding.BASE64.equals(encoding)) {
            return new Base64Codec();
        }
        throw new UnsupportedEncodingException(MessageFormat.format("Encoder not available for encoding [{0}]", encoding));
    }
}
