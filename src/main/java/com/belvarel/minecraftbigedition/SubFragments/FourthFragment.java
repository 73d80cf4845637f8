/*
 * Runs the final onboarding step through Google Play Billing. onCreateView fills the picture strip
 * with five models, builds a BillingClient with this fragment as the purchase listener, and starts
 * connecting. A button tap then queries the subscription's details and, if they are found,
 * launches the purchase flow. The outcome arrives in onPurchasesUpdated, which moves to
 * MainActivity only when an OK result carries a purchase of the same sku.
 */
package com.belvarel.minecraftbigedition.SubFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belvarel.minecraftbigedition.Activities.MainActivity;
import com.belvarel.minecraftbigedition.Adapters.SAdapter2;
import com.belvarel.minecraftbigedition.Models.MyModel;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Last onboarding page: the skin category pictures, and a button that buys the "premium_account"
 * subscription. A bought subscription opens MainActivity.
 */
public class FourthFragment extends Fragment implements PurchasesUpdatedListener {

    Button button;
    RecyclerView recyclerView;
    SAdapter2 sAdapter;
    List<MyModel> myModels = new ArrayList<>();
    BillingClient billingClient;
    /**
     * The query list for querySkuDetailsAsync; it receives sku in onCreateView.
     */
    List<String> skuList = new ArrayList<>();
    private String sku = "premium_account";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth, container, false);
        button = view.findViewById(R.id.btn_con4);
        recyclerView = view.findViewById(R.id.rv4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        for (int i = 1; i <= 5; i++) {
            myModels.add(new MyModel(i));
        }
        sAdapter = new SAdapter2(getActivity(), myModels);
        recyclerView.setAdapter(sAdapter);
        skuList.add(sku);
        // With this fragment as the listener, each purchase result, including those from
        // launchBillingFlow, comes to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
        // Connecting is asynchronous and both callbacks are empty, so readiness is checked only at
        // tap time, in loadAllSku.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAllSku();
            }
        });
        button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.faded));
        return view;
    }

    private void loadAllSku() {
        // A tap before setup finishes, or after a disconnect, does nothing and has to be repeated.
        if (billingClient.isReady()) {
            // Only subscriptions are queried, so details come back only if sku is set up as a
            // subscription.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Any response code other than OK ends the tap with nothing shown.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            // The details are matched by id, so any other entries in the list are
                            // ignored.
                            if (skuDetails.getSku().equals(sku)) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                // Opens the Play purchase screen over the activity; its result
                                // returns asynchronously to onPurchasesUpdated.
                                billingClient.launchBillingFlow(getActivity(), flowParams);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The null check covers an OK result that carries no purchase list.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(sku)) {
                    // The first matching purchase opens MainActivity, finishes the onboarding
                    // activity and returns, so this happens at most once per callback.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    return;
                }
            }
        }
    }
}
