/*
 * Holds a login reply that Gson parses. Each private field is filled from the JSON key in its
 * @SerializedName, and is read or replaced through its getter and setter pair. A key missing from
 * the JSON leaves its field null, so every getter can return null even though the setters take
 * only non-null values.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginModel {
    @SerializedName("roles")
    @Expose
    private var roles: List<RoleModel>? = null
    @SerializedName("locations")
    @Expose
    private var locations: List<LocationModel>? = null
    @SerializedName("token")
    @Expose
    private var token: String? = null
    @SerializedName("device_id")
    @Expose
    private var deviceId: String? = null
    @SerializedName("surname")
    @Expose
    private var surname: String? = null
    @SerializedName("name")
    @Expose
    private var name: String? = null
    @SerializedName("username")
    @Expose
    private var username: String? = null

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getUsername(): String? {
        return username
    }

    fun setUsername(username: String) {
        this.username = username
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getSurname(): String? {
        return surname
    }

    fun setSurname(surname: String) {
        this.surname = surname
    }

    fun getDeviceId(): String? {
        return deviceId
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun getRoles(): List<RoleModel>? {
        return roles
    }

    /**
     * Replaces the whole role list rather than adding one role, despite the singular parameter
     * name.
     */
    fun setRoles(roleModel: List<RoleModel>) {
        roles = roleModel
    }

    fun getLocations(): List<LocationModel>? {
        return locations
    }

    fun setLocations(locations: List<LocationModel>) {
        this.locations = locations
    }
}
