package mapping

import transport.Priority

/**
 * Maps ordinals to entries: 0 is DEFAULT, 1 is VERY_LOW, 2 is HIGHEST. Any other value throws.
 */
object PriorityMapper {
    /** The [Priority] stored as [value] (its ordinal). */
    fun fromValue(value: Int) = Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
