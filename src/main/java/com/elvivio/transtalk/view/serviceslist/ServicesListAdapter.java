/*
 * Feeds a list of Result objects to a RecyclerView, one row per entry, each inflated from
 * item_service. Each holder finds its nine TextViews once. onBindViewHolder fills them with text
 * that starts with a bold label and is parsed as HTML. Misc, phone, mobile, email and website are
 * hidden when empty. The two API branches set the same views and differ only in which
 * Html.fromHtml overload they call.
 */
package com.elvivio.transtalk.view.serviceslist;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivio.transtalk.R;
import com.elvivio.transtalk.repo.model.getbyname.Result;

import java.util.List;

public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.ServicesViewHolder> {

    private Context context;
    /**
     * Held as passed in and read on every count and bind, so it must be non-null.
     */
    private List<Result> resultList;

    public ServicesListAdapter(Context context, List<Result> resultList) {

        this.context = context;
        this.resultList = resultList;
    }

    /**
     * Finds each field's TextView once, when the row is created, so a recycled row is rebound
     * without searching its view tree again.
     */
    public class ServicesViewHolder extends RecyclerView.ViewHolder {

        TextView txtServiceName, txtServiceAddress, additionalInfo, services,
                phoneNo, mobileNo, email,
                website, city;

        public ServicesViewHolder(View itemView) {
            super(itemView);

            txtServiceName = itemView.findViewById(R.id.txt_service_name);
            txtServiceAddress = itemView.findViewById(R.id.txt_service_address);
            additionalInfo = itemView.findViewById(R.id.txt_additional_info);
            services = itemView.findViewById(R.id.txt_services);
            phoneNo = itemView.findViewById(R.id.txt_phone_no);
            mobileNo = itemView.findViewById(R.id.txt_mobile_no);
            email = itemView.findViewById(R.id.txt_email);
            website = itemView.findViewById(R.id.txt_website);
            city = itemView.findViewById(R.id.txt_city);

        }
    }

    @NonNull
    @Override
    public ServicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent lets the row's layout params resolve against it. False leaves
        // attaching to the RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_service, parent, false);
        ServicesViewHolder viewHolder = new ServicesViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ServicesViewHolder holder, int position) {
        // RecyclerView only binds positions from 0 to getItemCount() - 1, so this index is within
        // the list.
        Result result = resultList.get(position);

        // API 24 and up use the two-argument fromHtml with compact mode. Older releases take the
        // single-argument form in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtServiceName.setText(result.getName());
            // The value is appended after a bold label. An address of "12 Main St" shows as bold
            // "Address : " followed by plain "12 Main St".
            holder.txtServiceAddress.setText(Html.fromHtml("<b>Address : </b>" + result.getAddress(), Html.FROM_HTML_MODE_COMPACT));
            holder.services.setText(Html.fromHtml("<b>Services : </b>" + result.getServices(), Html.FROM_HTML_MODE_COMPACT));

            // Each optional getter must return non-null. An empty string sets GONE, so the row
            // leaves no blank gap. VISIBLE is set again in the other branch because a recycled
            // holder may still be hidden from an earlier row.
            if (!result.getAdditionalInfo().isEmpty()) {
                holder.additionalInfo.setText(Html.fromHtml("<b>Misc : </b>" + result.getAdditionalInfo(), Html.FROM_HTML_MODE_COMPACT));
                holder.additionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder.additionalInfo.setVisibility(View.GONE);
            }

            if (!result.getPhone().isEmpty()) {
                holder.phoneNo.setText(Html.fromHtml("<b>Phone : </b>" + result.getPhone(), Html.FROM_HTML_MODE_COMPACT));
                holder.phoneNo.setVisibility(View.VISIBLE);
            } else {
                holder.phoneNo.setVisibility(View.GONE);
            }


            if (!result.getMobile().isEmpty()) {
                holder.mobileNo.setText(Html.fromHtml("<b>Mobile : </b>" + result.getMobile(), Html.FROM_HTML_MODE_COMPACT));
                holder.mobileNo.setVisibility(View.VISIBLE);
            } else {
                holder.mobileNo.setVisibility(View.GONE);
            }

            if (!result.getEmail().isEmpty()) {
                holder.email.setText(Html.fromHtml("<b>Email : </b>" + result.getEmail(), Html.FROM_HTML_MODE_COMPACT));
                holder.email.setVisibility(View.VISIBLE);
            } else {
                holder.email.setVisibility(View.GONE);
            }


            if (!result.getWebsite().isEmpty()) {
                holder.website.setText(Html.fromHtml("<b>Website : </b>" + result.getWebsite(), Html.FROM_HTML_MODE_COMPACT));
                holder.website.setVisibility(View.VISIBLE);
            } else {
                holder.website.setVisibility(View.GONE);
            }

            // City, address and services are always shown, with no emptiness check. Name is set as
            // plain text without HTML parsing.
            holder.city.setText(Html.fromHtml("<b>City : </b>" + result.getCity(), Html.FROM_HTML_MODE_COMPACT));

        } else {

            holder.txtServiceName.setText(result.getName());
            holder.txtServiceAddress.setText(Html.fromHtml("<b>Address : </b>" + result.getAddress()));
            holder.services.setText(Html.fromHtml("<b>Services : </b>" + result.getServices()));
            // Here city is set before the optional fields. The order has no effect, since each
            // call touches only its own view.
            holder.city.setText(Html.fromHtml("<b>City : </b>" + result.getCity()));

            // Same rule as above: an empty value hides the view, and a non-empty one fills it and
            // makes it visible again.
            if (!result.getAdditionalInfo().isEmpty()) {
                holder.additionalInfo.setText(Html.fromHtml("<b>Misc : </b>" + result.getAdditionalInfo()));
                holder.additionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder.additionalInfo.setVisibility(View.GONE);
            }

            if (!result.getPhone().isEmpty()) {
                holder.phoneNo.setText(Html.fromHtml("<b>Phone : </b>" + result.getPhone()));
                holder.phoneNo.setVisibility(View.VISIBLE);
            } else {
                holder.phoneNo.setVisibility(View.GONE);
            }


            if (!result.getMobile().isEmpty()) {
                holder.mobileNo.setText(Html.fromHtml("<b>Mobile : </b>" + result.getMobile()));
                holder.mobileNo.setVisibility(View.VISIBLE);
            } else {
                holder.mobileNo.setVisibility(View.GONE);
            }

            if (!result.getEmail().isEmpty()) {
                holder.email.setText(Html.fromHtml("<b>Email : </b>" + result.getEmail()));
                holder.email.setVisibility(View.VISIBLE);
            } else {
                holder.email.setVisibility(View.GONE);
            }


            if (!result.getWebsite().isEmpty()) {
                holder.website.setText(Html.fromHtml("<b>Website : </b>" + result.getWebsite()));
                holder.website.setVisibility(View.VISIBLE);
            } else {
                holder.website.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Read on each call, so entries added to or removed from the shared list appear only after the
     * adapter is notified.
     */
    @Override
    public int getItemCount() {
        return resultList.size();
    }

}
