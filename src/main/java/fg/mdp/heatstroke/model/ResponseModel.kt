/*
 * Generic reply envelope: Gson fills body as T from "BODY" and head from "HEAD", leaving either
 * null when absent.
 */
package fg.mdp.heatstroke.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseModel<T> {
    @SerializedName("BODY")
    @Expose
    var body: T? = null

    @SerializedName("HEAD")
    @Expose
    private var head: HeadModel? = null

    fun getHead(): HeadModel? {
        return head
    }

    fun setHead(head: HeadModel) {
        this.head = head
    }
}
