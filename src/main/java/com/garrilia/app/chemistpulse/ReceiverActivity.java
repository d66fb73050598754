/*
 * Starts five services with the receiving context on every broadcast it gets:
 * AdvertisementService, AdvertisementService2 and the product, publication and bonus notification
 * services. It does not check the intent's action or extras. Home starts the same set except
 * AdvertisementService2.
 */
package com.garrilia.app.chemistpulse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilia.app.chemistpulse.advertisment.AdvertisementService2;
import com.garrilia.app.chemistpulse.bonusoffer.Bonus_Notification;
import com.garrilia.app.chemistpulse.product.Product_Notification;
import com.garrilia.app.chemistpulse.publication.Publication_Notification;

public class ReceiverActivity extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context,AdvertisementService.class));	
		context.startService(new Intent(context,AdvertisementService2.class));
		context.startService(new Intent(context,Product_Notification.class));
		context.startService(new Intent(context,Publication_Notification.class));
		context.startService(new Intent(context,Bonus_Notification.class));
		
	}

}
