/*
 * Receives Firebase instance-ID token refreshes and hands each new token to SharePreference,
 * keeping any token that is already stored.
 */
package fg.mdp.heatstroke.firebase

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import fg.mdp.heatstroke.sharepreference.SharePreference

class FirebaseInstanceIDService:FirebaseInstanceIdService(){
        private val TAG = "MyFirebaseIIDService"

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // The non-null assertion throws if Firebase has no token at this point.
        val refreshedToken = FirebaseInstanceId.getInstance().token!!
        Log.d(TAG, "Refreshed token received")
        sendRegistrationToServer(refreshedToken)
    }
    // Stores the token only when none has been saved yet.
    private fun sendRegistrationToServer(token:String) {
        // The instance is created with the service's context, and that same context is passed
        // again to the read and write calls.
        SharePreference(applicationContext).apply {
            if (this.ReadTokenKey(this@FirebaseInstanceIDService.applicationContext) == "")
             this.WriteTokenKey(token,this@FirebaseInstanceIDService.applicationContext)
        }
    }
}
