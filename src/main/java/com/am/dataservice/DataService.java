/*
 * Holds one process-wide Retrofit instance and one Room database. Callers get the singleton with
 * getInstance, configure networking with one of the initApi overloads, and open the database with
 * initDb, before using getService or getDb. Each initApi call replaces the Retrofit instance, so
 * services created earlier keep the previous configuration. The database is built only once; later
 * initDb calls only log.
 */
package com.am.dataservice;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.util.Log;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DataService<D extends RoomDatabase> {

    /**
     * Response type codes for the initApi overloads: STRING selects the scalars converter and
     * JSONOBJECT selects Gson.
     */
    public static final int JSONOBJECT = 1;
    public static final int STRING = 0;

    private static DataService mInstance;
    private String mServiceUrl;
    private Retrofit mRetrofit;
    private D mRoomDb;

    private DataService() {
    }

    public static DataService<? extends RoomDatabase> getInstance() {

        // Creates the single instance lazily on the first call.
        if (mInstance == null) mInstance = new DataService();
        return mInstance;
    }

    public void initApi(String serviceUrl, boolean withClient) {
        if (mInstance != null) {
            mInstance.mServiceUrl = serviceUrl;

            if(withClient){
                // Uses the shared TLS client, whose configuration was fixed by the first url
                // BaseOkHttpClient received, not necessarily this one.
                OkHttpClient b = BaseOkHttpClient.getInstance(serviceUrl);

                mInstance.mRetrofit = new Retrofit.Builder()
                        .baseUrl(mInstance.mServiceUrl)
                        .client(b)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }else{
                mInstance.mRetrofit = new Retrofit.Builder()
                        .baseUrl(mInstance.mServiceUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }


        }
    }

    public void initApi(String serviceUrl, boolean withClient, int responseType) {
        if (mInstance != null) {
            mInstance.mServiceUrl = serviceUrl;
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(mInstance.mServiceUrl);

            if(withClient) builder.client(BaseOkHttpClient.getInstance(serviceUrl));

            // Any value other than STRING, including JSONOBJECT, gets the Gson converter.
            switch (responseType){
                case STRING:
                    builder.addConverterFactory(ScalarsConverterFactory.create());
                    break;
                default:
                    builder.addConverterFactory(GsonConverterFactory.create());

            }

            mInstance.mRetrofit = builder.build();
        }
    }




    public void initApi(String serviceUrl, Authenticator authenticator, int responseType) {
        if (mInstance != null) {
            mInstance.mServiceUrl = serviceUrl;

            // This client carries the given authenticator but not the shared TLS setup from
            // BaseOkHttpClient.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .authenticator(authenticator).build();

            Converter.Factory factory = null;

            switch (responseType){
                case JSONOBJECT:
                    factory = GsonConverterFactory.create();
                    break;
                case STRING:
                    factory = ScalarsConverterFactory.create();
                    break;
            }

            mInstance.mRetrofit = new Retrofit.Builder()
                    .baseUrl(mInstance.mServiceUrl)
                    .client(okHttpClient)
                    .addConverterFactory(factory)
                    .build();
        }
    }

    public void initDb(Context context, Class<D> className, String dbName) {
        // allowMainThreadQueries lets DAO calls run on the UI thread. The database is created only
        // while mRoomDb is still null.
        if (mInstance != null && mRoomDb == null) {
            mRoomDb = Room.databaseBuilder(context, className, dbName)
                    .allowMainThreadQueries()
                    .build();
        }else if(mRoomDb!=null){
            Log.i(DataService.class.getSimpleName(), "DB already initialized");
        }
    }

    public <T> T getService(Class<T> service) {
        // Each call creates a new service proxy from the current Retrofit, so an initApi overload
        // must have run first to set mRetrofit.
        return mInstance != null ? mInstance.mRetrofit.create(service) : null;
    }

    public D getDb() {
        // Returns null until initDb has built the database.
        return (mInstance != null && mInstance.mRoomDb != null) ? (D)mInstance.mRoomDb : null;
    }
}
