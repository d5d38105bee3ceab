/*
 * Uses a content provider's onCreate as an early startup hook to install a process-wide uncaught
 * exception handler. That handler logs the exception's class and message through NetworkLogger as
 * an error, then passes the exception to whichever handler was installed before it. The provider
 * serves no data: query, insert and getType return null, and delete and update report zero rows.
 */
package com.priribex.meserhadash.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import network.NetworkLogger

class MHUncaughtExceptionHandlerContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Provider onCreate runs before Application.onCreate, so the handler is in place early. It
        // logs, then hands the exception on to the default handler that was set before.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionLogger(Thread.getDefaultUncaughtExceptionHandler()))
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    class UncaughtExceptionLogger(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, exception: Throwable) {
            // Only the exception's class name and message are logged, not its stack trace.
            NetworkLogger.log(
                "UncaughtExceptionHandler",
                "UncaughtExceptionHandler: " + exception.javaClass.name + ": " + exception.message,
                NetworkLogger.LogType.ERROR
            )
            // If no handler was installed before, nothing further runs after the log entry.
            previous?.uncaughtException(thread, exception)
        }

    }
}
