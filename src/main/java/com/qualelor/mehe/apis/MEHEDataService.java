/*
 * Keeps one shared Retrofit instance, which initApi replaces and from which getService builds
 * service implementations. Services created earlier stay bound to the instance that made them, so
 * initApi must run before getService for a new configuration to apply. Before any initApi call,
 * getService returns null.
 */
package com.qualelor.mehe.apis;

import com.am.dataservice.BaseOkHttpClient;
import com.am.dataservice.DataService;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MEHEDataService {

    private static Retrofit mInstance = null;

    /**
     * Constructor
     */
    private MEHEDataService(){}

    /**
     * init Api
     *
     * @param baseUrl
     * @param init
     */
    public static void initApi(String baseUrl, boolean init){
        // Each call builds a new instance, as the other overload does.
            if(init) {
                // True uses the client that BaseOkHttpClient provides for this base URL; false
                // lets Retrofit create a default OkHttpClient.
                OkHttpClient okHttpClient = BaseOkHttpClient.getInstance(baseUrl);
                mInstance = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }else{
                mInstance = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
    }

    /**
     * init API
     *
     * @param baseUrl
     * @param authenticator
     */
    public static void initApi(String baseUrl, Authenticator authenticator, int requestBodyType){
        // The given authenticator is consulted on authentication challenges for calls made through
        // this instance.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .authenticator(authenticator)
                .build();
        Converter.Factory factory = null;
        // STRING selects the scalars converter, so bodies map to plain String; JSONOBJECT selects
        // Gson. Any other type leaves the factory null, and the previous instance, if any, is kept
        // unchanged.
        switch (requestBodyType){
            case DataService.STRING:factory = ScalarsConverterFactory.create();
                break;
            case DataService.JSONOBJECT:factory = GsonConverterFactory.create();
                break;
            default:
                break;
        }
        if(factory != null) {
            mInstance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(factory)
                    .build();
        }
    }

    /**
     * Return service
     *
     * @param service
     * @param <T>
     * @return
     */
    public static <T> T getService(Class<T> service) {
        if(mInstance != null) {
            return mInstance.create(service);
        }else{
            return null;
        }
    }
}
