/*
 * Entry screen with two navigation buttons and two banner slots. Each banner slot sends its own
 * banner request, so the header and footer fill independently and may show different images, or
 * stay blank if a request fails. The buttons open the transporter/booking-agent screen and the
 * booker/supplier screen.
 */
package com.elvivio.transtalk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvivio.transtalk.R;
import com.elvivio.transtalk.repo.TalkApiClient;
import com.elvivio.transtalk.repo.model.bannerads.GetBannerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {

    public static final String TAG = DashboardActivity.class.getSimpleName();
    private ImageView gifHeader, gifFooter;
    private Button btnTransporter, btnBooker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initUi();
        btnTransporter.setOnClickListener(view -> {
                openTransAndBooking();
        });
        btnBooker.setOnClickListener(view -> {
            openBookerAndSuppliers();
        });
    }

    private void initUi() {
        btnTransporter = findViewById(R.id.btn_transporter);
        btnBooker = findViewById(R.id.btn_booker);
        gifHeader = findViewById(R.id.gif_header);
        gifFooter = findViewById(R.id.gif_footer);
        // Two separate requests are made rather than sharing one response, so each slot loads
        // whatever its own request returns.
        callBannersAds(gifHeader);
        callBannersAds(gifFooter);
    }

    /**
     * Starts the booker screen with no extras, since that screen fetches its own lists.
     */
    private void openBookerAndSuppliers() {
        Intent intent = new Intent(this, BookerOrSupplierActivity.class);
        startActivity(intent);
    }

    private void openTransAndBooking() {
        Intent intent = new Intent(this, TransporterBookingAgentActivity.class);
        startActivity(intent);
    }

    private void callBannersAds(ImageView imageView) {
        TalkApiClient.getTransTalkApiClient()
                .create(TalkApiClient.GetBannerAds.class)
                .getBannerAdsCall().enqueue(new Callback<GetBannerResponse>() {
            @Override
            public void onResponse(Call<GetBannerResponse> call, Response<GetBannerResponse> response) {
                String image = response.body() != null ? response.body().getImage() : null;
                // Null, empty or blank image values leave the slot as the layout defines it.
                if (image == null || TextUtils.isEmpty(image.trim())) return;
                // A ".gif" anywhere in the URL selects animated decoding; a .png URL, for example,
                // takes the plain load branch.
                if (image.contains(".gif"))
                    Glide.with(DashboardActivity.this)
                            .asGif()
                            .load(image)
                            .into(imageView);
                else
                    Glide.with(DashboardActivity.this)
                            .load(image)
                            .into(imageView);
            }

            @Override
            public void onFailure(Call<GetBannerResponse> call, Throwable t) {
                // Each failed banner request shows its own toast, so two failures show two toasts.
                Toast.makeText(DashboardActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
