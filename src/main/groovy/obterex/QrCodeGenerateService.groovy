/*
 * Turns text into QR codes with ZXing inside a Griffon service, by two independent paths. One path
 * encodes into a QRCode and paints its module array into a BufferedImage by hand. The other
 * encodes straight to a 200 by 200 BitMatrix, which writeMatrix can save as a PNG. The error
 * correction level is passed as a name and resolved with ErrorCorrectionLevel.valueOf, so any name
 * other than L, M, Q or H throws. Nothing is shared between calls.
 */
package obterex

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.Writer
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import com.google.zxing.qrcode.encoder.QRCode
import java.awt.Color
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import org.codehaus.griffon.runtime.core.AbstractGriffonService

class QrCodeGenerateService extends AbstractGriffonService
{
    
    def serviceMethod() {
    }
    
    def generateQRcode(String str, def level = 'L'){
        QRCode qrcode = new QRCode()
        // Encoder fills the supplied object in place, and its matrix and matrixWidth are what
        // convertToImage reads.
        Encoder.encode(str, ErrorCorrectionLevel.valueOf(level), qrcode)
        return qrcode 
    }
    
        
    // generate BitMatrix class object
    def generateBitMatrix(String data, def level = 'L'){
         int imgsize = 200
     
         Writer writer = new QRCodeWriter()
         // Only error correction is hinted, so every other encoding choice is left to
         // QRCodeWriter.
         Map hints = [(EncodeHintType.ERROR_CORRECTION):ErrorCorrectionLevel.valueOf(level)]
        
         // The writer scales the modules into the requested pixel size instead of one cell per
         // module.
         return writer.encode(data, BarcodeFormat.QR_CODE, imgsize, imgsize, hints)
    }    
    
    // write the matrix as a PNG file in the working directory
    def writeMatrix(BitMatrix matrix){
         // Each call overwrites the same file.
         return MatrixToImageWriter.writeToFile(matrix, "PNG", new File("testimg2.png"))
    }
    
    
    //*************************************************************
    //
    // Generate Image object from qrcode class
    //
    //*************************************************************   
    def convertToImage(QRCode qrcode, int magnify = 10) {
        byte[][] matrix = qrcode.matrix.array
        // The two extra modules give a one-module border on each side, so width 21 with magnify 10
        // gives 230 pixels.
        int size = (qrcode.matrixWidth+2)*magnify
        
        
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        
        
        image.createGraphics().dispose()
        Graphics2D g = image.getGraphics()
        
        // white background
        g.setColor(Color.WHITE)
        g.fillRect(0, 0, size, size)
        
        BitMatrix bm = new BitMatrix(qrcode.getMatrixWidth())

        // draw one square per module, leaving a one-module margin
        for (int h = 0; h < qrcode.matrixWidth; h++) {
            
            for (int w = 0; w < qrcode.matrixWidth; w++) {
                // Zero marks a light module, and any other value is drawn dark.
                if (matrix[h][w] == 0)
                  g.setColor(Color.WHITE)
                else {
                     bm.set(w, h)
                    g.setColor(Color.BLACK)
                }
                 
                // Shifting by one module leaves the border, so module (0,0) lands at pixel (10,10)
                // when magnify is 10.
                g.fillRect((w+1)*magnify, (h+1)*magnify, magnify, magnify)
            }
          
        }
        g.dispose()
        return image
    }

}
