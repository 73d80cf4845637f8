/*
 * Hosts the main screen: a bottom navigation bar swaps one fragment at a time into
 * fragment_container, and a link that launches the app opens a detail screen. onCreate registers
 * the product id and starts the billing connection. It then routes a link or places ModsFragment,
 * and finally wires the bar. Billing runs as a chain of callbacks: connection setup first, then a
 * product details query. When a screen started for result comes back, onActivityResult rebuilds
 * the fragment chosen by the request code.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belvarel.minecraftbigedition.Fragments.FavoriteFragment;
import com.belvarel.minecraftbigedition.Fragments.InfoFragment;
import com.belvarel.minecraftbigedition.Fragments.MapsFragment;
import com.belvarel.minecraftbigedition.Fragments.ModsFragment;
import com.belvarel.minecraftbigedition.Fragments.SkinsFragment;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private BottomNavigationView bottomNavigationView;
    /**
     * Holds the fragment last picked in the bottom bar. It is null on each fresh onCreate, so the
     * default fragment is placed whenever no deep link is handled.
     */
    Fragment selectedFragment = null;
    Button button;
    BillingClient billingClient;
    String id;
    /**
     * Product ids for the details query; onCreate adds the one id below before billing starts.
     */
    List skuList = new ArrayList<>();
    String sku = "premium_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        button = findViewById(R.id.ttt_btn);
        button.setEnabled(false);

        // The id must be in the list before the connection succeeds, because skuLoad reads skuList
        // from the setup callback.
        skuList.add(sku);
        setupBillingClient();


        // A deep link is read from its last three path segments as type, key and id. Example: a
        // path ending in /maps/k1/42 opens ShowMapsActivity with key "k1" and id "42". A link with
        // fewer than three segments opens the main screen as a plain launch does. An unknown type
        // starts nothing, and no fragment is placed.
        Uri data = getIntent().getData();
        if (data != null && data.getPathSegments().size() >= 3) {
            List<String> pathSegment = data.getPathSegments();
            String id = pathSegment.get(pathSegment.size() - 1);
            String key = pathSegment.get(pathSegment.size() - 2);
            String type = pathSegment.get(pathSegment.size() - 3);
            if (type.equals("maps")) {
                Intent intent = new Intent(MainActivity.this, ShowMapsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("key", key);
                // Request code 555 is used for all three types, so returning from any detail
                // screen opened by a link places ModsFragment in onActivityResult.
                startActivityForResult(intent, 555);
            }
            if (type.equals("mods")) {
                Intent intent = new Intent(MainActivity.this, ShowModActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("key", key);
                startActivityForResult(intent, 555);
            }
            if (type.equals("skins")) {
                Intent intent = new Intent(MainActivity.this, ShowSkinsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("key", key);
                startActivityForResult(intent, 555);
            }
        } else if (selectedFragment == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ModsFragment()).commit();

        }
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

    }

    /**
     * Builds the client with this activity as the purchases listener and connects asynchronously;
     * skuLoad runs only when setup reports OK.
     */
    void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    skuLoad();
                }
            }
        });
    }

    void skuLoad() {
        // isReady guards against a client that is not connected. The query asks for in-app product
        // details of every id in skuList and answers on a callback.
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (SkuDetails details : list) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Each tap builds a new fragment instance for the tapped item. An item id not listed below
     * leaves selectedFragment at its previous value.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.nav_mods:
                            selectedFragment = new ModsFragment();
                            break;

                        case R.id.nav_maps:
                            selectedFragment = new MapsFragment();
                            break;

                        case R.id.nav_skins:
                            selectedFragment = new SkinsFragment();
                            break;

                        case R.id.nav_favorite:
                            selectedFragment = new FavoriteFragment();
                            break;

                        case R.id.nav_info:
                            selectedFragment = new InfoFragment();
                            break;
                    }
                    // selectedFragment is null here only if no listed item has been tapped since
                    // creation.
                    if (selectedFragment != null) {

                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    }
                    // Returning true lets the bar show the tapped item as selected.
                    return true;
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code picks the fragment: 555 mods, 777 maps, 888 skins, 7771 to 7773
        // FavoriteFragment with 0, 1 or 2, and 1337 FavoriteFragment without an argument.
        // resultCode and data are not read, so a cancelled return swaps the fragment too.
        if (requestCode == 555) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ModsFragment()).commit();

        }
        if (requestCode == 777) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MapsFragment()).commit();

        }
        if (requestCode == 888) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SkinsFragment()).commit();

        }
        if (requestCode == 7771) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FavoriteFragment(0)).commit();

        }
        if (requestCode == 7772) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FavoriteFragment(1)).commit();

        }
        if (requestCode == 7773) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FavoriteFragment(2)).commit();

        }
        if (requestCode == 1337) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FavoriteFragment()).commit();

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

    }
}
