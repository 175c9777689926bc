/*
 * Gson data holder for the heat state at one location. It carries the area and topic, readings for
 * heat index, temperature and moisture, a colour flag with its id and name, practice and remark
 * strings, and notification and creation fields. Every field is nullable.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HeatAtLocationModel{
    @Expose
    @SerializedName("is_receive_notification")
    var isReceiveNotification: Int? = null

    @Expose
    @SerializedName("area_id")
    var areaId: Int? = null

    @Expose
    @SerializedName("topic_location")
    private var topicLocation: String? = null

    fun getTopicLocation(): String? {
        return topicLocation
    }

    /**
     * This setter and setAreaName take non-null values only.
     */
    fun setTopicLocation(topicLocation: String) {
        this.topicLocation = topicLocation
    }

    @Expose
    @SerializedName("area_name")
    private var areaName: String? = null

    fun getAreaName(): String? {
        return areaName
    }

    fun setAreaName(areaName: String) {
        this.areaName = areaName
    }

    /**
     * Declared as Int, so the JSON value must be a number or a numeric string. GeoModel, by
     * contrast, keeps its creation date as a String.
     */
    @Expose
    @SerializedName("create_date")
    var createDate: Int? = null

    @Expose
    @SerializedName("heat_index")
    var heatIndex: Float? = null

    @Expose
    @SerializedName("color")
    private var color: String? = null

    fun getColor(): String? {
        return color
    }

    /**
     * This setter and those for practice, remark and flag name accept null, so these fields can be
     * cleared.
     */
    fun setColor(color: String?) {
        this.color = color
    }

    @Expose
    @SerializedName("color_flag_id")
    var colorFlagId: Int? = null

    @Expose
    @SerializedName("practice")
    private var practice: String? = null

    fun getPractice(): String? {
        return practice
    }

    fun setPractice(practice: String?) {
        this.practice = practice
    }

    @Expose
    @SerializedName("temperature")
    var temperature: Float? = null

    @Expose
    @SerializedName("remark")
    private var remark: String? = null

    fun getRemark(): String? {
        return remark
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }

    @Expose
    @SerializedName("moisture")
    var moisture: Float? = null

    @Expose
    @SerializedName("flag_name")
    private var flagName: String? = null

    fun getFlagName(): String? {
        return flagName
    }

    fun setFlagName(flagName: String?) {
        this.flagName = flagName
    }

}
