/*
 * Shows a login form, checks the input, sends the credentials through Service.doLogin and moves
 * the user to the next screen. A button click must pass the internet check and the non-empty check
 * before login() runs. login() first shows the image and blocks touches on the main activity's
 * window, then hands the request to UpdateLogic. Both callbacks hide the image and the progress
 * bar and clear the touch block, so the screen is usable again however the request ends.
 */
package fg.mdp.heatstroke.screen

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import com.mdp.core.connection.Network
import com.mdp.core.system.systemInfo
import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.LoginModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.ScreenUtil

class LoginScreen : ScreenUtil() {
    lateinit var imgv: ImageView
    lateinit var edt_username: EditText
    lateinit var edt_password: EditText
    lateinit var progressBar: ProgressBar
    lateinit var btn_login: Button
    var rootView:View? = null
    /**
     * Gates every login click; with no usable connection the click is ignored without any message.
     */
    private var network = Network()

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        super.onCreateScreen(savedInstanceState)

        rootView = InflateView(R.layout.login_screen)
        setValue(rootView!!)
        val mainActivity = systemInfo.mainActivity as MainActivity
        // The toolbar stays hidden while this screen is shown.
        mainActivity.toolbar.visibility = View.GONE
        return rootView
    }

    private fun setValue(rootView: View) {
        imgv = rootView.findViewById<ImageView>(R.id.ImgV)
        imgv.visibility = View.GONE

        edt_username = rootView.findViewById<EditText>(R.id.edt_username)
        edt_password = rootView.findViewById<EditText>(R.id.edt_password)

        progressBar = rootView.findViewById<ProgressBar>(R.id.pgb_loading);

        btn_login = rootView.findViewById<Button>(R.id.btn_login)
        btn_login.setOnClickListener {
            if(network.IsCanUseInternet()) {
                validateLogin(edt_username.text.toString(), edt_password.text.toString())
            }
        }
    }

    private fun validateLogin(username: String, password: String) {
        // An empty username or password also ends here silently, so no request is made and no
        // dialog appears.
        if (username.length != 0 && password.length != 0) {
            login()
        }
    }

    private fun login(){
        // The window is locked before the request is queued, so the user cannot start a second
        // login while one is pending.
        UpdateUIImmediately(Runnable {
            imgv.visibility = View.VISIBLE
            // Block touch input while the login request is running
            val mainActivity = systemInfo.mainActivity
            mainActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        })

        UpdateLogic(Runnable {
            // The fields are read again here, so the request uses their text at the moment this
            // runnable runs.
            Service.doLogin(
                edt_username.text.toString(),
                edt_password.text.toString(),
                object : RespondListener {
                    override fun onSuccess(request: Any) {
                        UpdateUI(Runnable {
                            //Update UI after Logic
                            imgv.visibility = View.GONE
                            progressBar.visibility = View.GONE
                            val mainActivity = systemInfo.mainActivity
                            // This undoes the flag set in login(); without it the window would
                            // stay untouchable after login.
                            mainActivity.window.clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            )
                        })

                        // The cast throws ClassCastException if the service reports success with
                        // anything other than a LoginModel.
                        val user = request as LoginModel
                        // A user without locations gets the location list, where one can be added.
                        val locations = user.getLocations()
                        // For example, a user with locations [A, B] gets TemperatureScreen for A's
                        // locationId, and a user with none or null gets LocationScreen.
                        ReplaceScreen(if (locations.isNullOrEmpty()) LocationScreen() else
                                TemperatureScreen.newInstance(locations[0].locationId))
                    }

                    override fun onFailure(request: Any) {
                        UpdateUI(Runnable {
                            //Update UI after Logic
                            imgv.visibility = View.GONE
                            progressBar.visibility = View.GONE
                            val mainActivity = systemInfo.mainActivity
                            mainActivity.window.clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            )
                        })

                        val context = systemInfo.mainActivity
                        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
                        // Because the dialog is not cancelable, only the OK button closes it, and
                        // its empty handler does nothing beyond that.
                        builder.setCancelable(false)
                        builder.setMessage(R.string.dialog_invalid_login)
                        builder.setPositiveButton(R.string.ok, { dialogInterface, i ->
                        })
                        val alertDialog: AlertDialog = builder.create()
                        alertDialog.show()
                    }
                })
        })
    }
}
