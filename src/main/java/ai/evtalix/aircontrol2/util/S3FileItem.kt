package ai.evtalix.aircontrol2.util

/** One object of a bucket listing; [key] is its path in the bucket. */
data class S3FileItem(val key: String?)
