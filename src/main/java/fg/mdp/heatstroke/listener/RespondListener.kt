/*
 * Callback contract reporting a request's failure or success, each with an untyped payload.
 */
package fg.mdp.heatstroke.listener

interface RespondListener{
    fun onFailure(request:Any)
    fun onSuccess(request:Any)
}
