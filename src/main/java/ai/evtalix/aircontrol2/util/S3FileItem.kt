package ai.evtalix.aircontrol2.util

/**
 * An object of an S3 bucket listing; [key] is its path in the bucket.
 */
data class S3FileItem(val key: String?)
