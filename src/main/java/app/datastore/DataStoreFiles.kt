/*
 * Resolves a named data store's file inside the app's files directory, under a datastore folder.
 */
@file:JvmName("DataStoreFiles")

package app.datastore

import android.content.Context

import java.io.File

fun getDataStoreFile(context: Context, dataStoreName: String): File {
    return File(context.applicationContext.filesDir, "datastore/$dataStoreName")
}
