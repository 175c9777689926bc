/*
 * Gson data holder for a response header, holding method, model and error description, flag and
 * code, all as strings.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HeadModel{
    /**
     * Any field whose key is missing from the JSON stays uninitialized, and reading it throws
     * UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("method")
    lateinit var method: String

    @Expose
    @SerializedName("model")
    lateinit var model: String

    @Expose
    @SerializedName("error_desc")
    lateinit var errorDesc: String

    @Expose
    @SerializedName("error_flag")
    lateinit var errorFlag: String

    @Expose
    @SerializedName("error_code")
    lateinit var errorCode: String
}
