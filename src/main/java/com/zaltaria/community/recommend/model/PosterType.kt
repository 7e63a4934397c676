package com.zaltaria.community.recommend.model

/**
 * The kind of a poster, sent by the backend as its int [value]: DEFAULT is a user's own poster (it has the
 * long-press options), BOARDCAST a notice from the app.
 */
enum class PosterType(val value: Int) {
    DEFAULT(0),
    BOARDCAST(1),
}
