/*
 * Gson data holder for a geo record with a creation-date string, an id and a name. The date and
 * name are private with accessors, while the id is a public nullable field.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeoModel{

    @Expose
    @SerializedName("create_date")
    private var createDate: String? = null

    fun getCreateDate(): String? {
        return createDate
    }

    /**
     * Takes a non-null value, so a date cannot be reset to null through it.
     */
    fun setCreateDate(createDate: String) {
        this.createDate = createDate
    }

    @Expose
    @SerializedName("geo_id")
    var geoId: Int? = null

    @Expose
    @SerializedName("geo_name")
    private var geoName: String? = null

    fun getGeoName(): String? {
        return geoName
    }

    fun setGeoName(geoName: String) {
        this.geoName = geoName
    }

}
