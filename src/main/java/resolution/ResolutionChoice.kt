/*
 * Resolution selection: an aspect ratio rule plus an optional rule and filter.
 */
package resolution

import camerax.SizeResolutionFilter

class ResolutionChoice(val aspectRatioRule: AspectRatioRule, val resolutionRule: ResolutionRule?, val filter: SizeResolutionFilter?)
