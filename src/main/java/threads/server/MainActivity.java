package threads.server;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import event.EventManager;

/**
 * The app's start screen; it is also opened with an ACTION_VIEW url. For now it only shows the
 * EventManager's messages as a Toast while it exists.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.getInstance(this).setListener(message ->
                runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance(this).setListener(null);
        super.onDestroy();
    }
}
