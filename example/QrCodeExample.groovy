// Plays the Griffon application's part: creates the service and runs its two paths on the
// arguments, the text and an optional level.
import javax.imageio.ImageIO
import obterex.QrCodeGenerateService

def service = new QrCodeGenerateService()
def image = service.convertToImage(service.generateQRcode(*args))
ImageIO.write(image, 'png', new File('qrcode.png'))
println "qrcode.png: ${image.width}x${image.height}"
def matrix = service.generateBitMatrix(*args)
service.writeMatrix(matrix)
println "testimg2.png: ${matrix.width}x${matrix.height}"
