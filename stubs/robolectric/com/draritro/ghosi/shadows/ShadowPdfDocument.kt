/*
 * Stand-in for android.graphics.pdf.PdfDocument's renderer, which Robolectric, the app's host here, lacks (its
 * nativeCreateDocument gives 0). Registered for every Robolectric run in src/test/resources/robolectric.properties
 * and compiled with the tests, so the app's own code needs no Robolectric class. Each page's Canvas draws into a
 * white bitmap of the page's size; writeTo writes a PDF holding each finished page as an image of that size.
 */
package com.draritro.ghosi.shadows

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Keeps each finished page as a bitmap, and writeTo builds the PDF in memory: objects 1 and 2 are
 * the catalog and page list, then each page takes three objects (page, deflated RGB image, drawing
 * stream), so page i starts at object 3 + 3i.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()
    private var current: Pair<PdfDocument.Page, Bitmap>? = null
    private var closed = false

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // Unlike PdfDocument, which throws when an earlier page is still unfinished, this stub
        // starts the new page anyway and drops the unfinished one; writeTo likewise skips that
        // check.
        check(!closed) { "document is closed!" }
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo))
        current = page to bitmap
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        check(!closed) { "document is closed!" }
        val (started, bitmap) = checkNotNull(current?.takeIf { it.first === page }) { "invalid page" }
        pages += bitmap
        current = null
        ReflectionHelpers.setField(started, "mCanvas", null)
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun write(text: String) = pdf.write(text.toByteArray(Charsets.ISO_8859_1))
        fun obj(dictionary: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            write("${offsets.size} 0 obj\n$dictionary\n")
            if (stream != null) {
                write("stream\n"); pdf.write(stream); write("\nendstream\n")
            }
            write("endobj\n")
        }
        write("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { index, bitmap ->
            val (w, h) = bitmap.width to bitmap.height
            val first = 3 + 3 * index
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${first + 1} 0 R >> >> /Contents ${first + 2} 0 R >>")
            val argb = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val rgb = ByteArrayOutputStream()
            DeflaterOutputStream(rgb).use { zip ->
                zip.write(ByteArray(w * h * 3) { (argb[it / 3] shr (16 - 8 * (it % 3))).toByte() })
            }
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size()} >>", rgb.toByteArray())
            val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
        }
        val xref = pdf.size()
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write(String.format("%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        pdf.writeTo(out)
    }

    @Implementation
    fun close() {
        closed = true
    }
}
