/*
 * Shows a splash screen whose text counts from 0% to 100% while it connects to Play Billing. Once
 * setup reports OK, checkSub looks up owned subscriptions and opens MainActivity if the premium
 * sku is among them, otherwise SubActivity, then closes itself; the counter plays no part in this
 * timing. onPurchasesUpdated records purchases of that sku in the myPref shared preferences.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    TextView progress;
    BillingClient billingClient;
    /**
     * Written only by the counting thread. Each posted runnable reads it when it runs, so the
     * displayed value can skip ahead.
     */
    private int progressStatus = 0;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    List skuList = new ArrayList();
    Intent i;
    boolean check = false;

    /**
     * Product id matched against purchases and sku details, and also used as the preference key.
     */
    private String sku ="premium_account";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);



        // Establish connection to billing client
        //check subscription status from google play store
        setupBillingClient();
        progress=findViewById(R.id.progress_splash);
        // Start the lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Display the current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            progress.setText(progressStatus + "%");
                        }
                    });
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    private void setupBillingClient() {

        // Pending purchases are enabled before build, and this activity is registered to receive
        // onPurchasesUpdated.
        billingClient=BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();



        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup leads on to navigation; any other code, or a later disconnect,
                // leaves the splash showing.
                int code=billingResult.getResponseCode();
                if (code== BillingClient.BillingResponseCode.OK){
                    checkSub();

                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


    private  void checkSub(){
        boolean isPurchase=false;

        // queryPurchases returns synchronously. An empty list sends the user to SubActivity.
        Purchase.PurchasesResult result=billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> list=result.getPurchasesList();
        for (Purchase iteam:list){
            if (iteam.getSku().equals(sku)){
                isPurchase=true;
                i= new Intent(SplashActivity.this,MainActivity.class);
                break;
            }
        }
        if (!isPurchase){
            i=new Intent(SplashActivity.this,SubActivity.class);
        }
        // finish removes the splash so that Back does not return to it.
        startActivity(i);
        finish();
    }




    /**
     * Looks up the listed skus as in-app products and launches the purchase flow for the one equal
     * to sku; it does nothing unless the client is connected.
     */
    private void loadAllSku(){
        if (billingClient.isReady()){
            SkuDetailsParams params=SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        for (SkuDetails skuDetails:skuDetailsList){
                            if (skuDetails.getSku().equals(sku)){
                                BillingFlowParams flowParams=BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                billingClient.launchBillingFlow(SplashActivity.this,flowParams);
                            }

                        }
                    }
                }
            });

        }


    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        int responseCode=billingResult.getResponseCode();
        // OK can arrive with a null list, hence the check. ITEM_ALREADY_OWNED also marks the sku
        // as owned.
        if (responseCode== BillingClient.BillingResponseCode.OK &&purchases!=null){
            for (Purchase purchase:purchases){
                handlePurchase(purchase);
            }
        }else if (responseCode== BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            setBoolInPref(this,"myPref",sku,true);
        }
    }

    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(sku)){
            setBoolInPref(this,"myPref",sku,true);
        }
    }

    /**
     * commit writes synchronously and returns only after the value is stored, unlike apply.
     */
    private void setBoolInPref(Context context,String prefName, String key, Boolean value){
        SharedPreferences preferences=context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor=preferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    /**
     * Returns false when the key has never been written.
     */
    private Boolean getBoolFromPref(Context context,String prefName, String key){

        SharedPreferences preferences=context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getBoolean(key,false);

    }
}
