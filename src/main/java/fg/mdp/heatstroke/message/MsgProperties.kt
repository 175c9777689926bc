/*
 * Holds key names for location and area identifiers; area_id can be reassigned.
 */
package fg.mdp.heatstroke.message

object MsgProperties{
    val location_id = "location_id"
    var area_id = "area_id"
}
