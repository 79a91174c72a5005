package com.draritro.ghosi

import android.content.ContentValues
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * Builds an A4 invoice for the order (rows that would reach the footer go on to a further page),
 * writes it to the public Downloads folder and reports the outcome in a toast. The PdfDocument is
 * closed on every path.
 */
object PdfHelper {
    fun generateAndOpenInvoice(context: Context, order: FirestoreOrder) {
        val pdfDocument = PdfDocument()
        
        // A4 Page Size in points (595 x 842 approx)
        val pageWidth = 595
        val pageHeight = 842
        
        // Page number 1. Rows continue downward at the same size; one that would reach the footer
        // starts the next page.
        var pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
        var page = pdfDocument.startPage(pageInfo)
        var canvas: Canvas = page.canvas
        val paint = Paint()
        val textPaint = Paint()
        textPaint.isAntiAlias = true
        
        // --- Header Section ---
        // Set Green background for header
        paint.color = android.graphics.Color.rgb(0, 69, 13)
        // The header band is 90pt tall, so the baselines at 40, 60 and 76 keep all three header
        // lines inside it.
        canvas.drawRect(0f, 0f, pageWidth.toFloat(), 90f, paint)
        
        // Shop Name & Details in White
        paint.color = android.graphics.Color.WHITE
        paint.textSize = 24f
        paint.isFakeBoldText = true
        canvas.drawText("GREEN VALLEY AGRO STORE", 24f, 40f, paint)
        
        paint.textSize = 12f
        paint.isFakeBoldText = false
        canvas.drawText("Example Town, Example District | Phone: +91 00000 00000", 24f, 60f, paint)
        canvas.drawText("Farmers First. Technology Always.", 24f, 76f, paint)
        
        // --- Invoice Metadata & Table Headers ---
        // Title: "INVOICE / बिल" in green
        textPaint.textSize = 18f
        textPaint.isFakeBoldText = true
        textPaint.color = android.graphics.Color.rgb(0, 69, 13)
        canvas.drawText("INVOICE / बिल", 24f, 130f, textPaint)
        
        // Order Meta Details (Left Column)
        textPaint.textSize = 10f
        textPaint.isFakeBoldText = false
        textPaint.color = android.graphics.Color.DKGRAY
        val sdf = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
        // The timestamp is read as epoch milliseconds. Month names and AM/PM follow the device
        // locale.
        val dateStr = sdf.format(Date(order.timestamp))
        
        canvas.drawText("Order ID: ${order.orderId}", 24f, 160f, textPaint)
        canvas.drawText("Order Date: $dateStr", 24f, 175f, textPaint)
        canvas.drawText("Payment Method: ${order.paymentMethod}", 24f, 190f, textPaint)
        canvas.drawText("Delivery Method: ${order.deliveryMethod}", 24f, 205f, textPaint)
        
        // Customer Details (Right Column)
        canvas.drawText("Billed To / ग्राहक details:", 320f, 160f, textPaint)
        textPaint.isFakeBoldText = true
        textPaint.color = android.graphics.Color.BLACK
        canvas.drawText(order.userName, 320f, 175f, textPaint)
        textPaint.isFakeBoldText = false
        textPaint.color = android.graphics.Color.DKGRAY
        canvas.drawText("Phone: ${order.userPhone}", 320f, 190f, textPaint)
        
        // A blank address is replaced by the fallback text before its length is measured.
        val addr = order.address.ifBlank { "Not Added / नहीं जो\u095Cा" }
        // Longer addresses wrap onto two lines of at most 35 characters each. For an 80-character
        // address, characters 0–34 and 35–69 are drawn, and the last 10 are not shown.
        if (addr.length > 35) {
            canvas.drawText(addr.substring(0, 35), 320f, 205f, textPaint)
            canvas.drawText(addr.substring(35, min(addr.length, 70)), 320f, 220f, textPaint)
        } else {
            canvas.drawText(addr, 320f, 205f, textPaint)
        }
        
        // --- Product List Table Header ---
        var yPos = 250f
        // Finishes the page and starts the next one when a block this tall below yPos would reach the footer.
        fun newPageIfFull(height: Float) {
            if (yPos + height <= pageHeight - 70f) return
            pdfDocument.finishPage(page)
            pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageInfo.pageNumber + 1).create()
            page = pdfDocument.startPage(pageInfo)
            canvas = page.canvas
            yPos = 50f
        }
        paint.color = android.graphics.Color.rgb(238, 238, 238)
        canvas.drawRect(24f, yPos, pageWidth - 24f, yPos + 25f, paint)
        
        textPaint.isFakeBoldText = true
        textPaint.color = android.graphics.Color.BLACK
        canvas.drawText("S.No.", 30f, yPos + 17f, textPaint)
        canvas.drawText("Product Name / उत्पाद नाम", 70f, yPos + 17f, textPaint)
        canvas.drawText("Price", 360f, yPos + 17f, textPaint)
        canvas.drawText("Qty", 450f, yPos + 17f, textPaint)
        canvas.drawText("Total", 510f, yPos + 17f, textPaint)
        
        // --- Product List Table Rows ---
        yPos += 45f
        textPaint.isFakeBoldText = false
        
        order.items.forEachIndexed { index, item ->
            newPageIfFull(6f)
            // S.No
            canvas.drawText("${index + 1}", 30f, yPos, textPaint)
            
            // Product name matching selected language
            val prodTitle = if (LanguageManager.currentLanguage == "hi") {
                // The Hindi title is used only when the language is "hi" and that title is
                // non-blank. Otherwise the plain title is shown.
                item.hindiTitle.ifBlank { item.title }
            } else {
                item.title
            }
            
            // Truncate title to prevent table overlap
            val shortTitle = if (prodTitle.length > 32) prodTitle.substring(0, 29) + "..." else prodTitle
            // Titles over 32 characters become 29 characters plus "...", which is still 32, so
            // they stay inside the column before Price.
            canvas.drawText(shortTitle, 70f, yPos, textPaint)
            
            // Price
            canvas.drawText("Rs. ${String.format("%,d", item.price.toLong())}", 360f, yPos, textPaint)
            
            // Quantity
            canvas.drawText("${item.quantity}", 450f, yPos, textPaint)
            
            // Total
            val subTotal = item.price * item.quantity
            // Any fractional part is dropped before grouping. For example, price 1250 with
            // quantity 3 prints "Rs. 3,750".
            canvas.drawText("Rs. ${String.format("%,d", subTotal.toLong())}", 510f, yPos, textPaint)
            
            // Row Separator Line (Light gray)
            paint.color = android.graphics.Color.rgb(224, 224, 224)
            // The separator sits 6pt below the row's baseline, and each row then advances 25pt.
            canvas.drawLine(24f, yPos + 6f, pageWidth - 24f, yPos + 6f, paint)
            
            yPos += 25f
        }
        
        // --- Grand Total Section Box ---
        newPageIfFull(50f)
        yPos += 15f
        paint.color = android.graphics.Color.rgb(0, 69, 13)
        // The box spans x 340–571, right-aligned to the same 24pt margin as the table.
        canvas.drawRect(pageWidth - 255f, yPos, pageWidth - 24f, yPos + 35f, paint)
        
        paint.color = android.graphics.Color.WHITE
        paint.textSize = 12f
        paint.isFakeBoldText = true
        canvas.drawText("Grand Total / कुल राशि:", pageWidth - 245f, yPos + 22f, paint)
        // This shows the order's stored totalPrice, not a sum of the row totals.
        canvas.drawText("Rs. ${String.format("%,d", order.totalPrice.toLong())}", pageWidth - 115f, yPos + 22f, paint)
        
        // --- Footer Section ---
        textPaint.color = android.graphics.Color.GRAY
        textPaint.textSize = 9f
        textPaint.isFakeBoldText = false
        canvas.drawText("This is a computer-generated invoice / यह एक कंप्यूटर जनित बिल है।", 24f, pageHeight - 52f, textPaint)
        canvas.drawText("Thank you for choosing Green Valley Agro Store! / किसान समृद्धि • विश्वास • प्रगति", 24f, pageHeight - 37f, textPaint)
        
        // The last page must be finished before writeTo, or it is not part of the output.
        pdfDocument.finishPage(page)
        
        // '#' is stripped from the order ID to build the file name.
        val fileName = "Invoice_${order.orderId.replace("#", "")}.pdf"
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ (Scoped Storage)
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                // A null URI or null stream ends the save with no file and no toast.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    val outputStream = resolver.openOutputStream(uri)
                    if (outputStream != null) {
                        // use closes the stream even if writeTo throws.
                        outputStream.use { stream ->
                            pdfDocument.writeTo(stream)
                        }
                        Toast.makeText(context, loc("Invoice Saved to Downloads / बिल डाउनलोड हो गया है!"), Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Android 9 or below
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val file = File(downloadsDir, fileName)
                // An existing file with the same name is overwritten.
                FileOutputStream(file).use { stream ->
                    pdfDocument.writeTo(stream)
                }
                Toast.makeText(context, "Invoice Saved to Downloads: ${file.absolutePath}", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Any failure in saving is reported only as a short toast.
            Toast.makeText(context, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        } finally {
            pdfDocument.close()
        }
    }
}
