/*
 * Turns a per-item key selector into a lookup by list index.
 */
package com.draritro.ghosi.ui.home

class ShopByCropKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
