/*
 * Adapts a per-item content-type selector into a lookup by list index.
 */
package com.draritro.ghosi.ui.home

class ShopByCropContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
