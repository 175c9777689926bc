/*
 * Holds the HTTP base address and the TLS MQTT broker address as constants.
 */
package fg.mdp.heatstroke.connections

object ConProperties{

    val URL = "http://server.example/heatstroke1/index.php/"

    val URL_SERVER = "ssl://server.example:8883"
}
