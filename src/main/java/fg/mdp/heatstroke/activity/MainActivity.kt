/*
 * Hosts the app's single screen container and toolbar, and picks which screen to show from
 * connectivity and the stored login. onCreate registers this activity and a LogicThread with
 * systemInfo, binds the toolbar views and starts a network listener. Each time the network becomes
 * usable, the listener runs checkLogin, which tries a token login and routes to LoginScreen,
 * LocationScreen or a TemperatureScreen through setContent. When the network is lost, the shared
 * ScreenUtil.isCanUseInternet flag is cleared and one warning dialog offers the system settings,
 * while screens call the public show, hide and setName methods to adjust the toolbar.
 */
package fg.mdp.heatstroke.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AlertDialog

import com.mdp.core.activity.AppCompatCore
import com.mdp.core.connection.Network
import com.mdp.core.executor.LogicThread
import com.mdp.core.listener.iNetwork
import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.LoginModel
import fg.mdp.heatstroke.screen.LocationScreen
import fg.mdp.heatstroke.screen.LoginScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.sharepreference.SharePreference
import fg.mdp.heatstroke.util.KeyboardUtil
import fg.mdp.heatstroke.util.ScreenUtil

class MainActivity : AppCompatCore() {
    /**
     * Holds the most recently built connectivity warning and stays null until the first one is
     * shown; showAlertInternetDialog checks it so warnings do not stack.
     */
    var dialogCheckInternet: Dialog? = null
    /**
     * These lateinit views are bound in onCreate, so the toolbar methods below throw
     * UninitializedPropertyAccessException if called before it.
     */
    lateinit var imgAdd: ImageView
    lateinit var imgLogout: ImageView
    lateinit var titleName: TextView
    var fragment: ScreenUtil? = null
    lateinit var back: ImageView
    lateinit var toolbar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The container registered here is main_contain, the same view that gets keyboard hiding
        // at the end of onCreate.
        setMainFragmentID(R.id.main_contain)
        // The listeners below use systemInfo.getMainActivity(), so it must be set before they run.
        systemInfo.setMainActivity(this)
        systemInfo.setLogicThread(LogicThread(this))
        toolbar = findViewById(R.id.toolbar)
        imgAdd = findViewById(R.id.img_add)
        imgLogout = findViewById(R.id.img_logout)
        back = findViewById(R.id.back)
        titleName = findViewById(R.id.titleName)
        // Navigates back first, then hides the soft keyboard so it does not stay open over the
        // previous screen.
        back.setOnClickListener {
            onBackPressed()
            KeyboardUtil.hideKeyboardOnTuchScreen(it)
            KeyboardUtil.hideSoftKeyboard(this@MainActivity)
        }
        imgLogout.setOnClickListener {
            val builder = AlertDialog.Builder(systemInfo.getMainActivity(), R.style.AlertDialogCustom)
            // With setCancelable(false) the back key cannot close the prompt, so the user must
            // choose OK or cancel.
            builder.setCancelable(false)
            builder.setMessage(R.string.dialog_logout)
            // As in onFailure, clearing the preferences drops the token, so a later checkLogin
            // goes straight to LoginScreen.
            builder.setPositiveButton(R.string.ok) { dialog, id ->
                val myPreference = SharePreference(systemInfo.getMainActivity())
                myPreference.clear()
                this@MainActivity.ReplaceFragment(LoginScreen())
            }
            builder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
        // The listener is started last, after the views and systemInfo are ready, because its
        // callbacks show dialogs and replace screens.
        setNetworkListener()
        KeyboardUtil.hideKeyboardOnTuchScreen(findViewById(R.id.main_contain))
        KeyboardUtil.hideSoftKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // fragment is only assigned by a failed setContent; it is replayed once, then dropped.
        fragment?.let {
            fragment = null
            ReplaceFragment(it)
        }
    }

    private fun checkLogin() {
        val myPreference = SharePreference(systemInfo.getMainActivity())
        val hasToken = myPreference.hasToken()
        try {
            // popBackStackImmediate throws IllegalStateException once the activity state is saved;
            // that case is logged and ignored so routing still goes on.
            supportFragmentManager.popBackStackImmediate()
        } catch (e: IllegalStateException) {
            Log.d("Test", "Ignore")
        }
        if (hasToken) {
            Service.doTokenLogin(object : RespondListener {
                override fun onSuccess(request: Any) {
                    // The success payload must be a LoginModel, or the cast throws
                    // ClassCastException, and getRoles() must not be null because of the !!.
                    val loginModel = request as LoginModel
                    val roles = loginModel.getRoles()!!
                    val count = roles.size
                    // Scans the roles while the permission is above 1; the index is not used afterwards
                    var i = 0
                    while (i < count && Integer.parseInt(roles[i].rolePermission) > 1) {
                        i++
                    }
                    val locations = loginModel.getLocations()
                    // A login without locations shows the location list, where one can be added.
                    setContent(if (locations.isNullOrEmpty()) LocationScreen() else TemperatureScreen.newInstance(locations[0].locationId))
                }

                override fun onFailure(request: Any) {
                    // A refused token is dropped, so the next check goes straight to the login
                    // screen; a request that never reached the server (a Throwable) keeps it.
                    if (request !is Throwable) myPreference.clear()
                    this@MainActivity.setContent(LoginScreen())
                }
            })
        } else {
            setContent(LoginScreen())
        }
    }

    /**
     * If ReplaceFragment throws IllegalStateException, the screen is kept in fragment and the next
     * onResume shows it, so a login result that arrives while the activity is not resumed still takes
     * effect.
     */
    private fun setContent(lastFragment: ScreenUtil) {
        try {
            ReplaceFragment(lastFragment)
        } catch (e: IllegalStateException) {
            this@MainActivity.fragment = lastFragment
        }

    }

    private fun setNetworkListener() {
        val networkReceiver = Network()
        networkReceiver.StartReceiveNetworkChange(object : iNetwork {
            override fun NetworkChange(NetworkType: Int) {

            }

            // Losing the network only warns; the current screen stays until connectivity returns.
            override fun CannotUseInternet() {
                // isCanUseInternet is cleared first, so showAlertInternetDialog shows the dialog.
                ScreenUtil.isCanUseInternet = false
                this@MainActivity.showAlertInternetDialog()
            }

            // Every return of connectivity re-runs checkLogin, which pops the back stack and
            // routes again; for example, a stored token whose login returns two locations opens
            // TemperatureScreen for the first one.
            override fun CanUseInternet() {
                ScreenUtil.isCanUseInternet = true
                this@MainActivity.checkLogin()
            }
        })
    }

    fun showAlertInternetDialog() {
        // The branch follows the shared flag: when it is false a warning is shown, and when it is
        // true any existing warning is cancelled.
        if (!ScreenUtil.isCanUseInternet) {
            // A warning already showing stays the only one; otherwise a new Dialog replaces the
            // field.
            if (this@MainActivity.dialogCheckInternet?.isShowing == true) return
            this@MainActivity.dialogCheckInternet = Dialog(systemInfo.getMainActivity(), R.style.DialogCustomTheme)
            this@MainActivity.dialogCheckInternet!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window, so only the layout's own background shows.
            this@MainActivity.dialogCheckInternet!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this@MainActivity.dialogCheckInternet!!.setContentView(R.layout.dialog_check_internet)
            this@MainActivity.dialogCheckInternet!!.setCanceledOnTouchOutside(true)
            // setCancelable(false) comes after setCanceledOnTouchOutside, so the back key does not
            // close the warning and the buttons are the way out.
            this@MainActivity.dialogCheckInternet!!.setCancelable(false)
            val confirm = this@MainActivity.dialogCheckInternet!!.findViewById<TextView>(R.id.confirm)
            val cancel = this@MainActivity.dialogCheckInternet!!.findViewById<TextView>(R.id.cancel)
            // Opens the system settings while the warning stays open; request code 0 is the only
            // one used here.
            confirm.setOnClickListener { startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0) }
            cancel.setOnClickListener {
                // The flag is read at click time, so a connection restored while the dialog was
                // open leads to LocationScreen.
                if (ScreenUtil.isCanUseInternet) {
                    ScreenUtil.ReplaceScreenOP(LocationScreen())
                    this@MainActivity.dialogCheckInternet!!.cancel()
                } else {
                    Toast.makeText(systemInfo.getMainActivity(), "No internet connection", Toast.LENGTH_SHORT).show()
                    this@MainActivity.dialogCheckInternet!!.cancel()
                    // Cancelling inside a click runs on the UI thread, so the old dialog is no
                    // longer showing and this call builds and shows a fresh warning.
                    showAlertInternetDialog()
                }
            }
            // Showing is skipped when the activity is null or finishing, which avoids showing a
            // window for an activity that is going away.
            if (systemInfo.getMainActivity() != null && !systemInfo.getMainActivity().isFinishing() && !this@MainActivity.dialogCheckInternet!!.isShowing) {
                this@MainActivity.dialogCheckInternet!!.show()
            }
        } else {
            if (dialogCheckInternet != null) {
                this@MainActivity.dialogCheckInternet?.cancel()
            }
        }
    }

    fun hideAdd() {
        imgAdd.visibility = View.GONE
    }

    /**
     * showAdd and showLogout each show one icon and hide the other, while hideAdd and hideLogout
     * change only their own icon.
     */
    fun showAdd() {
        imgLogout.visibility = View.GONE
        imgAdd.visibility = View.VISIBLE
    }

    fun showLogout() {
        imgLogout.visibility = View.VISIBLE
        imgAdd.visibility = View.GONE
    }

    fun hideLogout() {
        imgLogout.visibility = View.GONE
    }

    fun hideBack() {
        back.visibility = View.GONE
    }

    fun showBack() {
        back.visibility = View.VISIBLE
    }

    fun setName(title: String) {
        titleName.text = title
    }

}
