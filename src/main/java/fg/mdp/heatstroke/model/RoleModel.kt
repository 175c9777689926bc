/*
 * Role entry parsed by Gson. Its lateinit fields throw UninitializedPropertyAccessException when
 * read if their JSON key was missing.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoleModel {
    @SerializedName("role_name")
    @Expose
    lateinit var roleName: String
    @SerializedName("role_id")
    @Expose
    lateinit var roleId: String
    @SerializedName("role_permission")
    @Expose
    lateinit var rolePermission: String
}
