// Stand-in for the live vendors' room SDKs (their live and replay room activities), which no registry
// serves. One plain room for every provider, started with the ticket ("ticket", "provider", "room_url"):
// it shows the provider and the room address and a leave button. Its class name holds "eslive", so
// LiveTaskTimeOnPageHelper tracks it as a live room and runs the task-finish rule while it is open.
package eslive;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LiveRoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("task_title"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView room = new TextView(this);
        room.setText(String.format("%s：%s", getIntent().getStringExtra("provider"), getIntent().getStringExtra("room_url")));
        layout.addView(room);
        TextView leave = new TextView(this);
        leave.setText("离开直播间");
        leave.setPadding(0, 32, 0, 32);
        leave.setOnClickListener(v -> finish());
        layout.addView(leave);
        setContentView(layout);
    }
}
