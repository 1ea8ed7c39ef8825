/*
 * Transport priorities; PriorityMapper reads them by ordinal, so their order matters.
 */
package transport

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
