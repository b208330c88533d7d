/*
 * Declares one public constant: the property name for IO parallelism.
 */
package kotlinx.coroutines

public const val IO_PARALLELISM_PROPERTY_NAME = "kotlinx.coroutines.io.parallelism"
