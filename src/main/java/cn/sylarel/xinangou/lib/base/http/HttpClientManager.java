package cn.sylarel.xinangou.lib.base.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services. The server's base URL is the system property
 * {@value #BASE_URL_PROPERTY}, read when the first service is asked for.
 */
public class HttpClientManager {
    public static final String BASE_URL_PROPERTY = "xinangou.api.url";
    private static HttpClientManager sInstance;
    private final Retrofit mRetrofit;

    private HttpClientManager() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8090/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized HttpClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClientManager();
        }
        return sInstance;
    }

    public <T> T getApiService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
