/*
 * Shows the place name and description carried by the launching intent and dismisses the
 * notification that opened it.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class ReminderDetailsActivity extends Activity {
    TextView name, description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_details);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent must carry extras, and NotifID must match the id the notification was posted
        // with, or nothing is dismissed.
        nm.cancel(getIntent().getExtras().getInt("NotifID"));
        String poiName = getIntent().getExtras().getString("POIName");
        String poiDesc = getIntent().getExtras().getString("POIDesc");


        name = (TextView) findViewById(R.id.reminder_details_name);
        description = (TextView) findViewById(R.id.reminder_details_description);

        // A missing name still prints, as "at null".
        name.setText("at " + poiName);
        description.setText("\"" + poiDesc + "\"");
    }
}
