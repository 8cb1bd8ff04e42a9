/*
 * Screen that loads a banner, a city list and a service list from the listing API. It lets the
 * user search providers either by name and service, or by origin city, service and destination.
 * onCreate starts all three requests at once: the city response fills the origin spinner and hides
 * the loader, and the service response fills both service spinners and enables the route search.
 * Both searches end in openServicesListActivity, which hands the parsed result to
 * ServiceListActivity. Retrofit delivers callbacks on the main thread, so the handlers update
 * views directly.
 */
package com.elvivio.transtalk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvivio.transtalk.Loader;
import com.elvivio.transtalk.R;
import com.elvivio.transtalk.repo.TalkApiClient;
import com.elvivio.transtalk.repo.model.bannerads.GetBannerResponse;
import com.elvivio.transtalk.repo.model.cities.GetCitiesResponse;
import com.elvivio.transtalk.repo.model.getbyname.GetByNameResponse;
import com.elvivio.transtalk.repo.model.services.GetServicesResponse;
import com.elvivio.transtalk.view.serviceslist.ServiceListActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookerOrSupplierActivity extends AppCompatActivity{
    private static final String TAG = BookerOrSupplierActivity.class.getSimpleName();

    private ImageView gifAddBannerBookerSp;
    private Button btnSearchCityServCityTo;
    private Spinner spService, spCityFrom;
    private Spinner spServices2;
    private EditText etCityTo, etByNameBookerSpl;

    private Button btnSearchByNameBookerSpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booker_supplier);
        gifAddBannerBookerSp = findViewById(R.id.gif_add_booker_supplier);
        // The banner request starts before the other views are looked up; its callback only
        // touches the ImageView passed in.
        callBannersAds(gifAddBannerBookerSp);

        spService = findViewById(R.id.sp_services_list_bksp);
        etCityTo = findViewById(R.id.sp_city_to_bksp);
        spCityFrom = findViewById(R.id.sp_city_from_bksp);
        spServices2 = findViewById(R.id.spServices2);
        etByNameBookerSpl = findViewById(R.id.edit_search_by_name_bksp);
        btnSearchByNameBookerSpl = findViewById(R.id.btn_search_by_name_booker_spl);
        btnSearchCityServCityTo = findViewById(R.id.btn_search_city_serv_city_to);

        // Shown before the list requests so the overlay covers the empty spinners. Only the city
        // list response dismisses it; the service list response leaves it alone.
        Loader.showLoader(this);
        getCityNameList();
        getServiceNameList();

        btnSearchByNameBookerSpl.setOnClickListener(view->{
            // Returns without searching while the service spinner has no selection, which is the
            // case until the service list arrives.
            if (spServices2.getSelectedItem() == null) return;
            getByName(etByNameBookerSpl.getText().toString(), spServices2.getSelectedItem().toString());
        });
        // Enabled once the service list has loaded
        btnSearchCityServCityTo.setEnabled(false);
        btnSearchCityServCityTo.setOnClickListener(view->{
            searchClientData();
        });
    }

    private void searchClientData() {
        // Both spinners need a selection; the destination is free text and is sent even when
        // empty.
        if (spCityFrom.getSelectedItem() == null || spService.getSelectedItem() == null) return;
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetResultFromOne.class)
                .getResultFromOneCall(spCityFrom.getSelectedItem().toString(), 
                        spService.getSelectedItem().toString(),
                        etCityTo.getText().toString())
                .enqueue(new Callback<GetByNameResponse>() {
                    @Override
                    public void onResponse(Call<GetByNameResponse> call, Response<GetByNameResponse> response) {
                        // Opens the result list for any non-null body, even one that found
                        // nothing, unlike the by-name search.
                        if (response.body() != null) openServicesListActivity(response.body());
                    }

                    @Override
                    public void onFailure(Call<GetByNameResponse> call, Throwable t) {
                        Toast.makeText(BookerOrSupplierActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setCityFrom(List<String> body) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, body);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCityFrom.setAdapter(dataAdapter);
        Loader.dismissLoader();
    }

    private void spLoadData(){

    }

    private void setServiceSpinner(List<String> body) {
        // One adapter backs both service spinners, so they always show the same list, and a later
        // call replaces the list in both.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,    android.R.layout.simple_spinner_item, body);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spService.setAdapter(dataAdapter);
        spServices2.setAdapter(dataAdapter);
    }

    private void callBannersAds(ImageView imageView) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetBannerAds.class)
                .getBannerAdsCall().enqueue(new Callback<GetBannerResponse>() {
            @Override
            public void onResponse(Call<GetBannerResponse> call, Response<GetBannerResponse> response) {
                String image = response.body() != null ? response.body().getImage() : null;
                // Skips null, empty or whitespace-only image values and leaves the ImageView
                // unchanged.
                if (image == null || TextUtils.isEmpty(image.trim())) return;
                // Any URL containing ".gif" is decoded as an animated GIF, and all others load as
                // still images; for example, banner.gif?x=1 takes the GIF path.
                if (image.contains(".gif"))
                    Glide.with(BookerOrSupplierActivity.this)
                            .asGif()
                            .load(image)
                            .into(imageView);
                else
                    Glide.with(BookerOrSupplierActivity.this)
                            .load(image)
                            .into(imageView);
            }

            @Override
            public void onFailure(Call<GetBannerResponse> call, Throwable t) {
                Toast.makeText(BookerOrSupplierActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills only the origin-city spinner; the destination is typed by the user.
     */
    private void getCityNameList() {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetCityList.class)
                .getCityListCall().enqueue(new Callback<GetCitiesResponse>() {
            @Override
            public void onResponse(Call<GetCitiesResponse> call, Response<GetCitiesResponse> response) {
                // The loader is dismissed even when the body is null, so an empty response does
                // not leave it spinning.
                if (response.body() != null) setCityFrom(response.body().getCities());
                Loader.dismissLoader();
            }

            @Override
            public void onFailure(Call<GetCitiesResponse> call, Throwable t) {
                System.out.println("getCityName "+t.getMessage());
                Toast.makeText(BookerOrSupplierActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getServiceNameList() {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetServiceList.class)
                .getServiceListCall().enqueue(new Callback<GetServicesResponse>() {
            @Override
            public void onResponse(Call<GetServicesResponse> call, Response<GetServicesResponse> response) {
                if (response.body() == null) return;
                setServiceSpinner(response.body().getServices());
                // Enabled only after a non-null service list arrives. On failure or an empty body
                // the route search stays disabled.
                btnSearchCityServCityTo.setEnabled(true);
            }

            @Override
            public void onFailure(Call<GetServicesResponse> call, Throwable t) {
                Toast.makeText(BookerOrSupplierActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * type is the selected service text and is sent as the service query value.
     */
    private void getByName(String name, String type) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetByNames.class)
                .getByNamesCall(name, type).enqueue(new Callback<GetByNameResponse>() {
            @Override
            public void onResponse(Call<GetByNameResponse> call, Response<GetByNameResponse> response) {
                Log.d(TAG, "onResponse: "+(response.body() != null ? response.body().getFound() : null));
                // found arrives as a string and is parsed to an int. Only a count above zero opens
                // the list, so a "0" result keeps the user on this screen with no message.
                if (response.body() != null && Integer.valueOf(response.body().getFound()) > 0)
                    openServicesListActivity(response.body());
            }

            @Override
            public void onFailure(Call<GetByNameResponse> call, Throwable t) {
                Toast.makeText(BookerOrSupplierActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void openServicesListActivity(GetByNameResponse body) {
        Intent intent = new Intent(this, ServiceListActivity.class);
        Bundle bundle = new Bundle();
        // The whole response is passed as a Serializable extra under the key SERVICES_RESULTS, and
        // a receiver must use that key to read it.
        bundle.putSerializable("SERVICES_RESULTS", body);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
