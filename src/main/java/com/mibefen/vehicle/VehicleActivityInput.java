/*
 * Takes a registration number typed by the user, looks it up in two HTTP steps against a JSF
 * status page, and opens VehicleActivityOutput with the scraped label and value lists.
 * onViewClicked checks the input and calls fetchForm. fetchForm's response supplies the view
 * state, session id and button id that postNumber needs to post the number. Both steps share the
 * static cnt counter and the static loading dialog, and a failure in either step goes back to
 * fetchForm, so a new form is fetched before each retry. Banner and interstitial ads load on
 * resume only when Connectivity reports a connection.
 */
package com.mibefen.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleActivityInput extends AppCompatActivity {
    /**
     * Attempt counter shared by every instance. fetchForm only sends while it is below 3, so the
     * first lookup gets two attempts. It is reset to 0 after success or after giving up, so later
     * lookups get three.
     */
    static int cnt = 1;

    @BindView(R.id.edt_vehicle_no)
    EditText edtVehicleNo;
    @BindView(R.id.btn_get_details)
    Button btnGetDetails;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Created in onCreate and requested again on each connected resume; the back paths show it
     * only once it has finished loading.
     */
    private InterstitialAd interstitial;

    /**
     * Set on each valid click; postNumber reads it only when the form response arrives, so it
     * holds the value from the most recent click.
     */
    String input;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_activity_input);
        ButterKnife.bind(this);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hidden by default, and shown and loaded only when a connection is present.
        adView.setVisibility(View.GONE);
        if (Connectivity.isConnected(this)) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            // Requested on every connected resume, so a later back press may find it loaded.
            interstitial.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the activity in both branches; when the interstitial has loaded, it is also shown.
     */
    public void onBackPressed() {
        if (interstitial.isLoaded()) {  //if interstitial is already loaded then display ad
            finish();
            interstitial.show();
        } else {  //else just finish activity
            finish();
        }
    }

    /**
     * When offline this finishes directly; when online it goes through displayInterstitial, which
     * also finishes and shows the ad only if it is loaded.
     */
    public void calltoback() {
        if (Connectivity.isConnected(this)) {
            displayInterstitial();
        } else {
            finish();
        }
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            finish();
            interstitial.show();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_get_details)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_details:
                input = edtVehicleNo.getText().toString();
                // Only space characters are removed, so MH 12 AB 1234 becomes MH12AB1234; tabs and
                // other whitespace stay.
                input = input.replaceAll(" ", "");

                // Checked after removing spaces: AB 12 becomes AB12, which has length 4 and is
                // rejected with a toast before any request is made.
                if (input.length() < 5) {
                    Toast.makeText(this, "Please enter valid vehicle number", Toast.LENGTH_LONG).show();
                } else {
                    // The keyboard is hidden before the lookup starts and the loading dialog
                    // appears.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtVehicleNo.getWindowToken(), 0);

                    fetchForm();
                }
                break;
        }
    }

    /**
     * Step one fetches the form page and cuts the view state, session id and button id out of the
     * raw HTML. A parse failure, an error status or a network failure bumps cnt and calls this
     * again, until cnt reaches 3 and a toast is shown instead.
     */
    public void fetchForm() {
        // When cnt is 3 or more, the retry chain ends: the dialog is cancelled, the user is asked
        // to try again, and cnt is reset.
        if (cnt < 3) {
            // On a retry while the previous dialog is still up, this does nothing visible, because
            // VehicleLoadingDialog only builds a dialog when none is showing.
            VehicleLoadingDialog.showLoadingDialog(VehicleActivityInput.this, "Loading....");
            Call<String> formCall = VehicleRetrofitClient.api().getPage("rcdlstatus/?pur_cd=102");
            formCall.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.body() != null) {
                            // Takes the text after the second occurrence of javax.faces.ViewState,
                            // then the piece after the first =" up to the next =", and appends =.
                            // If any marker is missing, an index throws and the catch below turns
                            // it into a retry.
                            String viewState = response.body().split("javax.faces.ViewState")[2].split("=\"")[1] + "=";
                            // The session id is the text after the first jsessionid= up to the
                            // first question mark; the ? is escaped because split takes a regex.
                            String sessionId = response.body().split("jsessionid=")[1].split("\\?")[0];
                            // The button id is the value of the first button id attribute, read up
                            // to its closing quote.
                            String buttonId = response.body().split("button id=\"")[1]
                                    .split("\"")[0];
                            postNumber(viewState, sessionId, buttonId);
                        } else {
                            // An empty body counts as a failed attempt, the same as a parse error
                            // or a network failure.
                            cnt = cnt + 1;
                            fetchForm();
                        }
                    } catch (Exception e) {
                        cnt = cnt + 1;
                        fetchForm();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    cnt = cnt + 1;
                    fetchForm();
                }
            });
        } else {
            VehicleLoadingDialog.cancelLoading();
            Toast.makeText(VehicleActivityInput.this ,"Please try Again!!!" ,Toast.LENGTH_LONG).show();
            cnt = 0;
        }
    }

    public void postNumber(String viewState, String sessionId, String buttonId) {
        String num = "";

        // The negative lookahead only matches digits that have no digit anywhere after them, so
        // for MH12AB1234 it finds 1234, not 12.
        Pattern p = Pattern.compile("(\\d+)(?!.*\\d)");// last run of digits in the input
        Matcher m = p.matcher(input);
        // With no digits, num stays empty, so the whole input is sent as the first part and an
        // empty string as the second.
        if (m.find()) {
            num = m.group(0);// trailing number part of the registration
        }

        HashMap<String, String> param = new HashMap<>();
        // The button id is sent as both the key and the value of one extra field.
        param.put(buttonId, buttonId);
        // The input is split at its trailing number, so MH12AB1234 is sent as MH12AB and 1234. The
        // session id is prefixed with JSESSIONID=, and the view state from the first step goes
        // last.
        Call<String> lookupCall = VehicleRetrofitClient.api().postLookup("JSESSIONID=" + sessionId, "true", buttonId, "@all", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl", param, "form_rcdl", input.substring(0, input.length() - num.length()), input.substring(input.length() - num.length()), viewState);
        lookupCall.enqueue(new retrofit2.Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The dialog is closed before parsing; a retry through fetchForm opens a new
                    // one.
                    VehicleLoadingDialog.cancelLoading();
                    if (response.body() != null) {
                        // The server's not-found message is shown as it is and ends the lookup
                        // with no retry.
                        if (response.body().contains("Registration No. does not exist!!! Please check the number.")) {
                            Toast.makeText(VehicleActivityInput.this, "Registration No. does not exist!!! Please check the number.", Toast.LENGTH_LONG).show();
                        } else {
                            ArrayList<String> key = new ArrayList<String>();
                            ArrayList<String> val = new ArrayList<String>();

                            // The authority is the text between the Registering Authority: label
                            // and a closing div followed by a newline, this exact run of spaces
                            // and a table tag. Any difference in that whitespace makes the split
                            // fail, and the catch retries.
                            String authority = response.body().split("Registering Authority:")[1].split("</div>\n" +
                                    "                        <table")[0];
                            key.add("Registering Authority:");
                            val.add(authority.trim());

                            // Only the first table is kept, cut from its opening <table to the
                            // first </table, then wrapped again so Jsoup sees a table element.
                            String table = response.body().split("<table")[1];
                            table = table.split("</table")[0];
                            table = "<table" + table + "<table>";


                            Document doc = Jsoup.parse(table);
                            Elements elements = doc.select("table");
                            // Every td of that table in document order, so cells of a nested table
                            // would also appear here.
                            Elements allElements = elements.get(0).getElementsByTag("td");

                            int i = 0;
                            // Cells are read in pairs, label then value: cells 0 and 1 give the
                            // first row, 2 and 3 the next. An odd cell count makes get(i + 1)
                            // throw, which leads to a retry.
                            while (i < allElements.size()) {
                                // getElementsByTag includes the element itself, so this reads the
                                // cell's own text.
                                String label = allElements.get(i).getElementsByTag("td").get(0).text();

                                key.add(label);
                                Element valueCell = allElements.get(i + 1);

                                // A blank value becomes -, so every key keeps a matching value and
                                // the two lists stay the same length, as the output adapter needs.
                                if (valueCell.getElementsByTag("td").get(0).text().equalsIgnoreCase("")) {
                                    val.add("-");
                                } else {
                                    val.add(valueCell.getElementsByTag("td").get(0).text());
                                }
                                i = i + 2;
                            }
                            // Reset so that the next lookup starts with the full number of
                            // attempts.
                            cnt = 0;
                            VehicleLoadingDialog.cancelLoading();
                            Intent details = new Intent(VehicleActivityInput.this, VehicleActivityOutput.class);
                            details.putStringArrayListExtra("key", key);
                            details.putStringArrayListExtra("val", val);
                            startActivity(details);
                        }
                    } else {
                        // An empty body in the second step also restarts from fetchForm, so the
                        // view state and session are fetched fresh.
                        cnt = cnt + 1;
                        fetchForm();
                    }
                } catch (Exception e) {
                    cnt = cnt + 1;
                    fetchForm();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cnt = cnt + 1;
                fetchForm();
            }
        });
    }
}
