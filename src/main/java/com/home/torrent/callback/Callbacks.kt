package com.home.torrent.callback

// Callback shapes of the list pages: no argument, one argument, two arguments.
typealias VoidCallback = () -> Unit
typealias UnaryCallback<T> = (T) -> Unit
typealias BinaryCallback<A, B> = (A, B) -> Unit
