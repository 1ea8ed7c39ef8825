/*
 * Parses certificate text into an X509Certificate; input that the X.509 factory rejects throws
 * CertificateException.
 */
package codec

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object ArgumentDecoder {
    fun decode(pem: String): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(pem.byteInputStream()) as X509Certificate
}
