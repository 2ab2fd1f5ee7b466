/*
 * Service whose only code is onBind returning null, so it cannot be bound.
 */
package com.dranebex.hfbapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdataEstateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
