/*
 * Application subclass that inherits everything from ComponentApplication and adds nothing.
 */
package com.home.torrent.app

import app.di.ComponentApplication

class HiltHomeApp : ComponentApplication()
