/*
 * Builds Retrofit clients for two hosts and declares one service interface per endpoint. Callers
 * build a client, create an interface from it and enqueue the call. Every response body is parsed
 * from JSON by Gson. The listing endpoints all use the SUB_PATH prefix, and the results endpoints
 * all return the same response type.
 */
package com.elvivio.transtalk.repo;

import com.elvivio.transtalk.repo.model.GetLicenseResponse;
import com.elvivio.transtalk.repo.model.bannerads.GetBannerResponse;
import com.elvivio.transtalk.repo.model.cities.GetCitiesResponse;
import com.elvivio.transtalk.repo.model.getbyname.GetByNameResponse;
import com.elvivio.transtalk.repo.model.services.GetServicesResponse;
import com.elvivio.transtalk.repo.model.status.StatusResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TalkApiClient {
    /**
     * Every listing path below starts with this prefix. A leading slash makes Retrofit resolve the
     * path from the host root, so the base URL's own copy of the prefix is replaced rather than
     * doubled; for example, status resolves to /app-api/status.php.
     */
    public static final String SUB_PATH = "/app-api/";
    private static final String url = "http://app.listing.example" + SUB_PATH;
    private static final String licenseUrl = "http://license-api.example/";
    /**
     * Builds a new Retrofit instance on every call, so nothing is cached between requests.
     */
    public static Retrofit getTransTalkApiClient(){
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getLicenseApiClient(){
        return new Retrofit.Builder()
                .baseUrl(licenseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public interface GetTalkStatus{
        @GET(SUB_PATH + "status.php")
        @Headers("Content-Type: application/json")
        Call<StatusResponse> getStatusCall();
    }

    public interface GetTalkLicense{
        @GET("/license")
        @Headers("Content-Type: application/json")
        Call<GetLicenseResponse> getLicenseCall();
    }

    public interface GetCityList{
        @GET(TalkApiClient.SUB_PATH + "search.php?do=get_cities_list")
        @Headers("Content-Type: application/json")
        Call<GetCitiesResponse> getCityListCall();
    }

    public interface GetServiceList{
        @GET(TalkApiClient.SUB_PATH + "search.php?do=get_services_list")
        @Headers("Content-Type: application/json")
        Call<GetServicesResponse> getServiceListCall();
    }

    public interface GetBannerAds{
        @GET(TalkApiClient.SUB_PATH + "ads.php?do=get_ads_list")
        @Headers("Content-Type: application/json")
        Call<GetBannerResponse> getBannerAdsCall();
    }

    /**
     * Retrofit appends name and service after the do parameter fixed in the path, giving
     * results.php?do=get_by_name&name=...&service=...
     */
    public interface GetByNames{
        @GET(TalkApiClient.SUB_PATH + "results.php?do=get_by_name")
        @Headers("Content-Type: application/json")
        Call<GetByNameResponse> getByNamesCall(@Query("name") String name, @Query("service") String service);

    }

    /**
     * Unlike GetByNames, the do value here is a query parameter the caller supplies rather than
     * part of the fixed path.
     */
    public interface GetByCity{
        @GET(TalkApiClient.SUB_PATH + "results.php")
        @Headers("Content-Type: application/json")
        Call<GetByNameResponse> getByCityCall(@Query("do") String getByCity, @Query("city_from") String city_from);
    }

    /**
     * Sends the three values as a form-encoded body, while do stays in the URL query.
     */
    public interface GetResultFromOne{
        @FormUrlEncoded
        @POST(TalkApiClient.SUB_PATH + "results.php?do=get_by_form1")
        Call<GetByNameResponse> getResultFromOneCall(@Field("city_from") String cityFrom, @Field("service") String serviceId, @Field("city_to") String cityTo);

    }

}
