/*
 * Provides networking pieces for MQTT. The Paho client and its connect options are lateinit fields
 * that must be assigned before they are first read. An OkHttp client with ten-second connect,
 * write and read timeouts over default plain sockets is built when the object is constructed. A
 * separate method builds a TLS socket factory whose trust comes from one CA certificate read from
 * the app assets.
 */
package fg.mdp.heatstroke.connectmqtt

import com.mdp.core.system.systemInfo

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.SocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import okhttp3.OkHttpClient

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions

class ConnectMqtt {
    /**
     * Reading this or the options field before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mqttAndroidClient:MqttAndroidClient
    lateinit var mqttConnectOptions:MqttConnectOptions
    val client = OkHttpClient().newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .socketFactory(SocketFactory.getDefault())
        .build()




    // Builds a socket factory that trusts only the CA bundled in the app assets; returns null on any failure.
    fun createSSLSocketFactory():SSLSocketFactory?{
        // Stays null if any of the caught exceptions is thrown, so the caller must handle a null
        // result.
        var sf:SSLSocketFactory?=null
        try {
            val caCF = CertificateFactory.getInstance("X.509")
            // The non-null assertion throws a NullPointerException when mainActivity is null, and
            // none of the catch blocks below catches it.
            val ca = caCF.generateCertificate(systemInfo.mainActivity!!.assets.open("ca.crt")) as X509Certificate
            val caKs = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty keystore, which must happen before an entry can
            // be added.
            caKs.load(null,null)
            // The certificate's subject distinguished name serves as its alias in the keystore.
            caKs.setCertificateEntry(ca.subjectX500Principal.name,ca)
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(caKs)
            val context = SSLContext.getInstance("TLS")
            // Passing null key managers means no client certificate is offered, and a null random
            // source uses the default one.
            context.init(null, tmf.getTrustManagers(), null)
            sf = context.getSocketFactory()
        }catch (ioExc:IOException){

        }catch (kstExc: KeyStoreException){

        }catch (kmExc: KeyManagementException){

        }catch (nsaExc: NoSuchAlgorithmException){

        }catch (ce: CertificateException){

        }
        return sf
    }







}
