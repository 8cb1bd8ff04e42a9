/*
 * Drives the dashboard, transporter, booker and result-list screens under Robolectric and checks
 * what they show and which screen each click starts. Before each test Host.startServer launches a
 * ListingServer and points the JVM's HTTP proxy at it; after each test it is stopped, along with
 * answerWith's server when one was made. Replies arrive on other threads, and the app acts on them
 * only while the main looper is idled, so checks that depend on them first wait in Host.idleUntil,
 * settle or nextStarted. The error tests swap in answerWith's server, which counts every reply in
 * answered so a test can wait for, or assert, an exact number of requests.
 */
package com.elvivio.transtalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvivio.transtalk.repo.model.getbyname.GetByNameResponse;
import com.elvivio.transtalk.repo.model.getbyname.Result;
import com.elvivio.transtalk.view.BookerOrSupplierActivity;
import com.elvivio.transtalk.view.DashboardActivity;
import com.elvivio.transtalk.view.TransporterBookingAgentActivity;
import com.elvivio.transtalk.view.serviceslist.ServiceListActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import listing.ListingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Row views that the list test expects hidden for a listing whose values are empty, and
     * visible again once a full listing is bound to the same row.
     */
    private static final int[] OPTIONAL_FIELDS =
            {R.id.txt_additional_info, R.id.txt_phone_no, R.id.txt_mobile_no, R.id.txt_email, R.id.txt_website};

    private ListingServer server;
    /**
     * Set only by answerWith, so it stays null in most tests and stopServer has to check for that.
     */
    private HttpServer answering;
    /**
     * Atomic because the handler runs on the HttpServer's own thread while the test thread reads
     * the count.
     */
    private final AtomicInteger answered = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        if (answering != null) answering.stop(0);
    }

    @Test
    public void dashboardLoadsBothBannersAndOpensBothScreens() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ImageView header = activity.findViewById(R.id.gif_header);
        ImageView footer = activity.findViewById(R.id.gif_footer);
        // Asserting idleUntil's result makes a five-second timeout fail the test here instead of
        // leaving later clicks to run on a half-loaded screen.
        assertTrue(Host.idleUntil(() -> header.getDrawable() != null && footer.getDrawable() != null));

        activity.findViewById(R.id.btn_transporter).performClick();
        assertEquals(TransporterBookingAgentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_booker).performClick();
        // nextStarted removes the intent it returns, so this check sees the booker intent rather
        // than the transporter one again.
        assertEquals(BookerOrSupplierActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void transporterSearchesByCityAndBookingAgentsByName() throws Exception {
        TransporterBookingAgentActivity activity = Robolectric.buildActivity(TransporterBookingAgentActivity.class).setup().get();
        Spinner cities = activity.findViewById(R.id.sp_services_list_trbk);
        assertTrue(Host.idleUntil(() -> cities.getAdapter() != null));
        assertEquals(5, cities.getAdapter().getCount());

        // Position 1 is the second city served; get_by_city in ListingServer keeps listings whose
        // city equals it exactly, in data-file order, which the expected list mirrors.
        cities.setSelection(1);
        activity.findViewById(R.id.btn_search_trans_booking).performClick();
        assertEquals(List.of("Riverton Road Carriers", "Riverton Cargo Agents"), names(nextStarted(activity)));

        EditText name = activity.findViewById(R.id.edit_search_by_name_trbk);
        // Lower case on purpose: the name search lowercases both the typed name and each listing
        // name before the substring test.
        name.setText("eastfield");
        activity.findViewById(R.id.btn_search_by_name_booker_trbk).performClick();
        assertEquals(List.of("Eastfield Booking Agency"), names(nextStarted(activity)));

        name.setText("Lakeside");
        activity.findViewById(R.id.btn_search_by_name_booker_trbk).performClick();
        // No list screen may open for this name, and proving that costs idleUntil its full five
        // seconds before it returns false.
        assertFalse(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
    }

    @Test
    public void bookerShowsLoaderUntilCitiesArriveAndSearches() throws Exception {
        BookerOrSupplierActivity activity = Robolectric.buildActivity(BookerOrSupplierActivity.class).setup().get();
        // Taken straight after setup(), before any idling; this dialog must be gone once loading
        // has finished.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertNotNull(loader);
        Spinner cityFrom = activity.findViewById(R.id.sp_city_from_bksp);
        Spinner service = activity.findViewById(R.id.sp_services_list_bksp);
        Spinner service2 = activity.findViewById(R.id.spServices2);
        Button formSearch = activity.findViewById(R.id.btn_search_city_serv_city_to);
        assertTrue(Host.idleUntil(() -> cityFrom.getAdapter() != null && formSearch.isEnabled()));
        assertFalse(loader.isShowing());
        assertEquals(5, cityFrom.getAdapter().getCount());
        assertEquals(4, service.getAdapter().getCount());
        assertEquals(4, service2.getAdapter().getCount());

        cityFrom.setSelection(0);
        service.setSelection(0);
        ((EditText) activity.findViewById(R.id.sp_city_to_bksp)).setText("hillview");
        formSearch.performClick();
        assertEquals(List.of("Northport Freight Lines"), names(nextStarted(activity)));

        ((EditText) activity.findViewById(R.id.sp_city_to_bksp)).setText("Eastfield");
        formSearch.performClick();
        // An empty result still starts the list screen, with an empty result list.
        Intent none = nextStarted(activity);
        assertEquals(List.of(), names(none));
        // Robolectric only records started intents, so the list screen is built by hand from that
        // intent to observe its toast; the expected text must match the app's, spelling included.
        Robolectric.buildActivity(ServiceListActivity.class, none).setup();
        assertEquals("No Transtport Found", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_search_by_name_bksp)).setText("supply");
        // The name search runs with the second service spinner set; the server needs that service
        // exactly and the name as a case-insensitive substring.
        service2.setSelection(2);
        activity.findViewById(R.id.btn_search_by_name_booker_spl).performClick();
        assertEquals(List.of("Hillview Supply Co"), names(nextStarted(activity)));
    }

    @Test
    public void bookerShowsNetworkErrorAndKeepsFormSearchOffWhenServerIsDown() throws Exception {
        // Stopped before the activity exists, so every start-up request fails to connect while the
        // proxy settings still point at the closed port.
        server.stop();
        BookerOrSupplierActivity activity = Robolectric.buildActivity(BookerOrSupplierActivity.class).setup().get();
        // The constant comes first in equals, so a missing toast reads as false instead of
        // throwing.
        assertTrue(Host.idleUntil(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.findViewById(R.id.btn_search_city_serv_city_to).isEnabled());
    }

    @Test
    public void everyScreenOutlivesErrorStatusesAndEmptySpinners() throws Exception {
        // With an empty map, every request gets "{}" with status 500, whatever its query.
        answerWith(Map.of());
        Robolectric.buildActivity(DashboardActivity.class).setup();
        TransporterBookingAgentActivity transporter = Robolectric.buildActivity(TransporterBookingAgentActivity.class).setup().get();
        BookerOrSupplierActivity booker = Robolectric.buildActivity(BookerOrSupplierActivity.class).setup().get();
        Dialog loader = ShadowDialog.getLatestDialog();
        // Seven is the total the three screens are expected to request at start-up; settle fails
        // on fewer, then idles a little longer so the error replies are handled.
        settle(7);
        assertFalse(loader.isShowing());
        assertFalse(booker.findViewById(R.id.btn_search_city_serv_city_to).isEnabled());

        transporter.findViewById(R.id.btn_search_trans_booking).performClick();
        booker.findViewById(R.id.btn_search_by_name_booker_spl).performClick();
        // The count is still seven, so with empty spinners neither search click may send a
        // request.
        assertEquals(7, answered.get());
    }

    @Test
    public void searchesOutliveErrorStatusesAndAnEmptyCityList() throws Exception {
        // A concurrent map, because the server thread reads it while the test thread changes the
        // cities answer further down; services are answered, cities come back empty and anything
        // else gets 500.
        Map<String, String> answers = new ConcurrentHashMap<>(Map.of("get_services_list", "{\"services\":[\"Freight\"]}",
                "get_cities_list", "{\"cities\":[]}"));
        answerWith(answers);
        BookerOrSupplierActivity booker = Robolectric.buildActivity(BookerOrSupplierActivity.class).setup().get();
        Button formSearch = booker.findViewById(R.id.btn_search_city_serv_city_to);
        // The count must be exactly three, so a fourth start-up request would make this wait time
        // out.
        assertTrue(Host.idleUntil(() -> formSearch.isEnabled() && answered.get() == 3));
        formSearch.performClick();
        booker.findViewById(R.id.btn_search_by_name_booker_spl).performClick();

        // One city now, so the transporter's spinner gets an adapter and its searches go out;
        // queries holding neither key get 500.
        answers.put("get_cities_list", "{\"cities\":[\"Riverton\"]}");
        TransporterBookingAgentActivity transporter = Robolectric.buildActivity(TransporterBookingAgentActivity.class).setup().get();
        Spinner cities = transporter.findViewById(R.id.sp_services_list_trbk);
        assertTrue(Host.idleUntil(() -> cities.getAdapter() != null));
        transporter.findViewById(R.id.btn_search_trans_booking).performClick();
        transporter.findViewById(R.id.btn_search_by_name_booker_trbk).performClick();
        // Eight replies in all, covering both screens' start-ups and searches, before checking
        // that no screen was started.
        settle(8);
        assertNull(shadowOf(booker).peekNextStartedActivity());
        assertNull(shadowOf(transporter).peekNextStartedActivity());
    }

    @Test
    public void resultListShowsOptionalFieldsOnlyWhenSetAlsoWhenRecycled() {
        // The second listing has an explicit null phone and lacks additional_info, mobile, email
        // and website, so all five optional fields go through Gson as null.
        GetByNameResponse body = new Gson().fromJson("{\"found\":\"2\",\"result\":["
                + "{\"name\":\"Full\",\"address\":\"A\",\"services\":\"S\",\"additional_info\":\"I\",\"phone\":\"P\","
                + "\"mobile\":\"M\",\"email\":\"E\",\"website\":\"W\",\"city\":\"C\"},"
                + "{\"name\":\"Sparse\",\"address\":\"B\",\"services\":\"T\",\"phone\":null,\"city\":\"D\"}]}",
                GetByNameResponse.class);
        Bundle extras = new Bundle();
        // The same extra key that names() reads from the search screens' intents.
        extras.putSerializable("SERVICES_RESULTS", body);
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class,
                new Intent().putExtras(extras)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_service);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());

        // One holder is created and bound three times, which is how the test reproduces a recycled
        // row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Full", text(row.itemView, R.id.txt_service_name));
        assertEquals("Address : A", text(row.itemView, R.id.txt_service_address));
        assertEquals("Services : S", text(row.itemView, R.id.txt_services));
        assertEquals("City : C", text(row.itemView, R.id.txt_city));
        assertEquals("Misc : I", text(row.itemView, R.id.txt_additional_info));
        assertEquals("Website : W", text(row.itemView, R.id.txt_website));
        // Result gives "" for the sparse listing's null and missing fields, and each optional view
        // must become GONE.
        adapter.bindViewHolder(row, 1);
        for (int id : OPTIONAL_FIELDS) {
            assertEquals(View.GONE, row.itemView.findViewById(id).getVisibility());
        }
        assertEquals("City : D", text(row.itemView, R.id.txt_city));
        // Binding the full listing again must set every optional view back to VISIBLE instead of
        // keeping the GONE from the previous bind.
        adapter.bindViewHolder(row, 0);
        for (int id : OPTIONAL_FIELDS) {
            assertEquals(View.VISIBLE, row.itemView.findViewById(id).getVisibility());
        }
    }

    /** Points the app at a server that answers a query holding a key with its JSON, and any other request with 500. */
    private void answerWith(Map<String, String> answers) throws IOException {
        // The ListingServer is stopped first, so nothing reaches it once the proxy port moves.
        server.stop();
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answering.createContext("/", exchange -> {
            // getQuery() is null for a URL with no query; String.valueOf turns that into "null",
            // which matches no key.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            // The first entry whose key occurs anywhere in the query wins; if a query holds two
            // keys, the pick depends on the map's iteration order.
            String body = answers.entrySet().stream().filter(a -> query.contains(a.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse("{}");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Any body equal to "{}" is sent with 500, so mapping a key to "{}" also gives 500.
            exchange.sendResponseHeaders(body.equals("{}") ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Counted only after the reply is written and the exchange closed.
            answered.incrementAndGet();
        });
        answering.start();
        // Only the port changes: http.proxyHost still names the loopback address Host.startServer
        // set, where this server also listens.
        System.setProperty("http.proxyPort", String.valueOf(answering.getAddress().getPort()));
    }

    /** Runs the main looper until that many requests are answered, and a little longer for their callbacks. */
    private void settle(int requests) throws InterruptedException {
        assertTrue(Host.idleUntil(() -> answered.get() >= requests));
        // The extra 300 ms are needed because a reply having been sent does not mean the app has
        // yet handled it on the main looper.
        long end = System.currentTimeMillis() + 300;
        Host.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // The wait's result is ignored; if nothing starts within five seconds,
        // getNextStartedActivity gives null and the caller's getComponent() throws.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> names(Intent intent) {
        assertEquals(ServiceListActivity.class.getName(), intent.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        // Names come back in result-list order, which the list equality checks rely on.
        for (Result result : ((GetByNameResponse) intent.getSerializableExtra("SERVICES_RESULTS")).getResult()) {
            names.add(result.getName());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
