// Stand-in for the payment library interface of this name, written for this app.
package com.pay.core;

public interface OnPayListener {
    void onPayTaskPreExecute();

    void onPayTaskExecuting();

    void onPaySuccess(String result);

    void onPayFailure(String result);

    void onPayTaskFinished();
}
