/*
 * Shows, as a scrolling list, the transport services passed in by the launching intent. onCreate
 * reads a GetByNameResponse stored under "SERVICES_RESULTS" and takes its result list. When that
 * list has at least one entry, it gives the RecyclerView a linear layout manager and a
 * ServicesListAdapter. Otherwise it shows a short toast.
 */
package com.elvivio.transtalk.view.serviceslist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.elvivio.transtalk.R;
import com.elvivio.transtalk.repo.model.getbyname.GetByNameResponse;
import com.elvivio.transtalk.repo.model.getbyname.Result;

import java.util.List;

public class ServiceListActivity extends AppCompatActivity {

    public static final String TAG = "ServiceListActivity";

    private RecyclerView rvServicesList;
    private LinearLayoutManager linearLayoutManager;
    private ServicesListAdapter servicesListAdapter;

    private List<Result> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        rvServicesList = findViewById(R.id.rv_service);

        // The intent must carry extras holding a GetByNameResponse under this key. With no extras
        // or no value there, the chained calls throw before any view is wired.
        resultList=((GetByNameResponse) getIntent().getExtras().getSerializable("SERVICES_RESULTS")).getResult();

        // A null or empty list leaves the RecyclerView with no adapter, so it draws nothing.
        if (resultList!=null && resultList.size()>0)
        {
            linearLayoutManager = new LinearLayoutManager(this);
            servicesListAdapter=new ServicesListAdapter(this, resultList);

            rvServicesList.setLayoutManager(linearLayoutManager);
            rvServicesList.setAdapter(servicesListAdapter);
        }else {
            Toast.makeText(this, "No Transtport Found", Toast.LENGTH_SHORT).show();
        }

    }
}
