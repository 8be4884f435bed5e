/*
 * Asks the shop server to confirm a store purchase by posting the product id and purchase token as
 * JSON, and routes the answer to one of four PurchaseVerificationCallback methods on the render
 * thread. The decision rests on the statusCode field of the parsed body, not on the HTTP status:
 * 500 is success, 501 is failure, and every other value is treated as cheating. Parse errors,
 * transport failures and cancellation all end as a network error.
 */
package com.brivolix.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.brivolix.network.callback.PurchaseVerificationCallback;
import com.brivolix.network.request.PurchaseVerificationRequest;
import com.brivolix.network.response.PurchaseVerificationResponse;
import com.brivolix.utils.Log;

public class PurchaseVerificationUtils {
    private static final String TAG = "PurchaseVerificationUtils";

    public static void purchaseVerify(String productId, String purchaseToken, final PurchaseVerificationCallback callback) {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        final PurchaseVerificationRequest purchaseVerificationRequest = new PurchaseVerificationRequest(productId, purchaseToken);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        final String syncJson = json.toJson(purchaseVerificationRequest);
        Log.log(TAG, "gson " + purchaseVerificationRequest);
        // The URL is fixed and has a 30 second timeout; nothing here retries after a failure.
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.POST).url("https://shop.example/purchase_verification").timeout(30000)
                .header("Content-Type", "application/json")
                .content(syncJson)
                .build();

        Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is read on the network thread and only the string is passed to the
                // render thread.
                final String responseJson = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.log(TAG, "purchase verify onResponse " + responseJson);
                            PurchaseVerificationResponse purchaseVerificationResponse = json.fromJson(PurchaseVerificationResponse.class, responseJson);
                            // For example, a body with statusCode 500 calls success, 501 calls
                            // fail, and 200 falls through to onPurchaseVerificationCheat.
                            if (purchaseVerificationResponse.getStatusCode() == 500){
                                callback.onPurchaseVerificationSuccess();
                            }
                            else if (purchaseVerificationResponse.getStatusCode() == 501){
                                callback.onPurchaseVerificationFail();
                            }
                            else {
                                callback.onPurchaseVerificationCheat();
                            }
                        } catch (Exception e) {
                            // A null parse result throws at getStatusCode and is reported as a
                            // network error, the same way as malformed JSON.
                            e.printStackTrace();
                            callback.onPurchaseVerificationNetworkError();
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Failure and cancellation report the same network error as a parse
                        // problem, so the callback cannot tell these cases apart.
                        callback.onPurchaseVerificationNetworkError();
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPurchaseVerificationNetworkError();
                    }
                });
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, responseListener);
    }
}
