package com.mitaria.dict.esen.free.util

class Consts {
    companion object {
        // Language codes, also passed to the translator as target languages.
        const val LOCALE_EN = "en"
        const val LOCALE_ES = "es"

        // Values of HistoryActivity's "type" extra.
        const val TYPE_BOOKMARK = "bookmark"
        const val TYPE_HISTORY = "history"

        // Version of the prebuilt dictionary in assets/databases.
        const val DB_VERSION = 1
    }
}
