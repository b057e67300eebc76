package com.pellefen.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pellefen.NotificationActivity;
import com.pellefen.OrderHistoryDetailActivity;
import com.pellefen.netUtils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Only user_id, notification_type and id vary. The reference id stays 41, and the title
     * carries markup that the content-title assertion expects to be removed.
     */
    private RemoteMessage message(String userId, String type, String id) {
        return new RemoteMessage.Builder("shop@fcm").addData("user_id", userId).addData("notification_type", type)
                .addData("id", id).addData("referance_id", "41").addData("notification_title", "<b>Order placed</b>")
                .addData("notification_description", "Order #41 is placed").build();
    }

    @Test
    public void messagesForTheLoggedInCustomerOpenTheirScreenAndOthersAreDropped() {
        // This customer id is what each message's user_id is compared with.
        new MyPreferences(context).setPreferences(MyPreferences.cuid, "5");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // User 9 is not the stored customer 5, so nothing may be posted.
        service.onMessageReceived(message("9", "1", "3"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message("5", "1", "3"));
        // The notification is looked up by the message's id field, 3 here.
        Notification order = shadowOf(manager).getNotification(3);
        assertEquals("Order placed", shadowOf(order).getContentTitle().toString());
        assertNotNull(manager.getNotificationChannel(order.getChannelId()));
        // Type 1 must open the order detail screen with referance_id passed as order_id.
        Intent opened = shadowOf(order.contentIntent).getSavedIntent();
        assertEquals(OrderHistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("41", opened.getStringExtra("order_id"));

        // Type 2 with id 4 must open the general notification list instead.
        service.onMessageReceived(message("5", "2", "4"));
        Intent other = shadowOf(shadowOf(manager).getNotification(4).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void tokenRefreshStoresTheToken() {
        // The stub service calls onTokenRefresh only for this action. startCommand(0, 1) passes
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                new MyPreferences(context).getPreferences(MyPreferences.refreshedtoken));
    }
}
