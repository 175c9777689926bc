/*
 * Gson data holder for a geo group, holding its id, its name and the list of locations parsed from
 * the locations array.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DeviceLocationModel{

    @Expose
    @SerializedName("geo_id")
    var geoId:Int = 0

    @Expose
    @SerializedName("geo_name")
    lateinit var geoName: String

    /**
     * Reading this before Gson or code assigns it throws UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("locations")
    lateinit var locations:ArrayList<LocationModel>
}
