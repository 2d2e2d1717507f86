/*
 * Checks both paths of the QR service, the painted QR code and the bit matrix saved as PNG, by
 * decoding each result back with ZXing's reader and checking its size; an unknown level must fail
 * on both paths.
 */
package obterex

import com.google.zxing.BinaryBitmap
import com.google.zxing.client.j2se.BufferedImageLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Test

import static org.junit.Assert.*

class QrCodeGenerateServiceTest {
    def service = new QrCodeGenerateService()

    // The reader throws when it finds no code, which fails the calling test.
    static String decode(BufferedImage image) {
        new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).text
    }

    @Test
    void paintedImageHasWhiteBorderAndDecodes() {
        def qrcode = service.generateQRcode('hello world', 'M')
        BufferedImage image = service.convertToImage(qrcode, 4)
        // One blank module per side, each scaled by 4: a 21-module matrix gives (21 + 2) * 4 = 92
        // pixels.
        int size = (qrcode.matrixWidth + 2) * 4
        assertEquals([size, size], [image.width, image.height])
        int white = Color.WHITE.RGB
        (0..<size).each { i ->
            [0, 3, size - 4, size - 1].each { e ->
                assertEquals(white, image.getRGB(i, e))
                assertEquals(white, image.getRGB(e, i))
            }
        }
        assertEquals('hello world', decode(image))
    }

    @Test
    void matrixIsSavedAsDecodablePng() {
        def matrix = service.generateBitMatrix('hello world', 'H')
        assertEquals([200, 200], [matrix.width, matrix.height])
        service.writeMatrix(matrix)
        // writeMatrix saves testimg2.png in the working directory, which is read back here.
        def image = ImageIO.read(new File('testimg2.png'))
        assertEquals([200, 200], [image.width, image.height])
        assertEquals('hello world', decode(image))
    }

    @Test
    void unknownLevelThrowsOnBothPaths() {
        assertThrows(IllegalArgumentException) { service.generateQRcode('x', 'Z') }
        assertThrows(IllegalArgumentException) { service.generateBitMatrix('x', 'Z') }
    }
}
