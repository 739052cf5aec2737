/*
 * Builds the Retrofit interface that VehicleActivityInput's lookups go through. Bodies are read as
 * plain Strings and callbacks are posted to the main looper. api() builds a new Retrofit on every
 * call, so the base address is read afresh each time. The form page is fetched with getPage, and
 * its cookie, view state and field names are then sent back through postLookup.
 */
package com.mibefen.vehicle;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls to the registration site, whose address is the system property vehicle.site. Bodies are
 * read as Strings and callbacks run on the main thread.
 */
public class VehicleRetrofitClient {

    public static SiteApi api() {
        // Reading vehicle.site here, not once per process, lets a test point each lookup at its
        // own local server by setting the property just before.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vehicle.site", "https://parivahan.gov.in/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(SiteApi.class);
    }

    public interface SiteApi {
        @GET
        Call<String> getPage(@Url String url);

        // The JSF ajax postback of the lookup form.
        @FormUrlEncoded
        @POST("rcdlstatus/vahan/rcDlHome.xhtml")
        Call<String> postLookup(@Header("Cookie") String cookie,
                                @Field("javax.faces.partial.ajax") String ajax,
                                @Field("javax.faces.source") String source,
                                @Field("javax.faces.partial.execute") String execute,
                                @Field("javax.faces.partial.render") String render,
                                @FieldMap Map<String, String> param,
                                @Field("form_rcdl") String form,
                                @Field("form_rcdl:reg_no_prefix") String prefix,
                                @Field("form_rcdl:reg_no_number") String number,
                                @Field("javax.faces.ViewState") String viewState);
    }
}
