/*
 * Screen for the transporter and booking-agent flow. It loads a banner and the city list, then
 * searches providers either by a typed name under the fixed service "Booking Agent" or by the
 * selected city. Both searches use the same results endpoint and open ServiceListActivity only
 * when the response reports a found count above zero. Unlike the booker screen, it shows no loader
 * overlay, and its search buttons are enabled from the start.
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
import com.elvivio.transtalk.R;
import com.elvivio.transtalk.repo.TalkApiClient;
import com.elvivio.transtalk.repo.model.bannerads.GetBannerResponse;
import com.elvivio.transtalk.repo.model.cities.GetCitiesResponse;
import com.elvivio.transtalk.repo.model.getbyname.GetByNameResponse;
import com.elvivio.transtalk.view.serviceslist.ServiceListActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransporterBookingAgentActivity extends AppCompatActivity {

    public static final String TAG = TransporterBookingAgentActivity.class.getSimpleName();
    private ImageView gifAddTransBooking;
    private Button btnSearchTransBooking;
    private Spinner spCityTransBooking;
    private  Button btnSearchByNameTransBooking;
    private EditText edByNameBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transporter_booking_agent);
        gifAddTransBooking = findViewById(R.id.gif_add_trans_booking);
        callBannersAds(gifAddTransBooking);
        btnSearchTransBooking = findViewById(R.id.btn_search_trans_booking);
        btnSearchByNameTransBooking = findViewById(R.id.btn_search_by_name_booker_trbk);
        spCityTransBooking = findViewById(R.id.sp_services_list_trbk);
        edByNameBook = findViewById(R.id.edit_search_by_name_trbk);
        // The city spinner stays empty until this request returns, and the city search ignores
        // clicks until then.
        getCityNameList();
        
        btnSearchByNameTransBooking.setOnClickListener(view->{
            // The service is fixed to "Booking Agent", so this search only finds entries under
            // that service; an empty name is still sent.
            getByName(edByNameBook.getText().toString(), "Booking Agent");
        });
        btnSearchTransBooking.setOnClickListener(view->{
            // No selection means the city list has not loaded or was empty, so the click is
            // ignored.
            if (spCityTransBooking.getSelectedItem() == null) return;
            getByCity(spCityTransBooking.getSelectedItem().toString());
        });
    }

    /**
     * Each city string becomes one spinner row, and each call replaces the previous adapter.
     */
    private void setCitySpinner(List<String> body) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,    android.R.layout.simple_spinner_item, body);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCityTransBooking.setAdapter(dataAdapter);
    }

    private void callBannersAds(ImageView imageView) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetBannerAds.class)
                .getBannerAdsCall().enqueue(new Callback<GetBannerResponse>() {
            @Override
            public void onResponse(Call<GetBannerResponse> call, Response<GetBannerResponse> response) {
                // Prints the Response before the body is checked, so a response with no body is
                // still logged.
                System.out.println("@@@@@@@ Response -----------------> ");
                System.out.println(response.toString());
                System.out.println("------------------------- end  -----------------> ");
                String image = response.body() != null ? response.body().getImage() : null;
                if (image == null || TextUtils.isEmpty(image.trim())) return;
                // Uses the same GIF test as the other screens: any ".gif" in the URL selects
                // animated decoding.
                if (image.contains(".gif"))
                    Glide.with(TransporterBookingAgentActivity.this)
                            .asGif()
                            .load(image)
                            .into(imageView);
                else
                    Glide.with(TransporterBookingAgentActivity.this)
                            .load(image)
                            .into(imageView);
            }

            @Override
            public void onFailure(Call<GetBannerResponse> call, Throwable t) {
                Toast.makeText(TransporterBookingAgentActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCityNameList() {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetCityList.class)
                .getCityListCall().enqueue(new Callback<GetCitiesResponse>() {
            @Override
            public void onResponse(Call<GetCitiesResponse> call, Response<GetCitiesResponse> response) {
                // A null body leaves the spinner empty and shows no toast.
                if (response.body() != null) setCitySpinner(response.body().getCities());
            }

            @Override
            public void onFailure(Call<GetCitiesResponse> call, Throwable t) {
                Toast.makeText(TransporterBookingAgentActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * name is sent as the name query value and type as service; both are sent even when empty.
     */
    private void getByName(String name, String type) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetByNames.class)
                .getByNamesCall(name, type).enqueue(new Callback<GetByNameResponse>() {
            @Override
            public void onResponse(Call<GetByNameResponse> call, Response<GetByNameResponse> response) {
                Log.d(TAG, "onResponse: "+(response.body() != null ? response.body().getFound() : null));
                // found is parsed from a string, and a "0" result keeps the user on this screen
                // with no message.
                if (response.body() != null && Integer.valueOf(response.body().getFound()) > 0)
                    openServicesListActivity(response.body());
            }

            @Override
            public void onFailure(Call<GetByNameResponse> call, Throwable t) {
                Toast.makeText(TransporterBookingAgentActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * city is the selected spinner text, sent unchanged as city_from.
     */
    private void getByCity(String city) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetByCity.class)
                .getByCityCall("get_by_city",city).enqueue(new Callback<GetByNameResponse>() {
            @Override
            public void onResponse(Call<GetByNameResponse> call, Response<GetByNameResponse> response) {
                Log.d(TAG, "onResponse: "+(response.body() != null ? response.body().getFound() : null));
                // Uses the same positive-count rule as getByName, so both searches behave alike
                // when nothing is found.
                if (response.body() != null && Integer.valueOf(response.body().getFound()) > 0)
                    openServicesListActivity(response.body());
            }

            @Override
            public void onFailure(Call<GetByNameResponse> call, Throwable t) {
                Toast.makeText(TransporterBookingAgentActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openServicesListActivity(GetByNameResponse body) {
        Intent intent = new Intent(this, ServiceListActivity.class);
        Bundle bundle = new Bundle();
        // The result reaches ServiceListActivity as a Serializable extra under SERVICES_RESULTS,
        // the same key the booker screen uses.
        bundle.putSerializable("SERVICES_RESULTS", body);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
