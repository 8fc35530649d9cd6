/*
 * Delegates removal of file-resource folders to the file resources manager's removeAllFolders.
 */
package com.zalvono.dschat.data.local

suspend fun DatabaseHelper.removeAllFileResources() =
    _fileResourcesManager.removeAllFolders()
