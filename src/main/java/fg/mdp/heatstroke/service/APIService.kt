/*
 * Declares the Retrofit contract for the heatstroke backend: it covers login and token re-login,
 * heat readings and chart data, and registering, listing, removing and toggling the locations tied
 * to a device. Each method returns an unexecuted Call, which the caller must execute or enqueue.
 * Bodies are parsed into ResponseModel wrappers, or dropped as Void. Only token_login and
 * heat_at_location send an Authorization header, and the caller passes it as a raw string.
 */
package fg.mdp.heatstroke.service

import fg.mdp.heatstroke.model.ChartAreaModel
import fg.mdp.heatstroke.model.DeviceLocationModel
import fg.mdp.heatstroke.model.HeatAtLocationModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.model.LoginModel
import fg.mdp.heatstroke.model.ResponseModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface APIService {
    /**
     * Sends the credentials along with the device id, OS and notification token, so the server can
     * link the session to this device.
     */
    @FormUrlEncoded
    @POST("Authentication_manager/login_heatstroke")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("device_id") deviceId: String,
              @Field("os") os: String,
              @Field("notification_token") notification_token: String
    ): Call<ResponseModel<LoginModel>>

    /**
     * Re-authenticates with the stored token in the header instead of credentials; only device_id
     * goes in the form body.
     */
    @FormUrlEncoded
    @POST("Authentication_manager/token_login")
    fun token_login(@Header("Authorization")headerToken: String,
                    @Field("device_id") deviceId: String
    ): Call<ResponseModel<LoginModel>>


    @GET("Heatstroke_manager/heat_at_location")
    fun heat_at_location(@Header("Authorization")token: String,
                         @Query("location_id") locationId: Int
    ): Call<ResponseModel<List<HeatAtLocationModel>>>

    @GET("Heatstroke_manager/heat_chart_at_area")
    fun heat_chart_at_area(@Query("area_id") areaId: Int,
                           @Query("date") date: String?,
                           @Query("limit") limit: Int
    ): Call<ResponseModel<List<ChartAreaModel>>>

    @GET("Area_manager/get_all_area")
    fun get_all_area(): Call<ResponseModel<List<DeviceLocationModel>>>

    @FormUrlEncoded
    @POST("Area_manager/device_location_list")
    fun device_location_list(@Field("os") os: String,
                             @Field("device_id") deviceId: String): Call<ResponseModel<List<DeviceLocationModel>>>

    /**
     * With Call<Void>, the response body is ignored and success is judged only by the HTTP status.
     */
    @FormUrlEncoded
    @POST("Area_manager/device_location")
    fun device_location(@Field("os") os: String,
                             @Field("device_id") deviceId: String,
                             @Field("token") notificationToken: String,
                             @Field("location_id") locationId: Int
    ): Call<Void>

    @GET("Area_manager/location")
    fun location(@Query("location_id") locationId: Int): Call<ResponseModel<LocationModel>>

    @FormUrlEncoded
    @POST("Area_manager/device_delete_location")
    fun device_delete_location(@Field("os") os: String,
                             @Field("device_id") deviceId: String,
                             @Field("location_id") locationId: Int
    ): Call<Void>

    @FormUrlEncoded
    @POST("Area_manager/device_status_area")
    fun device_status_area(@Field("os") os: String,
                             @Field("device_id") deviceId: String,
                             @Field("area_id") areaId: Int,
                           @Field("status") status: Int
    ): Call<Void>

}
