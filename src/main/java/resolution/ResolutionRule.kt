/*
 * Resolution rule with no state of its own.
 */
package resolution

class ResolutionRule
