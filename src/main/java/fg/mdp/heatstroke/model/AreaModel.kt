/*
 * Gson data holder for an area, with a numeric id, a name and a topic, each mapped from a
 * snake_case JSON key.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AreaModel{
    @Expose
    @SerializedName("area_id")
    private var areaId:Int = 0

    /**
     * Declared as nullable, but the backing field is a non-null Int that defaults to 0, so it
     * never returns null.
     */
    fun getAreaId(): Int? {
        return areaId
    }

    fun setAreaId(areaId: Int) {
        this.areaId = areaId
    }

    @Expose
    @SerializedName("area_name")
    lateinit var areaName: String

    @Expose
    @SerializedName("topic_area")
    lateinit var topicArea: String
}
