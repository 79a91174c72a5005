/*
 * Turns a list index into the key computed from the item at that index.
 */
package com.draritro.ghosi.ui.home

class HorizontalProductItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
