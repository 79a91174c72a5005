package com.draritro.ghosi.ui.home

// Default per-item selector that supplies no value.
object ShopByCropNoContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, for any item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
