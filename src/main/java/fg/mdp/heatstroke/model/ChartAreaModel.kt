/*
 * Gson data holder for one chart reading of an area, holding an id, a colour and flag id, heat
 * index, moisture, temperature and a time string. Every field is nullable and stays null until it
 * is set or parsed.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChartAreaModel{
    @Expose
    @SerializedName("area_id")
    private var areaId: String? = null

    fun getAreaId(): String? {
        return areaId
    }

    /**
     * The setters accept only non-null values, so they cannot clear a field back to null.
     */
    fun setAreaId(areaId: String) {
        this.areaId = areaId
    }

    @Expose
    @SerializedName("color")
    private var color: String? = null

    fun getColor(): String? {
        return color
    }

    fun setColor(color: String) {
        this.color = color
    }

    @Expose
    @SerializedName("color_flag_id")
    private var colorFlagId: Int? = null

    fun getColorFlagId(): Int? {
        return colorFlagId
    }

    fun setColorFlagId(colorFlagId: Int) {
        this.colorFlagId = colorFlagId
    }

    /**
     * The readings are public nullable properties with no explicit accessor pair, unlike the
     * private fields above.
     */
    @Expose
    @SerializedName("heat_index")
    var heatIndex: Float? = null

    @Expose
    @SerializedName("moisture")
    var moisture: Float? = null

    @Expose
    @SerializedName("temperature")
    var temperature: Float? = null

    @Expose
    @SerializedName("times")
    private var times: String? = null

    fun getTimes(): String? {
        return times
    }

    fun setTimes(times: String) {
        this.times = times
    }
}
