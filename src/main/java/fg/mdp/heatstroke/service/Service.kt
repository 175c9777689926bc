/*
 * Wraps the app's backend HTTP calls behind one Retrofit instance, which the companion object
 * builds once on an OkHttp client with 60-second timeouts. Each method creates an APIService proxy
 * and builds a call from its arguments plus values read on the device: the ANDROID_ID, an "a"/"i"
 * app-state flag, and, for some calls, the stored token. It then enqueues the call asynchronously.
 * Results reach the caller's RespondListener as onSuccess with the decoded body or "Y", or as
 * onFailure with a response head, an HTTP status code, a Throwable or "N". The companion's
 * properties need systemInfo's main activity when they are first touched, and doLogin writes the
 * login that later token calls read back from SharePreference.
 */
package fg.mdp.heatstroke.service

import android.annotation.SuppressLint
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.GsonBuilder
import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.connections.ConProperties
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.ChartAreaModel
import fg.mdp.heatstroke.model.DeviceLocationModel
import fg.mdp.heatstroke.model.HeatAtLocationModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.model.LoginModel
import fg.mdp.heatstroke.model.ResponseModel
import fg.mdp.heatstroke.sharepreference.SharePreference
import fg.mdp.heatstroke.util.CheckingHelper

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Service {

    companion object {

        /**
         * Created when the companion object is first accessed. The !! throws a
         * NullPointerException if systemInfo has no main activity at that moment, which makes the
         * whole Service class unusable; every method below shares this one preference store.
         */
        val myPreference = SharePreference(systemInfo.getMainActivity()!!)

        /**
         * Connect, read and write each get their own 60-second limit, so a stalled server delays
         * the listener instead of failing at once. The retrofit property below captures this
         * instance when it is built, so later reassigning this var does not change the client that
         * existing calls use.
         */
        internal var okHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        /**
         * Every request resolves against ConProperties.URL, and the Gson converter decodes the
         * JSON into ResponseModel or the model types named by each call; the methods below create
         * a fresh APIService proxy from it on every request.
         */
        val retrofit = Retrofit.Builder()
            .baseUrl(ConProperties.URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        var gson = GsonBuilder().setPrettyPrinting().create()

        /**
         * Sends username and password together with the device id, the app-state flag and a
         * notification token. On a 2xx reply whose head has errorFlag "N", it stores the
         * LoginModel and passes it to onSuccess. A "Y" flag passes the head to onFailure, a
         * non-2xx status passes the status code, and a transport failure passes the Throwable.
         */
        @SuppressLint("HardwareIds")
        fun doLogin(username: String, password: String, listener: RespondListener) {

            val mContext = systemInfo.getMainActivity()!!
            // ANDROID_ID comes from Settings.Secure through the main activity's content resolver;
            // the HardwareIds lint suppression above exists only because of this read.
            val device_id = android.provider.Settings.Secure.getString(mContext.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

            // "a" when CheckingHelper.isAppRunning reports this package as running, "i" otherwise;
            // the other device calls compute the same flag the same way.
            val isAppState = if (CheckingHelper.isAppRunning(mContext, mContext.packageName))
                "a"
            else
                "i"

            // An empty stored token falls back to the Firebase instance token, or stays empty while
            // none has been issued.
            var notification_token = myPreference.notificationToken
            if (notification_token == ""){
                val instanceId = FirebaseInstanceId.getInstance()
                notification_token = instanceId.token ?: ""
            }


            val apiService = retrofit.create(APIService::class.java)
            val call: Call<ResponseModel<LoginModel>> = apiService.login(username, password, device_id, isAppState,notification_token)
            // enqueue returns immediately and the callback runs later, so doLogin itself returns
            // nothing and every outcome reaches the caller only through the listener.
            call.enqueue(object : Callback<ResponseModel<LoginModel>> {
                override fun onResponse(call: Call<ResponseModel<LoginModel>>, response: Response<ResponseModel<LoginModel>>) {
                    if (response.isSuccessful) {
                        // The !! throws inside the callback when a 2xx reply has no body, and in
                        // that case the listener is never called.
                        val responseModel = response.body()!!
                        val head = responseModel.getHead()
                        // Kotlin's equals on a nullable String returns false for null, so a
                        // missing head or any flag other than "N" or "Y" matches neither branch
                        // and the listener gets no callback at all.
                        if (head?.errorFlag.equals("N")) {
                            val loginModel = responseModel.body

                            // Storing comes before onSuccess, so anything the listener reads from
                            // myPreference, such as the token used by doTokenLogin, already
                            // reflects the new login.
                            myPreference.setUserLogin(loginModel!!)
                            listener.onSuccess(loginModel)

                        } else if (head?.errorFlag.equals("Y")) {
                            listener.onFailure(head!!)
                        }

                    } else {
                        Log.d("Response error", response.errorBody().toString())
                        // A non-2xx reply reaches the listener as the bare Int status, for example
                        // 401, rather than as a head or Throwable.
                        val statusCode = response.code()
                        listener.onFailure(statusCode)
                    }
                }

                // A transport failure (no connection, timeout) reaches the listener as the
                // Throwable. A null throwable throws here.
                override fun onFailure(call: Call<ResponseModel<LoginModel>>, t: Throwable?) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }
            })
        }

        /**
         * Logs in again with the stored token, sent as a bearer header, plus the device id. Its
         * outcomes follow doLogin's pattern, except that a successful LoginModel is only passed on
         * and is not written back to the preferences.
         */
        @SuppressLint("HardwareIds")
        fun doTokenLogin(listener: RespondListener) {

            val apiService = retrofit.create(APIService::class.java)
            val token = myPreference.token
            val device_id = android.provider.Settings.Secure.getString(systemInfo.getMainActivity()!!.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
            // With a stored token "abc" the header value becomes "Bearer abc"; an empty stored
            // token still sends "Bearer " with nothing after it.
            val call: Call<ResponseModel<LoginModel>> = apiService.token_login("Bearer " + token, device_id)

            call.enqueue(object : Callback<ResponseModel<LoginModel>> {
                override fun onResponse(call: Call<ResponseModel<LoginModel>>, response: Response<ResponseModel<LoginModel>>) {
                    if (response.isSuccessful) {
                        val responseModel = response.body()!!
                        val head = responseModel.getHead()
                        if (head?.errorFlag.equals("N")) {
                            val loginModel = responseModel.body

                            // Unlike doLogin, no setUserLogin happens here, so the stored login
                            // stays exactly as it was before this call.
                            listener.onSuccess(loginModel!!)

                        } else if (head?.errorFlag.equals("Y")) {
                            listener.onFailure(head!!)
                        }

                    } else {
                        Log.d("Response error", response.errorBody().toString())
                        val statusCode = response.code()
                        listener.onFailure(statusCode)
                    }
                }

                override fun onFailure(call: Call<ResponseModel<LoginModel>>, t: Throwable?) {
                    val message = t!!.message
                    // A transport failure keeps the stored login, and reaches the listener as the
                    // Throwable.
                    Log.d("onFailure", message)
                    listener.onFailure(t)
                }
            })
        }

        /**
         * Fetches the DeviceLocationModel list for this device. It sends the app-state flag,
         * computed inline as the first argument, and the ANDROID_ID, then reports the list, a
         * status code or the Throwable.
         */
        @SuppressLint("HardwareIds")
        fun device_location_list(listener: RespondListener){

            val device_id = android.provider.Settings.Secure.getString(systemInfo.getMainActivity()!!.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

            val apiService = retrofit.create(APIService::class.java)
            val call: Call<ResponseModel<List<DeviceLocationModel>>> = apiService.device_location_list(
                if (CheckingHelper.isAppRunning(systemInfo.getMainActivity()!!, systemInfo.getMainActivity()!!.packageName))
                    "a"
                else
                    "i", device_id
            )
            call.enqueue(object : Callback<ResponseModel<List<DeviceLocationModel>>> {
                override fun onResponse(
                    call: Call<ResponseModel<List<DeviceLocationModel>>>,
                    response: Response<ResponseModel<List<DeviceLocationModel>>>
                ) {
                    if (response.isSuccessful) {
                        val responseModel = response.body()!!
                        val head = responseModel.getHead()
                        // Same head check as the login calls: a null head or an unknown flag
                        // leaves the listener uncalled.
                        if (head?.errorFlag.equals("N")) {
                            val deviceLocationList = responseModel.body
                            listener.onSuccess(deviceLocationList!!)

                        } else if (head?.errorFlag.equals("Y")) {
                            // An error flag of "Y" is reported as response.code(), which on this
                            // successful branch is a 2xx value such as 200. The listener gets no
                            // head here, as it does in the login methods.
                            listener.onFailure(response.code())
                        }
                    }
                    else {
                        // Logs Retrofit's summary of the raw response, which includes the status
                        // code; the body itself is not read.
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(
                    call: Call<ResponseModel<List<DeviceLocationModel>>>?,
                    t: Throwable?
                ) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }
            })
        }

        /**
         * Fetches one LocationModel by id, with no device id or token. There is no errorFlag
         * check, so any 2xx reply with a non-null body counts as success whatever its head says.
         */
        fun location(locationId: Int, listener: RespondListener){
            val apiService = retrofit.create(APIService::class.java)
            val call: Call<ResponseModel<LocationModel>> = apiService.location(locationId)

            call.enqueue(object : Callback<ResponseModel<LocationModel>> {
                override fun onResponse(
                    call: Call<ResponseModel<LocationModel>>,
                    response: Response<ResponseModel<LocationModel>>
                ) {
                    if (response.isSuccessful) {
                        val responseModel = response.body()!!
                        val locationModel = responseModel.body
                        listener.onSuccess(locationModel!!)
                    }
                    else {
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                // Here the Throwable parameter is non-nullable, so its message is logged without a
                // null assertion before it goes to the listener.
                override fun onFailure(call: Call<ResponseModel<LocationModel>>, t: Throwable) {
                    Log.d("onFailure", t.message)
                    listener.onFailure(t)
                }
            })
        }

        /**
         * Sends the app-state flag, device id and location id with no decoded reply. Any 2xx
         * status yields onSuccess("Y"), and any other status yields onFailure with that code.
         */
        @SuppressLint("HardwareIds")
        fun device_delete_location(locationId: Int, listener: RespondListener){

            val device_id = android.provider.Settings.Secure.getString(systemInfo.getMainActivity()!!.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

            val apiService = retrofit.create(APIService::class.java)
            val isAppState = if (CheckingHelper.isAppRunning(systemInfo.getMainActivity()!!, systemInfo.getMainActivity()!!.packageName))
                                "a"
                            else
                                "i"
            val call: Call<Void> = apiService.device_delete_location(isAppState, device_id, locationId)

            call.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        listener.onSuccess("Y")
                    }
                    else {
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    Log.d("onFailure", t!!.message)
                    // A transport failure reaches the listener as the string "N", not as the
                    // Throwable the other methods pass, so the cause appears only in this log
                    // line.
                    listener.onFailure("N")
                }
            })

        }

        /**
         * Fetches every area as a DeviceLocationModel list without sending a device id or token.
         * Like location, it skips the errorFlag check and treats any 2xx reply with a body as
         * success.
         */
        fun get_all_area(listener: RespondListener){
            val apiService = retrofit.create(APIService::class.java)
            val call: Call<ResponseModel<List<DeviceLocationModel>>> = apiService.get_all_area()
            call.enqueue(object : Callback<ResponseModel<List<DeviceLocationModel>>> {
                override fun onResponse(
                    call: Call<ResponseModel<List<DeviceLocationModel>>>,
                    response: Response<ResponseModel<List<DeviceLocationModel>>>
                ) {
                    if (response.isSuccessful) {
                        val responseModel = response.body()!!
                        val locationAreaList = responseModel.body
                        listener.onSuccess(locationAreaList!!)
                    }
                    else {
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(
                    call: Call<ResponseModel<List<DeviceLocationModel>>>?,
                    t: Throwable?
                ) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }

            })
        }

        @SuppressLint("HardwareIds")
        fun device_location(token: String, locationId: Int, listener: RespondListener){
            val device_id = android.provider.Settings.Secure.getString(systemInfo.getMainActivity()!!.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

            val apiService = retrofit.create(APIService::class.java)
            val isAppState = if (CheckingHelper.isAppRunning(systemInfo.getMainActivity()!!, systemInfo.getMainActivity()!!.packageName))
                "a"
            else
                "i"
            val call: Call<Void> = apiService.device_location(isAppState, device_id, token, locationId)

            call.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        listener.onSuccess("Y")
                    }
                    else {
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }
            })
        }

        @SuppressLint("HardwareIds")
        fun device_status_area(areaId: Int, status: Int, listener: RespondListener){
            val device_id = android.provider.Settings.Secure.getString(systemInfo.getMainActivity()!!.contentResolver, android.provider.Settings.Secure.ANDROID_ID)

            val apiService = retrofit.create(APIService::class.java)
            val isAppState = if (CheckingHelper.isAppRunning(systemInfo.getMainActivity()!!, systemInfo.getMainActivity()!!.packageName))
                                "a"
                            else
                                "i"
            val call: Call<Void> = apiService.device_status_area(isAppState, device_id, areaId, status)
            call.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        listener.onSuccess("Y")
                    }
                    else {
                        val responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }
            })
        }

        /**
         * Fetches the HeatAtLocationModel list for one location. It authenticates with the token
         * stored by doLogin, sent as "Bearer <token>", and like location it has no errorFlag
         * check.
         */
        fun heat_at_location(locationId: Int, listener: RespondListener){
            val apiService = retrofit.create(APIService::class.java)
            var token = myPreference.token
            val call: Call<ResponseModel<List<HeatAtLocationModel>>> = apiService.heat_at_location("Bearer "+token ,locationId)
            call.enqueue(object : Callback<ResponseModel<List<HeatAtLocationModel>>>{
                override fun onResponse(
                    call: Call<ResponseModel<List<HeatAtLocationModel>>>,
                    response: Response<ResponseModel<List<HeatAtLocationModel>>>
                ) {
                    if (response.isSuccessful) {
                        val responseModel = response.body()!!
                        val heatAtLocationList = responseModel.body
                        // The !! throws in the callback when a successful reply carries a null
                        // body field, so the listener sees neither success nor failure.
                        listener.onSuccess(heatAtLocationList!!)
                    }
                    else{
                        var responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                override fun onFailure(
                    call: Call<ResponseModel<List<HeatAtLocationModel>>>?,
                    t: Throwable?
                ) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }
            })

        }

        /**
         * Fetches chart data for an area. The nullable date and the limit go to APIService
         * unchanged, and no device id or token is sent. A 2xx reply yields the ChartAreaModel
         * list; anything else yields the status code or the Throwable.
         */
        fun heat_chart_at_area(areaId: Int, date: String?, limit: Int, listener: RespondListener){
            val apiService = retrofit.create(APIService::class.java)
            val call: Call<ResponseModel<List<ChartAreaModel>>> = apiService.heat_chart_at_area(areaId,date,limit)
            call.enqueue(object : Callback<ResponseModel<List<ChartAreaModel>>>{
                override fun onResponse(
                    call: Call<ResponseModel<List<ChartAreaModel>>>,
                    response: Response<ResponseModel<List<ChartAreaModel>>>
                ) {
                    if (response.isSuccessful){
                        val responseModel = response.body()!!
                        val heatChartAtArea = responseModel.body
                        listener.onSuccess(heatChartAtArea!!)
                    }
                    else{
                        var responseBody = response.toString()
                        Log.d("Response Error", responseBody)

                        listener.onFailure(response.code())
                    }
                }

                // Only connection-level errors such as timeouts arrive here, and after the message
                // is logged the Throwable is passed on unchanged.
                override fun onFailure(call: Call<ResponseModel<List<ChartAreaModel>>>?, t: Throwable?) {
                    Log.d("onFailure", t!!.message)
                    listener.onFailure(t)
                }

            })
        }
    }
}
