/*
 * Gson data holder for a location, holding its id, name, topic and areas from the JSON. The geo id
 * and name lack @Expose, so a Gson instance that requires @Expose skips them, and they must be
 * filled through the setters.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationModel{

    @Expose
    @SerializedName("location_id")
    var locationId:Int = 0

    @Expose
    @SerializedName("location_name")
    lateinit var locationName: String

    @Expose
    @SerializedName("topic_location")
    lateinit var topicLocation: String

    /**
     * Defaults to 0 until setGeoId is called.
     */
    private var geo_id:Int = 0
    private lateinit var geo_name:String

    fun getGeoId(): Int {
        return geo_id
    }

    fun setGeoId(geo_id: Int) {
        this.geo_id = geo_id
    }

    /**
     * Throws UninitializedPropertyAccessException if setGeoName has not been called first.
     */
    fun getGeoName(): String {
        return geo_name
    }

    fun setGeoName(geo_name: String) {
        this.geo_name = geo_name
    }

    /**
     * Each entry is parsed as an AreaModel, and reading the list before it is assigned throws.
     */
    @Expose
    @SerializedName("areas")
    lateinit var areas:List<AreaModel>
}
