/*
 * Builds Retrofit service proxies from three lazily created Retrofit instances. All three share
 * one OkHttpClient with 60-second connect and read timeouts and the logging interceptor.
 * createService and createAdService use separate instances that take the same base URL, from the
 * ads.baseUrl system property or a default. createConsentService uses an instance based on
 * consent.baseUrl. Each creator returns null when no Retrofit instance is available.
 */
package com.evmerel.notificationedge.datalayers.retrofit;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider {
    private static Retrofit adRetrofit;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Retrofit retrofitConsent;

    public static final RetrofitProvider.Companion Companion = new RetrofitProvider.Companion(null);

    public static <S> S createConsentService(Class<S> serviceClass) {
        return Companion.createConsentService(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return Companion.createAdService(serviceClass);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final Retrofit getAdRetrofit() {
            Retrofit retrofit = RetrofitProvider.adRetrofit;
            if (retrofit == null) {
                OkHttpClient httpClient = this.getHttpClient();
                if (httpClient == null) {
                    retrofit = null;
                } else {
                    // Retrofit requires the base URL, including one supplied through the system
                    // property, to end with '/'; otherwise build throws IllegalArgumentException.
                    retrofit = (new Retrofit.Builder())
                            .baseUrl(System.getProperty("ads.baseUrl", "http://ads.example/"))
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }

            // If the field was already set, this stores the same instance again; otherwise it
            // caches the newly built one.
            RetrofitProvider.adRetrofit = retrofit;
            return RetrofitProvider.adRetrofit;
        }

        private final OkHttpClient getHttpClient() {
            OkHttpClient client = RetrofitProvider.okHttpClient;
            if (client == null) {
                // Built once and reused by all three Retrofit instances, so they share one
                // connection pool and the same timeouts.
                OkHttpClient.Builder builder = (new OkHttpClient.Builder())
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .addInterceptor(loggingInterceptor);
                RetrofitProvider.okHttpClient = builder.build();
            }

            return RetrofitProvider.okHttpClient;
        }

        private final Retrofit getRetrofit() {
            Retrofit retrofit = RetrofitProvider.retrofit;
            if (retrofit == null) {
                OkHttpClient httpClient = this.getHttpClient();
                if (httpClient == null) {
                    retrofit = null;
                } else {
                    // Has the same settings as getAdRetrofit but is a separate instance in its own
                    // field, used only by createService.
                    retrofit = (new Retrofit.Builder())
                            .baseUrl(System.getProperty("ads.baseUrl", "http://ads.example/"))
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }

            RetrofitProvider.retrofit = retrofit;
            return RetrofitProvider.retrofit;
        }

        private final Retrofit retrofitForConsent() {
            Retrofit retrofit = RetrofitProvider.retrofitConsent;
            if (retrofit == null) {
                OkHttpClient httpClient = this.getHttpClient();
                if (httpClient == null) {
                    retrofit = null;
                } else {
                    // Uses a separate base URL for consent calls; ApiInterface paths that begin
                    // with '/' resolve against this URL's host root.
                    retrofit = (new Retrofit.Builder())
                            .baseUrl(System.getProperty("consent.baseUrl", "http://consent.example:8081/"))
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }

            RetrofitProvider.retrofitConsent = retrofit;
            return RetrofitProvider.retrofitConsent;
        }

        public final <S> S createService(Class<S> serviceClass) {
            Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
            Retrofit retrofit = this.getRetrofit();
            // Returns a proxy whose methods each build a Call, or null when no Retrofit instance
            // was built.
            return retrofit != null ? retrofit.create(serviceClass) : null;
        }

        public final <S> S createConsentService(Class<S> serviceClass) {
            Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
            Retrofit retrofit = this.retrofitForConsent();
            return retrofit != null ? retrofit.create(serviceClass) : null;
        }

        public final <S> S createAdService(Class<S> serviceClass) {
            Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
            Retrofit retrofit = this.getAdRetrofit();
            return retrofit != null ? retrofit.create(serviceClass) : null;
        }
    }

    // The logger discards every line it receives.
    private static final HttpLoggingInterceptor loggingInterceptor = (new HttpLoggingInterceptor(
            message -> Intrinsics.checkNotNullParameter(message, "it"))).setLevel(HttpLoggingInterceptor.Level.BODY);

}
