package com.draritro.ghosi.ui.home

// Default content type for list items: always null.
object HorizontalProductDefaultContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so one shared instance serves every list.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
