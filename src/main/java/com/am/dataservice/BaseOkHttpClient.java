/*
 * Builds one process-wide OkHttpClient whose TLS uses the platform's default trust store and
 * default hostname verifier. The first getInstance call creates and caches the client. Later calls
 * return that same client regardless of the url they pass. Any setup failure surfaces as a
 * RuntimeException wrapping the cause.
 */
package com.am.dataservice;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class BaseOkHttpClient {

    private static BaseOkHttpClient mInstance;

    private TrustManager[] trustManagers;
    private String _hostName;

    private SSLContext sslContext;
    private SSLSocketFactory sslSocketFactory;

    private OkHttpClient.Builder builder;
    private OkHttpClient okHttpClient;

    private BaseOkHttpClient(){}

    public static OkHttpClient getInstance(String url){

        if(mInstance==null){

            mInstance = new BaseOkHttpClient();

            try {

                mInstance._hostName = getDomainName(url);

                // Use the platform's default trust manager to validate certificate chains
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                mInstance.trustManagers = trustManagerFactory.getTrustManagers();

                mInstance.sslContext = SSLContext.getInstance("SSL");
                mInstance.sslContext.init(null, mInstance.trustManagers,
                        new SecureRandom());
                // Create an ssl socket factory with the default trust manager
                mInstance.sslSocketFactory = mInstance.sslContext.getSocketFactory();

                mInstance.builder = new OkHttpClient.Builder();
                // The first trust manager is cast to X509TrustManager, because OkHttp needs it
                // alongside the socket factory to validate chains.
                mInstance.builder.sslSocketFactory(mInstance.sslSocketFactory, (X509TrustManager)mInstance.trustManagers[0]);
                // Certificates are checked against the host that is actually contacted
                mInstance.builder.hostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform default verifier, which matches the server
                        // certificate against the hostname actually contacted.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

                mInstance.okHttpClient = mInstance.builder.build();

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return mInstance.okHttpClient;
    }


    public static String getDomainName(String url) throws URISyntaxException {
        URI uri = new URI(url);

        String res = uri.getHost();
        return res.startsWith("www.") ? res.substring(4) : res;
    }
}
