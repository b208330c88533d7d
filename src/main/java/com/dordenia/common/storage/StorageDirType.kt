/*
 * Storage directory kinds; UpdateManager downloads APKs into UPDATE.
 */
package com.dordenia.common.storage

enum class StorageDirType {
    UPDATE, CACHE, VOICE, DOWNLOAD
}
